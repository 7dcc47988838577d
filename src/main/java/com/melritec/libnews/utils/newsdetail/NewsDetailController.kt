package com.melritec.libnews.utils.newsdetail

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import callback.DataCallback
import com.airbnb.epoxy.EpoxyController
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.libcomment.util.buildCommentList
import com.melritec.libnews.entity.RelatedStock
import com.melritec.libnews.uiLib.NewsDetailRelativeStockViewModel

/**
 * The list under the news article: the securities it names (quote rows with a watchlist button),
 * then its comments as the comment module lists them. Rebuilt from the view model on each change;
 * "more replies" under a comment shows five more.
 */
class NewsDetailController(private val articleId: String?) : EpoxyController() {
    private var viewModel: NewsDetailViewModel? = null
    private var context: Context? = null
    private val requested = HashSet<String>()

    fun setData(viewModel: NewsDetailViewModel?) {
        this.viewModel = viewModel
        requestModelBuild()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun buildModels() {
        val vm = viewModel ?: return
        vm.related.value?.takeIf { it.isNotEmpty() }?.let { ids ->
            // a stock whose quote was never loaded gets its detail (and name) asked for once
            ids.filter { QuoteDataCenter.getInstance().getStock(it) == null && requested.add(it) }.forEach {
                QuoteDataCenter.getInstance().requestStockDetail(it, object : DataCallback<StockDetail>() {
                    override fun onSuccess(data: StockDetail?) = requestModelBuild()
                })
            }
            NewsDetailRelativeStockViewModel().idFromCharSequence("related_stocks")
                .setStocks(ids.map { RelatedStock(it, QuoteDataCenter.getInstance().getStock(it)?.name) })
                .setShowTitle(true)
                .setNewsContentId(articleId)
                .addTo(this)
        }
        val comments = vm.comments.value ?: return
        buildCommentList(context, articleId, "news", comments, comments.size, false, comments.any { it.isFolded },
            null, { parentId ->
                comments.firstOrNull { it.id == parentId }?.let { it.showChildCommentCount += 5 }
                requestModelBuild()
            }, null, null)
    }
}
