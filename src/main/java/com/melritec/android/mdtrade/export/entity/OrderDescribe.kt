package com.melritec.android.mdtrade.export.entity

import android.graphics.drawable.Drawable
import android.text.Spannable

/** How an order type is explained to the user: what it is, when it works, its animation and tips. */
class OrderDescribe {
    var title: String? = null
    var typeDescribe: String? = null
    var typeDescribeSpan: Spannable? = null
    var duringTime: String? = null
    var anim: String? = null
    var animDrawable: Drawable? = null
    var tip: String? = null
    var used: String? = null
    var showPreAfterTable: Boolean = false
}
