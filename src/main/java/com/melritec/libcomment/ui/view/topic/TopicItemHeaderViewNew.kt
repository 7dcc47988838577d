package com.melritec.libcomment.ui.view.topic

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.libcomment.entity.TopicActivityFeaturedRecommendStock

/** The header of a featured post: its author's name (TopicItemHeaderViewNewModel binds it). */
class TopicItemHeaderViewNew(context: Context) : AppCompatTextView(context) {
    var article: Article? = null
    var recommendStocks: List<TopicActivityFeaturedRecommendStock>? = null
    var position: Int = 0

    fun onPropsBound() {
        text = (article?.author ?: article?.user)?.name.orEmpty()
    }
}
