package com.melritec.common.webview.offlinepkg;

import java.io.Serializable;
import java.util.List;

/** The server's package list, and the fonts and scripts the pages load. */
public class OfflinePackageInfo implements Serializable {
    public List<OfflinePackage> list;
    public WebPackageConfig web_pkg;
}
