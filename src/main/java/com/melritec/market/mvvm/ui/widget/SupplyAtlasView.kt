/*
 * Shows a supply-chain tab: a header for one counter (name, market tag, live price and key
 * indicators) above a grouped list of related counters. All of it is fed by the
 * SupplyDetailViewModel of the hosting activity. Whenever the supply list changes, counterIds is
 * rebuilt from the main counter and the list entries, stock info is loaded and those ids are
 * subscribed with QuoteDataCenter. Quote callbacks then redraw the list rows or the header.
 * Detaching removes the watcher and unsubscribes, and the quoteReleased flag lets the next attach
 * restore both.
 */
package com.melritec.market.mvvm.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import appcontext.AppContextHolder
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.common.kotlin.extends_.formatPrice
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteDataWatcher
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.ServiceRouter
import com.melritec.common.router.service.IVolcengineService
import com.melritec.common.uiLib.CommonChgTextView
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.StringUtils
import com.melritec.market.R
import com.melritec.market.databinding.MarketViewSupplyDetailAtlasBinding
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailTab
import com.melritec.market.mvvm.adapter.SupplyAtlasGroupAdapter
import com.melritec.market.mvvm.entity.SupplyChainCommonBean
import com.melritec.market.mvvm.utils.PathTitleUtils
import com.melritec.market.mvvm.viewmodel.SupplyDetailViewModel
import eventbus.EventBusHelper
import events.FollowEvent
import java.text.DecimalFormat
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatLinearLayout
import unnamed.hideView
import unnamed.hideViews
import unnamed.showViews

/**
 * The context must be both a ViewModelStoreOwner and a FragmentActivity, because init and the
 * observers cast it to each; any other context throws ClassCastException.
 */
class SupplyAtlasView(
    context: Context,
    attrs: AttributeSet?
) : SkinCompatLinearLayout(context, attrs), StockDetailTab {
    /**
     * Inflated with attachToParent false, so init has to add the root explicitly.
     */
    private val binding: MarketViewSupplyDetailAtlasBinding =
        DataBindingUtil.inflate<MarketViewSupplyDetailAtlasBinding>(
            LayoutInflater.from(
                context
            ), R.layout.market_view_supply_detail_atlas, this, false
        )
    private val volcengineService: IVolcengineService = ServiceRouter.getVolcengineService()
    private var viewModel: SupplyDetailViewModel? = null
    private lateinit var supplyAdapter: SupplyAtlasGroupAdapter
    /**
     * Toggled by the ivExpand click; it drives both the visibility of layoutExpandContent and the
     * arrow rotation.
     */
    private var expanded = false
    private lateinit var quoteDataWatcher: QuoteDataWatcher
    /**
     * Shared id set: getAllCounterIdSet rebuilds it, getQuote subscribes it, the watcher hands it
     * to QuoteDataCenter, and onDetachedFromWindow unsubscribes it. Being a set, duplicate ids
     * collapse.
     */
    private val counterIds: MutableSet<String> = HashSet()
    /**
     * Set true on detach so that onAttachedToWindow re-adds the watcher and resubscribes only
     * after a real detach, not on the first attach, when init has already registered the watcher.
     */
    private var quoteReleased = false
    private val priceFormat: DecimalFormat = NumberFormatUtils.getDecimalFormat(2)
    private val ratioFormat: DecimalFormat = NumberFormatUtils.getDecimalFormat(3)
    /**
     * Shown wherever a name or indicator is null or empty.
     */
    private val placeholderText =
        AppContextHolder.application.getString(R.string.common_text_placeholder)

    init {
        addView(binding.root)
        viewModel = ViewModelProvider(context as ViewModelStoreOwner).get(
            SupplyDetailViewModel::class.java
        )
        binding.viewModel = viewModel

        // The !! throws if the view model has no counter id. Seeding the set here means the main
        // counter is tracked before any supply list arrives.
        val counterId = viewModel?.getCounterId()!!
        counterIds.add(counterId)
        initView()
    }

    private fun initView() {
        observeViewModel()
        // The adapter starts from whatever list value is already present; later values arrive
        // through replaceData in the observer.
        supplyAdapter = SupplyAtlasGroupAdapter(viewModel?.getSupplyList()?.value, -1)
        binding.rvSupply.adapter = supplyAdapter
        binding.tvName.setOnClickListener { openCounterDetail(viewModel?.getCounterId()) }
        // An empty counter id leaves no market to tag, so the tag is removed from layout.
        binding.tvMarket.visibility = if (TextUtils.isEmpty(viewModel?.getCounterId())) GONE else VISIBLE
        QuoteUtils.setMarketTag(binding.tvMarket, QuoteUtils.getMarketFromCounterId(viewModel?.getCounterId()))
        // When jumping is disabled, the name is no longer clickable, and both name and market tag
        // are greyed with text_color_3 as a visual cue.
        if (viewModel?.isJumpEnabled() != true) {
            val color = SkinCompatResources.getColor(context, R.color.text_color_3)
            binding.tvName.setOnClickListener(null)
            binding.tvName.setTextColor(color)
            binding.tvMarket.setTextColor(color)
        }
        // Kept invisible until updateHeaderVisibility runs after stock info has loaded.
        binding.ivExpand.visibility = View.INVISIBLE
    }

    private fun observeViewModel() {
        viewModel?.getSupplyList()?.observe(
            context as FragmentActivity
        ) { list ->
            getAllCounterIdSet()
            getQuote()
            if (list == null || CollectionUtils2.isEmpty(list)) return@observe
            val finList: MutableList<SupplyChainCommonBean> = ArrayList()
            for (bean in list) {
                // Drops type-2 groups that have neither a name nor child items. A type-2 entry
                // with an empty name and one item is kept; one with an empty name and no items is
                // skipped.
                if (bean.type == 2 && bean.name.isNullOrEmpty() && CollectionUtils2.isEmpty(
                        bean.items
                    )
                ) {
                    continue
                } else {
                    finList.add(bean)
                }
            }
            supplyAdapter.replaceData(finList)
        }
        viewModel?.getCounterInfo()?.observe(
            context as FragmentActivity
        ) { bean ->
            val name = if (bean == null) "" else bean.counter_name
            updateTitle(name, viewModel?.getCounterId())
            if (bean == null) return@observe
            binding.tvName.text = bean.counter_name
            //Key indicators
            //PE
            bindRatioText(binding.tvRatio, bean.pe)
            //ROE
            bindPercentText(binding.tvRoe, bean.roe)
            //NetProfit
            bindAmountText(binding.tvIncome, bean.net_profit)
            //Revenue
            bindAmountText(binding.tvRevenue, bean.revenue)
        }
        registerQuoteWatcher()
    }

    private fun bindRatioText(view: TextView, value: String?) {
        // The PE value is rounded to 2 decimal places.
        val formatted = if (value.isNullOrEmpty()) placeholderText else NumberUtils2.formatScale(value, 2, false).toString()
        view.text = formatted
    }

    private fun bindAmountText(view: TextView, value: String?) {
        val formatted = if (value.isNullOrEmpty()) placeholderText else NumberUtils2.formatUnit(value, true)
        view.text = formatted
    }

    private fun bindPercentText(view: TextView, value: String?) {
        val formatted = if (value.isNullOrEmpty()) placeholderText else NumberUtils2.formatPercent(NumberUtils2.parseNumber(value))
        view.text = formatted
    }

    private fun updateTitle(titleName: String?, counterId: String?) {
        // Only the text before the first dot is kept, e.g. "Alpha.B" becomes "Alpha".
        val safeName = if (StringUtils.isEmpty(titleName)) placeholderText else titleName!!.split(".")[0]
        if (QuoteUtils.isWithoutMarket(counterId)) {
            // postValue lets the title be posted from a non-main thread, which the stock-info and
            // quote callbacks may use.
            viewModel?.getTitle()?.postValue(safeName)
            return
        }
        val symbol = QuoteUtils.getCodeFromCounterId(counterId)
        val market = QuoteUtils.getMarketFromCounterId(counterId)
        // For symbol "ABC" and market "us", this builds "(ABC.US)", so the title reads "Name
        // (ABC.US)".
        val marketStr = "($symbol.${market.uppercase(Locale.getDefault())})"
        viewModel?.getTitle()?.postValue("$safeName $marketStr")
    }

    /**
     * Runs after stock info loads and whenever the main counter's stock changes. It first picks
     * the no-market or the market layout, then applies the view model's expandable and show-price
     * flags over that choice.
     */
    private fun updateHeaderVisibility() {
        val layoutParams = binding.tvName.layoutParams as ViewGroup.MarginLayoutParams
        if (QuoteUtils.isWithoutMarket(viewModel?.getCounterId())) {
            showViews(binding.viewWithoutMarket)
            binding.apply {
                hideViews(tvMarket, ivDelay, tvPrice, tvPriceChange, viewPriceDivider, ivExpand)
                val title = tvName.text
                ivExpand.setOnClickListener(null)
                layoutParams.leftMargin = 0
            }
        } else {
            binding.apply {
                hideViews(viewWithoutMarket)
                showViews(tvMarket, ivDelay, tvPrice, tvPriceChange, viewPriceDivider, ivExpand)
                // The callback fires with the main counter's stock data. It shows the delay icon
                // for latency quotes and refreshes the last price, falling back to the
                // placeholder.
                tvPriceChange.bindCounter(
                    viewModel?.getCounterId(),
                    CommonChgTextView.RateType.RATE_TYPE_YEAR
                ) { stock, _, _ ->
                    if (stock?.isLatency == true) {
                        ivDelay.visibility = View.VISIBLE
                        ivDelay.setImageResource(R.mipmap.common_qoute_delay)
                    } else {
                        ivDelay.visibility = View.GONE
                    }
                    val price = stock?.last_done?.formatPrice() ?: placeholderText
                    tvPrice.setText(price)
                }
                ivExpand.setOnClickListener { view: View? ->
                    expanded = !expanded
                    layoutExpandContent.visibility = if (expanded) VISIBLE else GONE
                    // 360 degrees looks the same as 0, so the collapsed arrow points in its
                    // original direction.
                    ivExpand.rotation = if (expanded) 180f else 360f
                }
                // The 4dp gap separates the name from the market tag; with no tag shown, the
                // margin is 0.
                layoutParams.leftMargin = dp2px(4).toInt()
            }
        }
        binding.apply {
            // These flags are checked after the layout choice, so they hide the arrow or price
            // even when the counter has a market.
            if (viewModel?.isExpandable() != true) {
                hideView(ivExpand)
                ivExpand.setOnClickListener(null)
            }
            if (viewModel?.isShowPrice() != true) {
                hideViews(tvPrice, tvPriceChange, viewPriceDivider)
                return
            }
        }
    }

    private fun openCounterDetail(counterId: String?) {
        // The stock-detail route takes a list of ids and a start index; here the list holds only
        // this counter, at index 0.
        val list2 = ArrayList<String?>()
        list2.add(counterId)
        val path = AppRoutes.instance.openStockDetailFlagged(0, list2)
        path.start()
    }


    /**
     * Get all counter id collection
     */
    private fun getAllCounterIdSet() {
        // Clearing first stops ids from an older list from staying subscribed. Type-1 entries add
        // their own counter_id; any other type adds the ids of its child items. Null ids are
        // skipped.
        counterIds.clear()
        viewModel?.getCounterId()?.let { counterIds.add(it) }
        viewModel?.let {
            it.getSupplyList()?.value?.map { item ->
                if (item.type == 1) {
                    item.counter_id?.let {
                        counterIds.add(it)
                    }
                } else {
                    item.items?.map { childItem ->
                        childItem.counter_id?.let {
                            counterIds.add(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Invoke quote api
     */
    private fun getQuote() {
        // With no ids there is nothing to load or subscribe.
        if (CollectionUtils2.isEmpty(counterIds)) {
            return
        }
        PathTitleUtils.loadStockInfo(
            ArrayList(counterIds)
        ) {
            // Once stock info is loaded, the rows are redrawn and the header is laid out for the
            // counter's market.
            binding.rvSupply.adapter?.notifyDataSetChanged()
            updateHeaderVisibility()
        }
        volcengineService.e("QuoteScribeLog", "SupplyAtlasView quote")
        QuoteDataCenter.getInstance().subscribe(
            *counterIds.toTypedArray()
        )
    }

    /**
     * Register quote data listener
     */
    private fun registerQuoteWatcher() {
        // onStockChanged reacts only to the main counter and refreshes the header. onQuoteChanged
        // redraws every row. getSubQuoteList returns the live set itself, so later rebuilds are
        // seen without re-registering.
        quoteDataWatcher = object : QuoteDataWatcher {
            override fun onStockChanged(counterId: String) {
                if (TextUtils.isEmpty(counterId))return
                if (counterId == viewModel?.getCounterId()) {
                    updateHeaderVisibility()
                }
            }

            override fun onQuoteChanged() {
                supplyAdapter.notifyDataSetChanged()
            }

            override fun getSubQuoteList(): Set<String> {
                return counterIds
            }

            // Requests need no handling here, because getQuote subscribes directly.
            override fun onRequestQuote() {}
        }
        QuoteDataCenter.getInstance().addWatcher(quoteDataWatcher)
    }

    override fun refreshOnLogin() {
        // After login, row jumps follow the view model's jump flag again.
        supplyAdapter.setJumpEnabled(viewModel?.isJumpEnabled() == true)
        supplyAdapter.notifyDataSetChanged()
    }

    override fun resetAdapterState() {
        // Row jumps are turned off until refreshOnLogin enables them again.
        supplyAdapter.setJumpEnabled(false)
        supplyAdapter.notifyDataSetChanged()
    }

    override fun getShareHideViews(): List<View> {
        // Nothing in this view is hidden when sharing.
        return ArrayList()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering on detach keeps follow events limited to the time the
        // view is on screen.
        EventBusHelper.register(this)
        if (quoteReleased) {
            quoteReleased = false
            QuoteDataCenter.getInstance().addWatcher(quoteDataWatcher)
            getQuote()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        volcengineService.e("QuoteScribeLog", "SupplyAtlasView onDetachedFromWindow")
        QuoteDataCenter.getInstance().removeWatcher(quoteDataWatcher)
        // Unsubscribes exactly the ids currently in the set, the same set getQuote subscribed.
        QuoteDataCenter.getInstance().unsubscribe(*counterIds.toTypedArray())
        quoteReleased = true
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: FollowEvent) {
        supplyAdapter.notifyDataSetChanged()
    }

    fun refreshData() {
        // Results come back through the LiveData observers set up in observeViewModel.
        viewModel?.loadData()
    }
}
