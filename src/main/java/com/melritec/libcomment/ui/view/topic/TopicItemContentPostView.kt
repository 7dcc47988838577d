package com.melritec.libcomment.ui.view.topic

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.libcomment.R

/**
 * A post in a list: its author, title and text (markup dropped). In feeds the text is cut to a
 * few lines; elsewhere it shows whole. Props are applied in afterPropsSet.
 */
open class TopicItemContentPostView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var inFeeds = false
    private var data: Article? = null

    fun setInFeeds(inFeeds: Boolean) {
        this.inFeeds = inFeeds
    }

    fun setData(data: Article?) {
        this.data = data
    }

    fun afterPropsSet() {
        val article = data
        val author = findViewById<TextView>(R.id.tv_topic_author)
        val title = findViewById<TextView>(R.id.tv_topic_title)
        val content = findViewById<TextView>(R.id.tv_topic_content)
        val name = (article?.author ?: article?.user)?.name
        author.text = name.orEmpty()
        author.visibility = if (name.isNullOrEmpty()) GONE else VISIBLE
        title.text = article?.title.orEmpty()
        title.visibility = if (article?.title.isNullOrEmpty()) GONE else VISIBLE
        val body = article?.body ?: article?.description_html
        content.text = if (body.isNullOrEmpty()) "" else Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY).toString().trim()
        content.maxLines = if (inFeeds) FEED_LINES else Int.MAX_VALUE
    }

    private companion object {
        const val FEED_LINES = 5
    }
}
