package com.melritec.common.webview.offlinepkg.helper

/** Told when one package has been installed or has failed. */
interface ExecuteFinishListener {
    fun onFinish(success: Boolean)
}

/** Result of installing a package bundled in the app's assets. */
interface UnzipResultCallback {
    fun onSuccess()

    fun onFail(msg: String)
}

/** Result of unpacking a zip. */
interface UnzipFinishListener {
    fun onSuccess()

    fun onFail()
}
