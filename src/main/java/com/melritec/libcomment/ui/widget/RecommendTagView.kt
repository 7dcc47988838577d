package com.melritec.libcomment.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.android.mdcomment.export.entity.Container

/**
 * The rich editor's recommended topics for what is written: one "#title" each; a tap adds that
 * topic to the bound tag row and hides the recommendations. They show only while no tag is chosen.
 */
class RecommendTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var tailView: TopicSourceTailView? = null

    init {
        orientation = HORIZONTAL
    }

    fun bindTailView(tailView: TopicSourceTailView) {
        this.tailView = tailView
    }

    fun setData(list: List<*>?, noTagsYet: Boolean) {
        removeAllViews()
        val containers = list.orEmpty().filterIsInstance<Container>()
        visibility = if (noTagsYet && containers.isNotEmpty()) VISIBLE else GONE
        if (visibility != VISIBLE) return
        containers.forEach { container ->
            addView(TextView(context).apply {
                text = "#${container.title}"
                setOnClickListener {
                    tailView?.addItem(
                        TopicSourceTailModel(
                            TopicSourceTailModel.TYPE_HASHTAG, container.hashtag_id ?: container.id,
                            container.title ?: "", true, container.hot_type
                        )
                    )
                    this@RecommendTagView.visibility = GONE
                }
            })
        }
    }
}
