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
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse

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
            // a stock whose quote fields (the row's price) were never loaded gets them, and its detail
            // (the name) where that is missing too, asked for once
            val missing = ids.filter { QuoteDataCenter.getInstance().getSecurity(it) == null && requested.add(it) }
            missing.filter { QuoteDataCenter.getInstance().getStock(it) == null }.forEach {
                QuoteDataCenter.getInstance().requestStockDetail(it, object : DataCallback<StockDetail>() {
                    override fun onSuccess(data: StockDetail?) = requestModelBuild()
                })
            }
            if (missing.isNotEmpty()) {
                QuoteDataCenter.getInstance().fetchStocksFields(missing, object : DataCallback<GetStocksFieldsResponse>() {
                    override fun onSuccess(data: GetStocksFieldsResponse?) = requestModelBuild()
                })
            }
            // the rows are made again (another id) once every stock's quote fields are in
            val quoted = ids.all { QuoteDataCenter.getInstance().getSecurity(it) != null }
            NewsDetailRelativeStockViewModel().idFromCharSequence(if (quoted) "related_stocks_quoted" else "related_stocks")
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
