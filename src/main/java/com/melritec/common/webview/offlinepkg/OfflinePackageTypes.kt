package com.melritec.common.webview.offlinepkg

/** A package and the folder its matched URLs are read from. */
data class PackageEntry(val offlinePackage: OfflinePackage, val dir: String?)

/** Fonts and scripts the pages load, kept as local files. */
class WebPackageConfig(val fonts: List<String>?, val js: List<String>?) : java.io.Serializable

/** Where a web view's resource came from. */
object ResponseType {
    const val TYPE_NET = 0
    const val TYPE_MEMO = 1
    const val TYPE_OFFLINE = 2
}

/** How one resource request was answered. */
class OfflineResponseInfo {
    var responseType: Int = ResponseType.TYPE_NET
    var data_size: Int? = null
    var offlineFilePath: String? = null
    var offlineFilePathExist: Boolean = false
    var mimeTypeEmpty: Boolean = false
    var exceptionMsg: String? = null
}
