package com.melritec.common.webview;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Suppresses JS alert, confirm and prompt dialogs that isJsDialogAllowed rejects. Returning true
 * tells the WebView the dialog was handled, so no native dialog appears.
 */
public class JsDialogChromeClient  extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if(!ClickTracker.isJsDialogAllowed(url,message)){
            return true;
        }else{
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if(!ClickTracker.isJsDialogAllowed(url,message)){
            return true;
        }else{
            return super.onJsConfirm(view, url, message, result);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if(!ClickTracker.isJsDialogAllowed(url,message)){
            return true;
        }else{
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
