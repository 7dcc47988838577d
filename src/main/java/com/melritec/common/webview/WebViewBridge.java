package com.melritec.common.webview;

import java.io.Serializable;

public class WebViewBridge implements Serializable {
}
