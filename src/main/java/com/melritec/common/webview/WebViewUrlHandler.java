package com.melritec.common.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import appcontext.AppContextHolder;

import com.melritec.common.router.Router;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.core.uitls.LogUtils;

import java.util.HashMap;

public class WebViewUrlHandler {

    /**
     * url must be non-null. False means the WebView loads it. True means it was consumed here.
     */
    public static boolean handleUrl(WebView view, String url) {
        if (url.startsWith("http") || url.startsWith("https")) {
            return false;
        } else if (url.startsWith("lb://page/dialog")) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                LogUtils.log("path is invalid" + url);
            }
            if (uri == null) {
                return true;
            }
            String targetUrl = uri.getQueryParameter("url");
            if (null == targetUrl) {
                return true;
            }
            HashMap<String, String> map = new HashMap<>();
            if (view != null) {
                map.put("platform", "Android");
                LbTrackerManager.trackEvent("11000", 1, targetUrl, map);
            }
            Router.openPage(targetUrl, true);
            return true;
        } else {
            // Clearing component and selector and adding BROWSABLE limits the target to apps that
            // accept browsable links. If no app handles it, false lets the WebView try the URL.
            try {
                Intent in = new Intent();
                in.setAction(Intent.ACTION_VIEW);
                in.addCategory(Intent.CATEGORY_BROWSABLE);
                in.setComponent(null);
                in.setSelector(null);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse(url);
                in.setData(uri);
                if (AppContextHolder.getContext() != null) {
                    AppContextHolder.getContext().startActivity(in);
                }
                return true;
            } catch (ActivityNotFoundException e) {
                LogUtils.log("App 未安装");
            }
        }
        return false;
    }
}
