package com.melritec.common.webview.offlinepkg;

import java.io.Serializable;

public class OfflinePackage implements Serializable {
}
