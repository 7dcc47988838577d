package com.melritec.account.service;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.melritec.account.AccountManager;
import com.melritec.common.webview.LBJsApi;
import com.melritec.common.webview.LBWebView;
import com.melritec.core.multilingual.LanguageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import prefs.UserPrefs;
import wendu.dsbridge.CompletionHandler;

/** The account's JS API for web pages: the signed-in member's info. */
public class AccountLBJsApi extends LBJsApi {

    public AccountLBJsApi() {
        this((Activity) null);
    }

    public AccountLBJsApi(Activity activity) {
        super(activity);
    }

    public AccountLBJsApi(LBWebView view, Activity activity) {
        super(view, activity);
    }

    /** The member's info as the pages read it; empty values when nobody is signed in. */
    public HashMap<String, Object> getUserInfoMap() throws JSONException {
        AccountManager manager = AccountManager.getInstance();
        HashMap<String, Object> map = new HashMap<>();
        map.put("member_id", manager.getMemberId());
        map.put("nickname", AccountManager.getNickname());
        map.put("avatar", AccountManager.getAvatar());
        map.put("token", UserPrefs.getToken());
        map.put("account_channel", UserPrefs.getChannel(true));
        map.put("aaid", UserPrefs.getAaid(true));
        map.put("lang", LanguageUtils.getLanguage());
        map.put("region", AccountManager.getRegion());
        map.put("is_login", manager.isLoggedIn());
        return map;
    }

    @JavascriptInterface
    public void lbGetUserInfo(Object args, CompletionHandler handler) {
        try {
            handler.complete(new JSONObject(getUserInfoMap()).toString());
        } catch (JSONException e) {
            handler.complete();
        }
    }
}
