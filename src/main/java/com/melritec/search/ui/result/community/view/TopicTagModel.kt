package com.melritec.search.ui.result.community.view

import com.melritec.search.entity.SearchTopicTag
import com.melritec.search.epoxy.SearchRowModel

/** A topic (hashtag) found by the search. */
class TopicTagModel : SearchRowModel<TopicTagModel>() {
    private var tag: SearchTopicTag? = null

    fun setTopicTag(tag: SearchTopicTag?): TopicTagModel = also { this.tag = tag }

    override fun title(): String? = "#" + (tag?.title ?: tag?.name ?: "")
}
