package com.melritec.market.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.RequestCallback
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.router.AppRoutes
import com.melritec.common.utils.ToastUtils
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.model.entity.QuoteChange

/**
 * The market moves of one market (argument "market"), one page of the market-moves screen: each
 * row the stock, the kind of move and its time; a tap opens the stock.
 */
class MarketQuoteChangeFragment : Fragment() {
    private val changes = mutableListOf<QuoteChange>()
    private val adapter = ChangeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MarketQuoteChangeFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refresh()
    }

    fun refresh() {
        val market = arguments?.getString(ARG_MARKET) ?: ""
        MarketApi.requests.getQuoteChangeList(market).bindLifecycle(viewLifecycleOwner)
            .enqueue(object : RequestCallback<FPageResult<QuoteChange>> {
                override fun onReqSuccess(result: FPageResult<QuoteChange>?) {
                    changes.clear()
                    result?.list?.let { changes.addAll(it) }
                    adapter.notifyDataSetChanged()
                }

                override fun onReqFailed(errorCode: Int, errorMsg: String?) {
                    ToastUtils.showToast(errorMsg)
                }
            })
    }

    private inner class ChangeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = twoLineRow(parent)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val change = changes[position]
            val row = holder.itemView as LinearLayout
            (row.getChildAt(0) as TextView).text = "${change.name.orEmpty()}  ${change.type_name.orEmpty()}"
            (row.getChildAt(1) as TextView).text = listOfNotNull(change.time, change.desc).joinToString("  ")
            row.setOnClickListener {
                change.counter_id?.let { id -> AppRoutes.instance.openStockDetail(0, arrayListOf(id)).navigate() }
            }
        }

        override fun getItemCount(): Int = changes.size
    }

    companion object {
        private const val ARG_MARKET = "market"

        @JvmStatic
        fun newInstance(market: String): MarketQuoteChangeFragment = MarketQuoteChangeFragment().apply {
            arguments = Bundle().apply { putString(ARG_MARKET, market) }
        }
    }
}
