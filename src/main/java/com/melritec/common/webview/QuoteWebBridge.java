package com.melritec.common.webview;

public class QuoteWebBridge extends WebViewBridge {
}
