package com.melritec.libnews.utils.newsdetail

import com.airbnb.epoxy.EpoxyController
import com.melritec.common.uiLib.epoxy.TextModel

/**
 * The list under the news article: the securities it names, then the reader comments it came
 * with. Rebuilt from the view model on each change.
 */
class NewsDetailController(private val articleId: String?) : EpoxyController() {
    private var viewModel: NewsDetailViewModel? = null

    fun setData(viewModel: NewsDetailViewModel?) {
        this.viewModel = viewModel
        requestModelBuild()
    }

    override fun buildModels() {
        val vm = viewModel ?: return
        vm.related.value?.forEach { counterId ->
            TextModel().id("related_$counterId").text(counterId).bold(true).addTo(this)
        }
        vm.comments.value?.forEachIndexed { index, comment ->
            TextModel().id("comment_${articleId}_$index").text(comment.body).addTo(this)
        }
    }
}
