package com.melritec.libcomment.ui.view.topic

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.common.router.AppRoutes

/**
 * A post's shared link, built in code: the linked page's title and address; a tap opens the
 * address in the app's web view. Props are applied in afterPropsSet.
 */
class TopicItemOutLinkNew @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var data: Article? = null
    private val title = TextView(context).apply { textSize = 15f }
    private val link = TextView(context).apply { textSize = 12f }

    init {
        orientation = VERTICAL
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(title)
        addView(link)
    }

    fun setData(data: Article?) {
        this.data = data
    }

    fun afterPropsSet() {
        val url = data?.source_url
        title.text = data?.title.orEmpty()
        link.text = url.orEmpty()
        setOnClickListener { if (!url.isNullOrEmpty()) AppRoutes.instance.openWebViewWithUrl(url).navigate(context) }
    }
}
