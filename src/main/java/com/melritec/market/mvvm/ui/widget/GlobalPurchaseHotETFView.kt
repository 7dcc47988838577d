/*
 * Shows a short list of hot ETFs for the market in the arguments, fetched through MarketApi with a
 * limit of 5 and handed to GlobalHotETFAdapter. A null or empty result and a failed request both
 * hide the whole view. Clicking the title records a tracking event and then opens the US ETF
 * category page. Any pending request is cancelled on detach.
 */
package com.melritec.market.mvvm.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import callback.RequestCallback
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.core.network.NetworkRequest
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.databinding.MarketViewGlobalMarketHotEtfBinding
import com.melritec.market.mvp.ui.activity.USEtfCategoryActivity
import com.melritec.market.mvvm.adapter.GlobalHotETFAdapter
import com.melritec.market.mvvm.entity.GlobalHotETFData
import com.melritec.market.mvvm.ui.baseview.BaseFeatureView

/**
 * 热门ETF组件
 */
class GlobalPurchaseHotETFView constructor(
        context: Context?, attrs: AttributeSet?
) : BaseFeatureView(context, attrs) {
    private val binding: MarketViewGlobalMarketHotEtfBinding =
            DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.market_view_global_market_hot_etf, this, false
            )
    private var request: NetworkRequest<FPageResult<GlobalHotETFData>>? = null
    /**
     * Created in init but attached to the list only in loadData.
     */
    private val adapter: GlobalHotETFAdapter


    init {
        adapter = GlobalHotETFAdapter()
        addView(binding.root)
        // Fake bold makes the paint draw the title bold without a bold typeface.
        binding.tvTitle.paint.isFakeBoldText = true
        binding.tvTitle.setOnClickListener {
            LbTrackerManager.trackClick("70013", 40)
            USEtfCategoryActivity.startActivity(this@GlobalPurchaseHotETFView.context)
        }
    }

    override fun getModuleName(): String? {
        return "热门ETF"
    }


    override fun loadData() {
        binding.rvList.adapter = adapter
        // arguments must be set before loadData runs; the container sets them just before it calls
        // loadData.
        val market = arguments.getString("market")
        request = MarketApi.api.getHotETFList(market, 5)
        request?.enqueue(object : RequestCallback<FPageResult<GlobalHotETFData>> {
            override fun onReqSuccess(data: FPageResult<GlobalHotETFData>?) {
                if (data != null && data.list != null && !data.list.isEmpty()) {
                    adapter.setNewData(data.list)
                } else {
                    // Hides the whole section, title included, rather than leaving an empty list.
                    visibility = View.GONE
                }
            }

            override fun onReqFailed(errCode: Int, errMsg: String?) {
                visibility = View.GONE
            }
        })
    }


    override fun shouldLoadImmediately(): Boolean {
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelRequest()
    }

    override fun cancelRequest() {
        // A request is cancelled only if it exists and has not already been cancelled.
        if (request != null && !request!!.isCanceled()) {
            request?.cancel()
        }
    }


}
