/*
 * Shows the AH share comparison section: loadData reads the market from arguments, requests the
 * first page of premiums sorted by PREMIUM_DESC, and updateStocks turns the result into the
 * premiums list the adapter draws. For each row it also requests quotes for both the HK and CN
 * counter ids and records them in subQuoteSet, which getSubQuoteList exposes. The view registers
 * itself as a quote watcher when it is created and unregisters in cancelRequest, which also runs
 * on detach.
 */
package com.melritec.market.mvvm.ui.widget

import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import callback.RequestCallback
import com.melritec.android.libui.scroll.ScrollStateHolder
import com.melritec.android.libui.widget.DividerItemDecoration
import com.melritec.common.global.entity.StockQuoteParam
import com.melritec.common.kotlin.extends_.DimenExtKt
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteDataWatcher
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.core.network.NetworkRequest
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.databinding.MarketViewGlobalMarketAhBinding
import com.melritec.market.mvp.model.entity.Premium
import com.melritec.market.mvp.model.entity.re.ReAHCompareList
import com.melritec.market.mvp.ui.activity.AHCompareListActivity
import com.melritec.market.mvvm.adapter.PremiumGlobalAdapter
import com.melritec.market.mvvm.ui.baseview.BaseFeatureView
import skin.support.content.res.SkinCompatResources

/**
 * AH股比价组件
 */
class GlobalPurchaseAHView constructor(
        context: Context?, attrs: AttributeSet? = null
) : BaseFeatureView(context, attrs), QuoteDataWatcher {
    private val binding: MarketViewGlobalMarketAhBinding =
            DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.market_view_global_market_ah, this, false
            )

    /**
     * Set from arguments in loadData and empty until then; the second tracking call on the more
     * link uses it only when non-null.
     */
    private var market: String? = ""
    val PER_PAGE = 5
    var PREMIUM_DESC = 0
        private set
    val PREMIUM_ASC = 1
    /**
     * Only enableMore sets this; when true, clicks on the more link also send the element-click
     * tracking event.
     */
    private var showMore = false
    /**
     * The same list instance is passed to the adapter's constructor and later to setNewData.
     */
    private val premiums: ArrayList<Premium> = arrayListOf()
    /**
     * Holds the HK and CN counter ids of the current rows; because it is a set, a counter id
     * shared by two rows is kept once.
     */
    private val subQuoteSet = hashSetOf<String>()
    private val scrollHelper = ScrollStateHolder()

    private var request: NetworkRequest<ReAHCompareList>? = null
    private val dividerPadding = DimenExtKt.toPx(16).toInt()
    private val divider = DividerItemDecoration(context, LinearLayout.VERTICAL)
    private var adapter: PremiumGlobalAdapter? = null
    /**
     * Set by loadWithCallback and invoked when a load fails, succeeds with a body, or is cancelled
     * while still pending.
     */
    private var loadCallback: (() -> Unit)? = null

    init {
        addView(binding.root)
        divider.setDrawable(SkinCompatResources.getDrawable(context, R.drawable.market_list_divider))
        divider.setMargins(dividerPadding, 0, dividerPadding, 0)
        binding.rvList.addItemDecoration(divider)
        adapter = PremiumGlobalAdapter(context, premiums, scrollHelper)
        binding.rvList.adapter = adapter
        // Every click opens the list page; the element-click event needs enableMore, and the
        // second tracking call needs a non-null market.
        binding.tvMore.setOnClickListener {
            if (showMore) {
                TrackUtils2.trackMarketElementClick("ah-compare", "more") {
                    it.put("market_code", market)
                }
            }
            AHCompareListActivity.startActivity(context)
            market?.let {
                val map = ArrayMap<String, String>()
                map["market"] = it
                LbTrackerManager.trackClickWithParams("70013", 60, "AH股比价", map)
            }
        }
        // Paired with removeWatcher in cancelRequest.
        QuoteDataCenter.getInstance().addWatcher(this)
    }

    fun loadWithCallback(call: () -> Unit) {
        // The callback is stored before loading so that the request result can reach it.
        this.loadCallback = call
        loadData()
    }

    fun hasStocks(): Boolean {
        return premiums.isNotEmpty()
    }

    fun enableMore() {
        showMore = true
        adapter?.enableMoreMode()
    }

    private fun updateStocks(stocks: List<Premium?>) {
        // An empty list returns before anything is cleared, so the previous rows and subscriptions
        // stay. Null entries are skipped. Each remaining row adds two quote params, HK first and
        // then CN, so 5 rows give 10 params.
        if (CollectionUtils2.isEmpty(stocks)) {
            return
        }
        premiums.clear()
        subQuoteSet.clear()
        val quotes = java.util.ArrayList<StockQuoteParam>()
        stocks.forEach {
            it?.let {
                val ah = it
                quotes.add(StockQuoteParam().apply {
                    counter_id = ah.hk_counter_id
                    last_line_no = 0
                    index = 0
                })

                subQuoteSet.add(ah.hk_counter_id)

                quotes.add(StockQuoteParam().apply {
                    counter_id = ah.cn_counter_id
                    last_line_no = 0
                    index = 0
                })
                subQuoteSet.add(ah.cn_counter_id)
                premiums.add(ah)
            }
        }
        adapter?.setNewData(premiums)
        // The adapter is redrawn a second time once the requested quotes arrive.
        QuoteDataCenter.getInstance().requestQuotes(quotes) {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun refreshDivider() {
        divider.setDrawable(SkinCompatResources.getDrawable(context, R.drawable.market_list_divider))
        binding.rvList.invalidateItemDecorations()
    }

    override fun getModuleName(): String? {
        return "AH股比价"
    }

    override fun loadData() {
        if (arguments != null) {
            market = arguments.getString("market")
        }

        // verse is 1 when the HK level-zero config is on and 0 otherwise; the request asks for
        // page 0 with PER_PAGE (5) rows sorted by PREMIUM_DESC (0).
        val verse = if (AppConfigManager.getInstance().isHkLevelZero()) 1 else 0
        request = MarketApi.api
                .getAHCompareList(0, PER_PAGE, PREMIUM_DESC, verse)
        request?.enqueue(object : RequestCallback<ReAHCompareList> {
            override fun onReqSuccess(data: ReAHCompareList?) {
                // A null body leaves the list unchanged and does not call loadCallback, unlike the
                // failure path.
                data?.let {
                    updateStocks(it.stocks)
                    loadCallback?.invoke()
                }
            }

            override fun onReqFailed(errCode: Int, errMsg: String) {
                loadCallback?.invoke()
            }
        })
    }

    override fun cancelRequest() {
        // Only a live request is cancelled, and loadCallback fires then as well so a waiting
        // caller is still notified; the watcher is removed in every case.
        if (request != null && !request!!.isCanceled()) {
            request?.cancel()
            loadCallback?.invoke()
        }
        QuoteDataCenter.getInstance().removeWatcher(this)
    }

    override fun shouldLoadImmediately(): Boolean {
        return true
    }

    override fun onStockChanged(counterId: String?) {

    }

    override fun onPageVisible() {

    }

    fun setAdapterScrollEnable(enable: Boolean) {

    }

    override fun notifyDataChanged() {
        (adapter)?.notifyDataSetChanged()
    }

    override fun applySkin() {
        super.applySkin()
        // Reloads the divider drawable so that it follows the current skin.
        refreshDivider()
    }


    override fun getSubQuoteList(): MutableSet<String> {
        return subQuoteSet
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelRequest()
    }
}
