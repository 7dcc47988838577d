package com.melritec.common.utils

import android.content.Context
import android.text.Html

/** Turns a server text with HTML-like labels (<a href>, <b> ...) into styled text whose links open when tapped (with a LinkMovementMethod). */
object LabelParseUtils {

    @JvmStatic
    fun parse(context: Context, text: String?): CharSequence =
        if (text.isNullOrEmpty()) "" else Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
}
