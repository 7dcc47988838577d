package com.melritec.libnews.utils.newsdetail

import android.app.Activity
import com.melritec.common.webview.CommonWebViewClient

/** The news page's web view client: the app's common client, links opening in the app. */
open class NewsDetailWebViewClient(activity: Activity?) : CommonWebViewClient(activity)
