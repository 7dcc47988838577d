package com.melritec.search.ui.result.community.view

import com.melritec.search.entity.SearchTopic
import com.melritec.search.epoxy.SearchRowModel

/** A post found by the search: its title (or text), dimmed once read. */
class TopicModel : SearchRowModel<TopicModel>() {
    private var topic: SearchTopic? = null
    private var read = false

    fun setTopic(topic: SearchTopic?): TopicModel = also { this.topic = topic }

    fun setFollowState(read: Boolean): TopicModel = also { this.read = read }

    override fun title(): String? = if (topic?.title.isNullOrEmpty()) topic?.description else topic?.title

    override fun bind(view: android.view.View) {
        super.bind(view)
        view.alpha = if (read) 0.6f else 1f
    }
}
