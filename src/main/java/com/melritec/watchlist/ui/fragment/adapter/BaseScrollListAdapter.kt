package com.melritec.watchlist.ui.fragment.adapter

import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.common.global.entity.BaseStock
import global.longbridge.libpierui.adapter.BaseBindingAdapter
import watchlistapi.ItemLayoutProvider

/**
 * The rows of a watchlist page over its stock list, with the layout its page gives for each view
 * type; in the industry (Port AI) view the rows are drawn for that view.
 */
abstract class BaseScrollListAdapter<B : ViewDataBinding>(
    data: MutableList<BaseStock>,
    private val layouts: ItemLayoutProvider
) : BaseBindingAdapter<B, BaseStock>(data) {

    protected var portAiMode = false
        private set

    fun setPortAiMode(portAiMode: Boolean) {
        if (this.portAiMode != portAiMode) {
            this.portAiMode = portAiMode
            notifyDataSetChanged()
        }
    }

    override fun getLayoutResId(viewType: Int): Int = layouts.getItemLayoutId(viewType)

    abstract override fun onBindItem(binding: B, item: BaseStock, position: Int, holder: BaseViewHolder)
}
