package com.melritec.libcomment.ui.view.topic

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.mdcomment.export.inter.CommentSubmitCallback
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper
import com.melritec.common.utils.CommonUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.util.ArticleDraftHolder

/**
 * A post's action row in a feed: its like count (a tap likes or unlikes it on the server, shows
 * the new count and tells the lists that show the post through the "article_like" event) and
 * its comment count. Props are applied in afterPropsSet.
 */
class TopicItemActionBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var data: Article? = null

    fun setData(data: Article?) {
        this.data = data
    }

    fun afterPropsSet() {
        val article = data
        showLike(article?.scopes?.liked == true, article?.likes_count ?: 0)
        findViewById<TextView>(R.id.tv_topic_comment).text = (article?.comments_count ?: 0).toString()
        findViewById<TextView>(R.id.tv_topic_like).setOnClickListener {
            article ?: return@setOnClickListener
            ArticleDraftHolder.likeOrUnlikeArticle(article, object : CommentSubmitCallback {
                override fun onLikeToggled(success: Boolean, result: LikeToggleResultWrapper?) {
                    if (!success || result == null || data !== article) return
                    showLike(result.isLiked(), result.likeCount())
                    CommonUtils.postEvent("article_like", result)
                }
            })
        }
    }

    private fun showLike(liked: Boolean, count: Int) {
        val like = findViewById<TextView>(R.id.tv_topic_like)
        like.text = count.toString()
        like.isSelected = liked
    }
}
