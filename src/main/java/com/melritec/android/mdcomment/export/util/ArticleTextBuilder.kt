package com.melritec.android.mdcomment.export.util

import android.text.Html
import com.melritec.android.mdcomment.export.entity.Article

/** The plain text of an article (title, then the body without its markup), as trackers and the AI read it. */
class ArticleTextBuilder {
    fun build(article: Article?): String {
        article ?: return ""
        val body = article.body ?: article.description_html
        val text = if (body.isNullOrEmpty()) "" else Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY).toString().trim()
        return listOfNotNull(article.title?.takeIf { it.isNotEmpty() }, text.takeIf { it.isNotEmpty() }).joinToString("\n")
    }

    companion object {
        @JvmField
        val instance = ArticleTextBuilder()
    }
}
