package com.melritec.libcomment.ui.view

import android.text.Html
import android.widget.TextView
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.libcomment.R

/** A short post (tweet) on the topic detail page: its body as text. */
class TopicTweetView : CommentTextModel() {
    private var article: Article? = null

    fun setKey(key: String) = apply { id(key) }
    fun setArticle(article: Article?) = apply { this.article = article }

    override fun bind(view: TextView) {
        view.text = Html.fromHtml(article?.body.orEmpty(), Html.FROM_HTML_MODE_COMPACT)
    }

    override fun equals(other: Any?) = other is TopicTweetView && super.equals(other) &&
        article?.id == other.article?.id && article?.body == other.article?.body

    override fun hashCode() = super.hashCode() * 31 + article?.body.hashCode()
}

/** The note under a post that its author keeps the copyright. */
class TopicCopyrightNoteView : CommentTextModel() {
    fun setKey(key: String) = apply { id(key) }

    override fun bind(view: TextView) = view.setText(R.string.comment_topic_copyright_note)
}

/** A recommended article (MdNewsService.addArticleSection): its title; a tap opens it. */
class TopicRecommendArticleModel : CommentTextModel() {
    private var article: Article? = null
    private var onClick: ((Article) -> Unit)? = null

    fun setKey(key: String) = apply { id(key) }
    fun setArticle(article: Article?) = apply { this.article = article }
    fun setOnClick(onClick: ((Article) -> Unit)?) = apply { this.onClick = onClick }

    override fun bind(view: TextView) {
        val shown = article
        view.text = shown?.title ?: shown?.description_html.orEmpty()
        view.setOnClickListener { if (shown != null) onClick?.invoke(shown) }
    }

    override fun equals(other: Any?) = other is TopicRecommendArticleModel && super.equals(other) && article?.id == other.article?.id
    override fun hashCode() = super.hashCode() * 31 + article?.id.hashCode()
}
