package com.melritec.common.utils.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.DownloadListener
import com.google.android.material.snackbar.Snackbar
import com.melritec.common.R

/** Hands a web page's file downloads to the app that opens such links (the browser); says so on the page's root when none can. */
class WebDownloadListener(private val activity: Activity, private val root: View?) : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        if (url.isNullOrEmpty() || activity.isFinishing) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            root?.let { Snackbar.make(it, R.string.common_download_no_app, Snackbar.LENGTH_SHORT).show() }
        }
    }
}
