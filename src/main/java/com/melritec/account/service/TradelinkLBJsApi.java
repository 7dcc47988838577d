package com.melritec.account.service;

import android.app.Activity;

import com.melritec.common.webview.LBWebView;

/** The JS API of Tradelink pages: the account API under the Tradelink bridge. */
public class TradelinkLBJsApi extends AccountLBJsApi {

    public TradelinkLBJsApi(LBWebView view, Activity activity) {
        super(view, activity);
    }
}
