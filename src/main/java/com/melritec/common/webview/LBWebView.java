package com.melritec.common.webview;

import android.content.Context;
import android.webkit.WebView;

public class LBWebView extends WebView {
    public LBWebView(Context context) {
        super(context);
    }
}
