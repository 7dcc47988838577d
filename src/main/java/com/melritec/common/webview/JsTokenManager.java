package com.melritec.common.webview;

import android.text.TextUtils;

import app.api.ApiService;

import com.melritec.common.env.EnvManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.utils.UrlUtils;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.uitls.CollectionUtils;
import com.melritec.core.uitls.IpUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;

import io.reactivex.annotations.Nullable;

import callback.RequestCallback;

import web.CookieHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Singleton holding the account token last sent for exchange (mToken) and the JS token returned
 * for it (mJsToken). Access is not synchronized.
 */
public enum JsTokenManager {
    instance;

    private final String[] supportList = {"passport-support"};

    public String getCurrentJsToken() {
        return mJsToken;
    }

    private String mToken;
    private String mJsToken;

    /**
     * The member id header is added only for a logged-in user with a non-empty id. x-bridge-token
     * is always put, even when mJsToken is null. request_id is added only when non-empty.
     */
    public HashMap<String, String> getHeader(String requestId) {
        HashMap<String, String> headers = new HashMap<>();

        AccountService accountService =AppRoutes.instance.openAccountService().navigation().getResult();
        if(accountService != null && accountService.isLogin() && !TextUtils.isEmpty(accountService.getMemberId())) {
            headers.put("x-bridge-mid", accountService.getMemberId());
        }

        headers.put("x-bridge-token", mJsToken);
        headers.put("x-support-list", JsonUtils.toJson(supportList));

        if (EnvManager.INSTANCE.isCanary()) {
            headers.put("X-Stage", "canary");
        }

        if (!TextUtils.isEmpty(requestId)) {
            headers.put("request_id", requestId);
        }
        return headers;
    }

    public HashMap<String, String> getHeader() {
        return getHeader(null);
    }

    /**
     * True only for a logged-in user with a token and a whitelisted URL.
     */
    public boolean isSynchonizeCookie(String url) {
        AccountService accountService =AppRoutes.instance.openAccountService().navigation().getResult();
        boolean isSyn=accountService != null && accountService.isLogin() && !TextUtils.isEmpty(accountService.getToken());
        return isSyn&&ClickTracker.isInWhitelist(url);
    }

    /**
     * A non-empty, non-whitelisted URL changes nothing. An empty jsToken keeps the old one and
     * only rewrites the cookie. A new token with an empty URL is stored, but no cookie is written.
     */
    public void refreshNativeCookie(String jsToken,String url) {
        if(!TextUtils.isEmpty(url)&&!ClickTracker.isInWhitelist(url)){
            return;
        }
        if(TextUtils.isEmpty(jsToken)){
            if(!TextUtils.isEmpty(url)){
                setCookie(url);
            }
            return;
        }
        mJsToken = jsToken;
        setCookie(url);
    }

    public void setCookie(@Nullable String url){
        if(TextUtils.isEmpty(url)) return;

        if(!ClickTracker.isInWhitelist(url)){
            LogUtils.warn("CookieUtil", "not in domain whitelist, reject to update cookie: " + url);
            return;
        }

        String domain = UrlUtils.getHost(url);
        if (!TextUtils.isEmpty(domain)) {
            // A leading dot lets the cookie cover subdomains, for example "api.example.com"
            // becomes ".api.example.com". Skipped for localhost, hosts containing ":" and IP
            // addresses.
            if ((!domain.startsWith(".")) && (!domain.equals("localhost")) && (domain.indexOf(":") < 0) && !IpUtils.isIpAddress(domain)) {
                domain = "." + domain;
            }
            AccountService accountService =AppRoutes.instance.openAccountService().navigation().getResult();
            LogUtils.debug("CookieUtil", "domain->" + domain);
            Set<String> cookies = new HashSet<>();
            cookies.add("x-bridge-token=" + mJsToken);
            cookies.add("userType=" + accountService.getUserType());
            cookies.add("Domain=" + domain);
            cookies.add("Path=/");
            CookieHelper.INSTANCE.setCookies(domain, cookies);
        }
    }

    public void synchonizeCookieAndLoadUrl(TokenCallback callback) {
        synchonizeCookieAndLoadUrl(callback,null);
    }

    /**
     * The account token must be non-null. If it is unchanged and a JS token is cached, the cache
     * is reused with no request. Otherwise mToken is stored before the exchange is sent.
     */
    public void synchonizeCookieAndLoadUrl(TokenCallback callback, @Nullable String url) {
        LogUtils.log("请求jsTOken1");
        AccountService accountService = AppRoutes.instance.openAccountService().navigation().getResult();
        String token = accountService.getToken();

        if (!TextUtils.isEmpty(mToken) && token.equals(mToken) && !TextUtils.isEmpty(mJsToken)) {
            setCookie(url);
            if (callback != null) {
                callback.getToken(mJsToken);
            }
            return;
        }
        mToken = token;
        mJsToken = null;
        ApiService.api.exchangeToken(ClickTracker.getTokenParam(), token, null).toRequest().enqueue(new RequestCallback<Object>() {
            @Override
            public void onReqFailed(int code, String message) {

                String method = NetworkConfig.getInstance().getApiHost() + "/api/token ";
                String detail = method + message;
                ClickTracker.reportError(url, code, detail);
                TokenRefreshState.getInstance().setRefreshFailed(true);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onReqSuccess(Object result) {
                String response = JsonUtils.toJson(result);
                HashMap<String, String> data = JsonUtils.toHashMap(response);
                // For an empty or unparseable response, getToken receives null. On
                // success, getToken receives the value even if "token" is missing.
                if (!CollectionUtils.isEmpty(data)) {
                    String jsTokenRes = data.get("token");
                    refreshNativeCookie(jsTokenRes,url);

                    if (callback != null) {
                        callback.getToken(jsTokenRes);
                    }
                } else if (callback != null) {
                    callback.getToken(null);
                }
            }
        });

    }

    public interface TokenCallback {
        void getToken(String jsToken);
        void onError(int code,String msg);
    }
}
