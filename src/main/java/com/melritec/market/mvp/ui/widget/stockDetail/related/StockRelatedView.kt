/*
 * Shows the stock detail page's related-stocks module. It loads the stocks related to the current
 * counter id, lists the ones not yet followed, and keeps their prices, status labels and follow
 * counts live. setCounterId creates the adapter and, when the module is enabled and the id is not
 * an index, makes one network request. bindStockData turns that result into relatedItems, capped
 * at MAX_SHOW_COUNT unless full data mode is on. getAdditionalInfo then subscribes to quote pushes
 * and follow counts for those ids plus the current one. Pushes and full-detail fetches both merge
 * into the quoteDetails cache, from which row and header prices are chosen by US trading session.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.related

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.util.QuoteDetailMapper
import com.melritec.common.dataCenter.FollowCountCallback
import com.melritec.common.dataCenter.StockFollowCountDataCenter
import com.melritec.common.global.entity.StockDetail.OvernightPrice
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.global.entity.StockStart
import com.melritec.common.global.entity.StockStartWrap
import com.melritec.common.kotlin.extends_.parseCount
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.ServiceRouter
import com.melritec.common.router.service.FollowAgentService
import com.melritec.common.router.service.IVolcengineService
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.core.network.NetworkRequest
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.LogUtils
import com.melritec.market.R
import com.melritec.market.R2
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView
import com.melritec.market.util.LifecycleUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import appcontext.AppContextHolder
import textstyle.ViewTextHelper
import follow.FollowActionListener
import callback.RequestCallback2
import lb.push.quote.gateway.OSLQuoteDetail
import callback.DataCallback
import quote.detail.StockQuote
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatLinearLayout
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 标的详情 - 大家也在关注 模块
 */
class StockRelatedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseStockDetailView(context, attrs, defStyleAttr), FollowCountCallback,
    RecommendItemAdapter.OnItemActionListener {

    /**
     * Both getters go through the base class's stockDetailInterface on every access, so they
     * always see its current stock detail.
     */
    private val mStockDetailInterface get() = stockDetailInterface
    private val mStockDetail get() = stockDetailInterface.stockDetail

    companion object {
        private const val TAG = "StockRelatedViewTag"
        /**
         * Number of rows shown in compact mode; when more unfollowed stocks than this come back,
         * the "more" entrance is shown.
         */
        private const val MAX_SHOW_COUNT = 3
    }

    /**
     * The "more" entrance. In full data mode it is hidden and its click only records tracking.
     */
    @BindView(R2.id.market_stock_related_entrance)
    lateinit var mTvEntrance: TextView

    @BindView(R2.id.market_stock_related_module_title)
    lateinit var mModuleTitle: TextView

    @BindView(R2.id.market_related_stock_rv)
    lateinit var mRelatedStockRv: RecyclerView

    @BindView(R2.id.market_related_stock_root_view)
    lateinit var mRootView: SkinCompatLinearLayout

    @BindView(R2.id.market_related_stock_content_view)
    lateinit var mContentView: SkinCompatLinearLayout

    /**
     * Header block with the current stock's name, code, price, change and status tag; shown only
     * in full data mode.
     */
    @BindView(R2.id.market_multi_heads_info)
    lateinit var mFullDataModeHeadStockInfo: RelativeLayout

    @BindView(R2.id.head_tv_related_stock_name)
    lateinit var mHeadRelatedStockName: TextView

    @BindView(R2.id.head_tv_related_stock_code)
    lateinit var mHeadRelatedStockCode: TextView

    @BindView(R2.id.head_tv_related_stock_price)
    lateinit var mHeadRelatedStockPrice: TextView

    @BindView(R2.id.head_tv_related_stock_change)
    lateinit var mHeadRelatedStockChange: TextView

    @BindView(R2.id.head_tv_related_stock_tag)
    lateinit var mHeadRelatedStockTag: TextView

    /**
     * Guards loadRelatedStocks so it runs once per setCounterId/refreshData cycle. It is reset
     * only on request failure or by refreshData.
     */
    private var relatedRequested = false
    private var adapter: RecommendItemAdapter? = null
    private var fullDataMode: Boolean = false
    private val volcengineService: IVolcengineService = ServiceRouter.getVolcengineService()

    /**
     * Rows handed to the adapter. Every change here must be followed by a notify call on the
     * adapter to reach the screen.
     */
    private val relatedItems: MutableList<RelatedStockItem> = ArrayList()
    private var counterId = ""
    private var stockName = ""
    private var statusTag = ""
    /**
     * Keeps the last non-empty previous close, because updateHeadInfo ignores an empty one.
     */
    private var prevClose = ""
    private var lastDone = ""
    /**
     * Ids last subscribed to quote pushes: the related rows plus the current counterId.
     * onDetachedFromWindow unsubscribes with this same list.
     */
    private var counterIds = mutableListOf<String>()
    /**
     * Per counter id cache of merged push and fetch data. The resolve* methods read prices and
     * status from it.
     */
    private val quoteDetails = mutableMapOf<String, BaseQuoteDetail>()

    private val quoteSubscriber = object : QuoteSubscriber<OSLQuoteDetail.QuoteDetail> {

        // Resolved from the view tree, so it is only found once the view is attached under a
        // lifecycle owner.
        override fun getLifecycleOwner(): LifecycleOwner? = this@StockRelatedView.findViewTreeLifecycleOwner()

        override fun accept(cmdCode: Int) = cmdCode == 102

        // One push can update both a related row and the header. When its id is both a row and the
        // current stock, the detail is merged once for each.
        override fun onReceiveData(data: OSLQuoteDetail.QuoteDetail?) {
            data?.let {
                val lastDone = it.lastDone
                if (relatedItems.any { item -> item.counterId == it.counterId }) {
                    applyQuoteDetail(it)
                    updateRelatedItemByCounterId(it.counterId)
                }
                if (counterId == it.counterId) {
                    applyQuoteDetail(it)
                    refreshHeadQuote(it.counterId)
                }
            }
        }

        override fun onUnSubscribe() {
        }

        override fun onSubscribe() {
        }
    }

    /**
     * Assigned in init from the router. isFollowed, follow and unfollow all go through it.
     */
    private lateinit var followService: FollowAgentService

    init {
        // Inflation must come before ButterKnife.bind, otherwise the lateinit views would have
        // nothing to bind to.
        LayoutInflater.from(context).inflate(R.layout.detail_related_layout, this, true)
        ButterKnife.bind(this, this)
        mTvEntrance.setOnClickListener { v: View ->
            if (fullDataMode) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            // The current stock's quote from the base class. Its prices, resolved by session, are
            // passed to the related-stocks page so that page can show the same header.
            val stockDetailInterface = securityInfoProvider
            if (stockDetailInterface != null) {
                val prevClose = resolvePreClose(counterId, stockDetailInterface)
                val lastDone = resolveLastDonePrice(
                    counterId,
                    stockDetailInterface,
                    mStockDetailInterface.stockDetail
                )
                val statusTag = resolveStatusLabel(counterId, mStockDetailInterface.stockDetail)
                TrackUtils2.trackEvent(counterId, sensorModeName, "更多", "")
                AppRoutes.instance
                    .openRelatedStocks(
                        counterId,
                        mStockDetail.stock_name,
                        prevClose,
                        lastDone,
                        statusTag
                    ).navigate()
            } else {
                LogUtils.e(
                    TAG,
                    "Failed to navigate to single page because iBaseSecurityInfoProvide is null when mCounterId: $counterId"
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // The router's target is cast to FollowAgentService. The filtering in bindStockData and
        // the follow toggles depend on it.
        followService = AppRoutes.instance
            .openFollowAgentService()
            .navigate()
            .target() as FollowAgentService
        // Text colors come from the skin resources, so they follow the active skin.
        mModuleTitle.setTextColor(
            SkinCompatResources.getColor(
                context,
                R.color.text_color_1
            )
        )
        ViewTextHelper.setupFont(mModuleTitle)
        mHeadRelatedStockName.setTextColor(
            SkinCompatResources.getColor(
                context,
                R.color.text_color_1
            )
        )
        ViewTextHelper.setupFont(mHeadRelatedStockName)
        mHeadRelatedStockPrice.setTextColor(
            SkinCompatResources.getColor(
                context,
                R.color.text_color_1
            )
        )
    }

    /**
     * A null stocks list leaves the current rows untouched. Otherwise rows are rebuilt from the
     * stocks not already followed, each starting with count -1 and isFollowed false. Example: 5
     * unfollowed stocks in compact mode give 3 rows and a visible entrance; exactly 3 give 3 rows
     * and a hidden entrance.
     */
    private fun bindStockData(mStockData: RelatedStockData) {
        mStockData.stocks?.let {
            relatedItems.clear()
            // filter out followed stocks
            val items = it.filterNot { item -> followService.isFollowed(item.counterId) }
                .map { infoItem ->
                    RelatedStockItem(
                        infoItem.counterId, infoItem.stockName, infoItem.market,
                        infoItem.nameCn, infoItem.nameEn, infoItem.prevClose,
                        infoItem.lastDone, infoItem.tradeStatus, infoItem.changeRate, infoItem.tag,
                        -1, false
                    )
                }.apply {
                    if (fullDataMode) {
                        relatedItems.addAll(this)
                    } else {
                        repeat((Math.min(this.size, MAX_SHOW_COUNT))) { idx ->
                            relatedItems.add(this[idx])
                        }
                    }

                }
            // Compares the filtered list, not relatedItems, because relatedItems is already capped
            // at MAX_SHOW_COUNT.
            if (!fullDataMode && items.size > MAX_SHOW_COUNT) {
                mTvEntrance.visibility = View.VISIBLE
            } else {
                mTvEntrance.visibility = View.GONE
            }
            // In compact mode, an empty result hides the whole module. Full data mode keeps the
            // view with an empty list.
            if (!fullDataMode && relatedItems.size == 0) {
                visibility = View.GONE
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The adapter is created before refreshVisibility, so it exists when a load that
     * refreshVisibility starts returns its rows.
     */
    override fun setCounterId(counterId: String) {
        this.counterId = counterId
        initAdapter()
        refreshVisibility()
    }

    private fun refreshVisibility() {
        // The module is hidden for index counters and whenever the feature switch is off.
        // Otherwise it is shown and loads at most once until relatedRequested is reset.
        if (QuoteUtils.isIndexCounter(counterId) || !isRelatedEnabled()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            if (!relatedRequested) {
                relatedRequested = true
                loadRelatedStocks()
            }
        }
    }

    /**
     * For US stocks in the overnight session, it uses the detail's overnight last price (empty if
     * absent). In the pre-trade session it uses the detail's market price when non-empty, else the
     * quote's last price. Every other case uses the quote's last price.
     */
    private fun resolveLastDonePrice(
        counterId: String,
        baseInfoProvide: StockQuote,
        stockDetail: StockDetail?
    ): String {
        return when {
            QuoteUtils.isUsStock(counterId) &&
                    QuoteUtils.isOvernightStatus(baseInfoProvide.tradeStatus) ->
                stockDetail?.overnight_price?.last_done.orEmpty()

            QuoteUtils.isUsStock(counterId) &&
                    QuoteUtils.isPreTradeStatus(baseInfoProvide.tradeStatus, true) ->
                stockDetail?.market_price?.takeIf { it.isNotEmpty() } ?: baseInfoProvide.lastDone

            else -> baseInfoProvide.lastDone
        }.orEmpty()
    }

    /**
     * Picks the reference price paired with resolveLastDonePrice. Overnight uses the overnight
     * previous close from mStockDetail. Pre-trade asks QuoteUtils.getPreTradePrice with the
     * status, pre-trade close and last price. Other cases use the quote's previous close. Null
     * becomes "".
     */
    private fun resolvePreClose(
        counterId: String,
        baseInfoProvide: StockQuote
    ): String {
        return when {
            QuoteUtils.isUsStock(counterId) &&
                    QuoteUtils.isOvernightStatus(baseInfoProvide.tradeStatus) ->
                mStockDetail?.overnight_price?.prev_close

            QuoteUtils.isUsStock(counterId) &&
                    QuoteUtils.isPreTradeStatus(baseInfoProvide.tradeStatus, true) ->
                QuoteUtils.getPreTradePrice(
                    baseInfoProvide.tradeStatus,
                    baseInfoProvide.pretradeClose,
                    baseInfoProvide.lastDone
                )

            else -> baseInfoProvide.preClose
        }.orEmpty()
    }

    /**
     * A label is produced only for non-index US stocks with a detail. The pre-market, overnight
     * and after-hours checks run in that order, and the first match wins.
     */
    private fun resolveStatusLabel(counterId: String, stockDetail: StockDetail?): String {
        return when {
            QuoteUtils.isIndexCounter(counterId) -> ""
            !QuoteUtils.isUsStock(counterId) -> ""
            stockDetail == null -> ""
            QuoteUtils.isUsPrevStatus(stockDetail.trade_status) ->
                AppContextHolder.getContext().getString(R.string.market_trade_status_us_prev)

            QuoteUtils.isOvernightStatus(stockDetail.trade_status) ->
                AppContextHolder.getContext().getString(R.string.market_trade_status_us_overnight)

            QuoteUtils.isUsAfterStatus(stockDetail.trade_status) ->
                AppContextHolder.getContext().getString(R.string.market_trade_status_us_after)

            else -> ""
        }
    }

    /**
     * Cached-detail counterpart of resolveLastDonePrice, used for both rows and header when pushes
     * or fetches arrive.
     */
    private fun resolveLastDone(it: BaseQuoteDetail): String {
        return when {
            QuoteUtils.isUsStock(it.counter_id) &&
                    QuoteUtils.isOvernightStatus(it.trade_status) ->
                it.overnight_price?.last_done

            QuoteUtils.isUsStock(it.counter_id) &&
                    QuoteUtils.isPreTradeStatus(it.trade_status, true) ->
                it.market_price?.takeIf { price -> price.isNotEmpty() } ?: it.last_done

            else -> it.last_done
        }.orEmpty()
    }

    /**
     * Cached-detail counterpart of resolvePreClose. Each branch reads the same fields that
     * fetchQuoteDetail copies into the cache.
     */
    private fun resolvePrevClose(it: BaseQuoteDetail): String {
        return when {
            QuoteUtils.isUsStock(it.counter_id) &&
                    QuoteUtils.isOvernightStatus(it.trade_status) ->
                it.overnight_price?.prev_close

            QuoteUtils.isUsStock(it.counter_id) &&
                    QuoteUtils.isPreTradeStatus(it.trade_status, true) ->
                QuoteUtils.getPreTradePrice(
                    it.trade_status,
                    it.pretrade_close,
                    it.last_done
                )

            else -> it.prev_close
        }.orEmpty()
    }

    /**
     * Same label rules as the StockDetail overload, minus the null check, since the cached entry
     * is never null here.
     */
    private fun resolveStatusLabel(stockDetail: BaseQuoteDetail): String {
        return when {
            QuoteUtils.isIndexCounter(stockDetail.counter_id) -> ""
            !QuoteUtils.isUsStock(stockDetail.counter_id) -> ""
            QuoteUtils.isUsPrevStatus(stockDetail.trade_status) ->
                AppContextHolder.getContext().getString(R.string.market_trade_status_us_prev)

            QuoteUtils.isOvernightStatus(stockDetail.trade_status) -> {
                AppContextHolder.getContext().getString(R.string.market_trade_status_us_overnight)
            }

            QuoteUtils.isUsAfterStatus(stockDetail.trade_status) -> {
                AppContextHolder.getContext().getString(R.string.market_trade_status_us_after)
            }

            else -> ""
        }
    }

    /**
     * Runs only once per view. With the item animator removed, the frequent notifyItemChanged
     * calls from price pushes rebind rows without change animations.
     */
    private fun initAdapter() {
        if (null == adapter) {
            mRelatedStockRv.layoutManager = LinearLayoutManager(context)
            mRelatedStockRv.itemAnimator = null
            adapter = RecommendItemAdapter(context, relatedItems).also {
                it.setOnItemActionListener(this@StockRelatedView)
            }
            mRelatedStockRv.adapter = adapter
        }
    }

    private fun isRelatedEnabled(): Boolean {
        // Both the app config and the tenant config must enable the feature; if either is off, the
        // module stays hidden.
        return AppConfigManager.getInstance().isFeatureEnabled("People_Also_Like") &&
                TenantConfigManager.getInstance().isFeatureEnabled("People_also_like")
    }

    private fun loadRelatedStocks() {
        val request: NetworkRequest<RelatedStockData> = MarketApi.INSTANCE.getRelatedStockInfo(
            counterId
        )
        // Without a lifecycle owner, no request is made and relatedRequested stays true, so
        // nothing retries until refreshData.
        val lifecycleOwner: LifecycleOwner = LifecycleUtils.findOwner(context, this) ?: return
        request.bindLifecycle(lifecycleOwner)
        request.execute(object : RequestCallback2<RelatedStockData> {
            override fun onReqSuccess(result: RelatedStockData?) {
                super.onReqSuccess(result)
                result?.let { stockData ->
                    LogUtils.d(TAG, "loadNetData stockData is $stockData")
                    LogUtils.d(TAG, "loadNetData stockData list size is ${stockData.stocks.size}")
                    bindStockData(stockData)
                    // Runs after bindStockData, so the subscriptions cover the final, filtered and
                    // capped rows.
                    getAdditionalInfo()
                }
            }

            override fun onReqFailed(reqCode: Int, errorMsg: String?) {
                super.onReqFailed(reqCode, errorMsg)
                // Clearing the flag lets the next refreshVisibility call retry the load.
                relatedRequested = false
            }
        })
    }

    /**
     * Fetches the full stock detail and copies the session fields into the cache entry. Those
     * fields are overnight prices, previous close, last price, status, pre-trade close and market
     * price. It then refreshes the matching row and/or header. Any exception during the merge is
     * only printed.
     */
    private fun fetchQuoteDetail(reloadCounterId: String) {
        QuoteDataCenter.getInstance().requestStockDetail(
            reloadCounterId,
            object : DataCallback<StockDetail>() {
                override fun onSuccess(netData: StockDetail) {
                    try {
                        val counterId = netData.counter_id
                        val detail = quoteDetails.getOrPut(counterId) { BaseQuoteDetail() }
                        // Guarantees an overnight price object so the two copies below have a
                        // target. The copies run only when the response carries overnight prices.
                        if (detail.overnight_price == null) {
                            detail.overnight_price = OvernightPrice()
                        }
                        netData.overnight_price?.let {
                            detail.overnight_price?.prev_close = it.prev_close
                            detail.overnight_price?.last_done = it.last_done
                        }
                        detail.prev_close = netData.prev_close
                        detail.last_done = netData.last_done
                        detail.trade_status = netData.trade_status
                        detail.pretrade_close = netData.pretrade_close
                        detail.market_price = netData.market_price
                        detail.counter_id = netData.counter_id
                        quoteDetails[netData.counter_id] = detail
                        if (relatedItems.any { it.counterId == netData.counter_id }) {
                            updateRelatedItemByCounterId(netData.counter_id)
                        }
                        if (this@StockRelatedView.counterId == netData.counter_id) {
                            refreshHeadQuote(netData.counter_id)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // A failed fetch changes nothing; the cache keeps its earlier values.
                override fun onFailure(failMessage: String, failCode: Int) {
                    super.onFailure(failMessage, failCode)
                }
            })
    }


    /**
     * 更新当前标的头信息
     *
     * @param lastDone  最新价
     * @param prevClose 昨收
     */
    private fun updateHeadInfo(prevClose: String, lastDone: String, statusTag: String) {
        // An empty previous close keeps the stored one, while lastDone and the tag are always
        // replaced.
        if (prevClose.isNotEmpty()) {
            this.prevClose = prevClose
        }
        this.lastDone = lastDone
        this.statusTag = statusTag
        val fLastDone = lastDone.toFloatOrNull() ?: 0f
        val fPrevClose = this.prevClose.toFloatOrNull() ?: 0f

        // The change rate is (last - prev) / prev × 100, rounded half-up to two decimals. Example:
        // prev 12.34, last 12.5 gives 1.2966…, shown as 1.30. If either price is zero or
        // unparseable, the change view keeps its previous text.
        if (fPrevClose != 0f && fLastDone != 0f) { // 避免除0错误
            var fChangeRate =
                BigDecimal((((fLastDone - fPrevClose) / fPrevClose) * 100).toDouble()).setScale(
                    2, RoundingMode.HALF_UP
                ).toFloat()
            StockTextStyler.applyChangeStyle(
                context,
                mHeadRelatedStockChange,
                fChangeRate
            )
        }
        mHeadRelatedStockPrice.text = this.lastDone
        if (statusTag.isNotEmpty()) {
            mHeadRelatedStockTag.visibility = View.VISIBLE
            mHeadRelatedStockTag.text = statusTag
            mHeadRelatedStockTag.setTextColor(
                SkinCompatResources.getColor(
                    context,
                    R.color.text_color_2
                )
            )
            mHeadRelatedStockTag.setBackgroundResource(R.drawable.related_labels_bg)
        } else {
            mHeadRelatedStockTag.visibility = View.GONE
        }
    }

    /**
     * Nothing happens when the id is not cached yet or the resolved last price is empty, so the
     * header is not blanked.
     */
    private fun refreshHeadQuote(counterId: String) {
        val detail = quoteDetails[counterId] ?: return
        val lastDone = resolveLastDone(detail)
        val prevClose = resolvePrevClose(detail)
        val statusTag = resolveStatusLabel(detail)
        if (lastDone.isNotEmpty()) {
            updateHeadInfo(prevClose, lastDone, statusTag)
        }
    }

    /**
     * Builds the id list once and uses it for both the quote subscription and the follow-count
     * request. The follow-count request includes the current stock, although onSuccess only
     * applies counts to rows. Follow state is read from followService for each row.
     */
    private fun getAdditionalInfo() {
        counterIds.clear()
        counterIds = relatedItems.map { it.counterId }.toMutableList()
        counterIds.add(counterId)
        QuoteDataCenter.getInstance().subscribeQuoteDetail(counterIds, quoteSubscriber)
        StockFollowCountDataCenter.instance.requestCountsWithCallback(counterIds, this)
        relatedItems.forEach {
            it.isFollowed = followService.isFollowed(it.counterId)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only the first row with this id is updated, and only that row is rebound. An empty last
     * price skips the update. An empty previous close keeps the old one, but the status tag is
     * always replaced, so it can be cleared.
     */
    private fun updateRelatedItemByCounterId(counterId: String) {
        val detail = quoteDetails[counterId] ?: return
        val statusTag = resolveStatusLabel(detail)
        val lastDone = resolveLastDone(detail)
        val prevClose = resolvePrevClose(detail)
        if (lastDone.isEmpty()) {
            return
        }
        relatedItems.withIndex().firstOrNull { it.value.counterId == counterId }?.let { indexed ->
            val item = indexed.value
            item.lastDone = lastDone
            if (prevClose.isNotEmpty()) {
                item.prevClose = prevClose
            }
            item.statusTag = statusTag
            adapter?.notifyItemChanged(indexed.index)
        }
    }

    /**
     * Merges a push into the cache entry for its id, creating the entry if needed. When the merged
     * trade status differs from the one before the merge, it fetches the full detail to refresh
     * the session-specific fields the resolve* methods choose between.
     */
    private fun applyQuoteDetail(data: OSLQuoteDetail.QuoteDetail) {
        val detail = quoteDetails.getOrPut(data.counterId) { BaseQuoteDetail() }
        val sourceTradeStatus = detail.trade_status
        QuoteDetailMapper.updateFromPushDetail(data, detail)
        detail.counter_id = data.counterId
        quoteDetails[data.counterId] = detail
        if (sourceTradeStatus != detail.trade_status) {
            fetchQuoteDetail(data.counterId)
        }
    }

    /**
     * Exposes the same subscriber instance used in getAdditionalInfo and onDetachedFromWindow.
     */
    val mWsQuoteDetail: QuoteSubscriber<OSLQuoteDetail.QuoteDetail>
        get() = quoteSubscriber

    override fun getSensorModeName(): String = "大家也在关注"


    /**
     * Toggles follow state for a row. In both branches the callback ignores success and re-reads
     * the state from followService. It then reloads counts for the related ids only. A newly
     * followed stock stays in the list; the followed filter only applies when data is bound.
     */
    override fun onFollowClick(data: RelatedStockItem) {
        TrackUtils2.trackEvent(counterId, sensorModeName, "关注", "")
        if (!data.isFollowed) {
            followService.follow(data.stockName, data.counterId, object : FollowActionListener {
                override fun onResult(success: Boolean) {
                    relatedItems.withIndex().firstOrNull { it.value.counterId == data.counterId }
                        ?.let { indexed ->
                            val item = indexed.value
                            item.isFollowed = followService.isFollowed(item.counterId)
                            adapter?.notifyItemChanged(indexed.index)
                        }
                    val counterIds = relatedItems.map { it.counterId }
                    StockFollowCountDataCenter.instance
                        .requestCountsWithCallback(counterIds, this@StockRelatedView)
                }
            })
        } else {
            followService.unfollow(
                data.counterId,
                object : FollowActionListener {
                    override fun onResult(success: Boolean) {
                        relatedItems.withIndex().firstOrNull { it.value.counterId == data.counterId }
                            ?.let { indexed ->
                                val item = indexed.value
                                item.isFollowed = followService.isFollowed(item.counterId)
                                adapter?.notifyItemChanged(indexed.index)
                            }
                        val counterIds = relatedItems.map { it.counterId }
                        StockFollowCountDataCenter.instance
                            .requestCountsWithCallback(counterIds, this@StockRelatedView)
                    }
                })
        }

    }

    /**
     * Opens the tapped stock's detail page as a one-item list starting at position 0.
     */
    override fun onNameClick(item: RelatedStockItem) {
        TrackUtils2.trackEvent(counterId, sensorModeName, "标的名称", item.counterId)
        AppRoutes.instance
            .openStockDetail(0, arrayListOf(item.counterId))
            .navigate()
    }

    fun setViewMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // Views whose layout params carry no margins are left unchanged.
        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        layoutParams.setMargins(left, top, right, bottom)
        view.layoutParams = layoutParams
    }

    /**
     * Counts are keyed by counter id; a missing count becomes 0, and if an id repeats, the last
     * entry wins. Rows absent from the response keep their current count, which is -1 until a
     * count arrives.
     */
    override fun onSuccess(result: StockStartWrap?) {
        if (result == null) return
        val starList: List<StockStart>? = result.stars
        if (starList != null) {
            val map = LinkedHashMap<String, Int>()
            starList.forEach { item ->
                val id = item.counter_id.orEmpty()
                val count = item.count?.let { parseCount(it) } ?: 0
                map[id] = count
            }
            relatedItems.forEach { item ->
                val count = map[item.counterId]
                if (count != null) {
                    item.count = count
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Fills the full-data-mode header and replaces counterId, but does not start a load; that
     * happens only through setCounterId or refreshData. An empty prevClose keeps the earlier value
     * through updateHeadInfo.
     */
    fun bindStockHeader(
        counterId: String,
        stockName: String,
        prevClose: String,
        lastDone: String,
        statusTag: String
    ) {
        this.counterId = counterId
        this.stockName = stockName
        this.statusTag = statusTag
        mHeadRelatedStockName.text = this.stockName
        StockTextStyler.applyCodeStyle(
            context,
            mHeadRelatedStockCode,
            QuoteUtils.getMarketFromCounterId(counterId),
            QuoteUtils.getIdFromCounterId(counterId)
        )
        updateHeadInfo(prevClose, lastDone, this.statusTag)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        volcengineService.log("StockRelatedView", "onDetachedFromWindow")
        // Unsubscribes using counterIds as last built; before getAdditionalInfo has run, that list
        // is empty.
        QuoteDataCenter.getInstance().unsubscribeQuoteDetail(counterIds, quoteSubscriber)
    }

    /**
     * Follow-count failures are only logged; rows keep their existing counts.
     */
    override fun onFailure(reqCode: Int, errorMsg: String?) {
        LogUtils.w("StockRelatedViewTag", "get focus count fail message:$errorMsg")
    }

    /**
     * Clearing the flag first makes refreshVisibility load again whenever the module is visible.
     */
    override fun refreshData() {
        relatedRequested = false
        refreshVisibility()
    }

    /**
     * Only restyles the view. bindStockData reads fullDataMode when data arrives, so the mode must
     * be set before then to get the uncapped list.
     */
    fun setFullDataMode(isFullDataMode: Boolean) {
        fullDataMode = isFullDataMode
        if (fullDataMode) {
            setBackgroundColor(
                SkinCompatResources.getColor(
                    context,
                    R.color.tag_bg_color
                )
            )
            mTvEntrance.visibility = View.GONE
            mRootView.setPadding(0, 0, 0, 0)
            mContentView.setBackgroundResource(
                SkinCompatResources.getTargetResId(
                    context,
                    R.drawable.common_front_bg_color_1_r2_top
                )
            )
            mRelatedStockRv.setPadding(0, 0, 0, DensityUtils.dp(16f))
            mRelatedStockRv.clipToPadding = false
            mFullDataModeHeadStockInfo.visibility = View.VISIBLE
            mModuleTitle.visibility = View.GONE
        } else {
            // The entrance is shown here unconditionally; the next bindStockData call hides it
            // again unless more than MAX_SHOW_COUNT stocks remain.
            mTvEntrance.visibility = View.VISIBLE
            mContentView.setBackgroundResource(
                SkinCompatResources.getTargetResId(
                    context,
                    R.drawable.common_front_bg_color1
                )
            )
            mRelatedStockRv.setPadding(0, 0, 0, DensityUtils.dp(11f))
            mFullDataModeHeadStockInfo.visibility = View.GONE
            mModuleTitle.visibility = View.VISIBLE
        }
    }
}
