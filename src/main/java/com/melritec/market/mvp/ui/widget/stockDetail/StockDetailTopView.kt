/*
 * Renders the header of a security detail page: the name and symbol, the last price with its
 * change and percent, the market status and time, a delay tag, a follow toggle with a follow
 * count, a refresh button and a popup for switching between the same security's markets. Full
 * detail callbacks (onStockDetail, onOptionDetail, onWarrantDetail, onMarketClear) and attachment
 * call refreshQuoteInfo, which takes a fresh quote snapshot from the host into stockQuote and then
 * runs every update step. Push callbacks (onQuoteDetail, onOptionPrice) reuse the held stockQuote
 * and redraw only the price, status and time. Host actions go out through OperationListener, while
 * follow changes go through the follow agent service and EventBus. Attaching registers the quote
 * listener, the EventBus subscriber and the config listener, and detaching removes all three.
 */
package com.melritec.market.mvp.ui.widget.stockDetail

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.android.libui.marquee.MarqueTextView
import com.melritec.android.libui.widget.DividerItemDecoration
import com.melritec.android.libui.widget.WeakNetworkLoadingView
import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.TopicStockTrendData
import com.melritec.android.mdmarket.export.router.MarketConfigureService
import com.melritec.android.mdmarket.export.util.DateTimeUtils
import com.melritec.common.dataCenter.StockFollowCountDataCenter
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.dpToPx as dpToPxF
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteDelayUtils
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.entity.WarrantDetail
import com.melritec.common.uiLib.listener.RecyclerItemClickListener
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.ViewThemeHelper
import com.melritec.common.utils.foldscreen.FoldScreenUtils
import com.melritec.common.utils.trackdata.TrackDataUtils
import com.melritec.libplayer.util.ScreenUtils
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.StringUtils
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.config.MarketConfig
import com.melritec.market.config.MarketSessionConfig
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.FollowAgentService
import com.melritec.market.mvp.model.entity.re.ReStockIndustry
import com.melritec.market.mvp.ui.dialog.StockListSelectionDialog
import com.melritec.market.mvp.ui.utils.StockDetailUtils
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView
import com.melritec.market.mvp.ui.widget.stockDetail.base.QuoteColorProvider
import com.melritec.watchlist.export.router.WatchListManagerService

import global.longbridge.libpierui.popup.RelativePopupWindow

import callback.RequestCallback
import eventbus.EventBusHelper
import events.FollowEvent
import events.QuoteLastHideEvent
import follow.FollowActionListener
import marketrouter.TrackerHelper
import quote.detail.QuoteListener
import quote.detail.StockQuote
import swipe.StockSwipeEvent
import textstyle.ViewTextHelper
import watchlist.ServiceLocator

import java.lang.ref.WeakReference

import kotlin.math.max

import lb.push.quote.gateway.OSLQuoteDetail
import lb.push.quote.gateway.QuoteMarketTimeOuterClass
import lb.push.quote.gateway.QuoteOptionPriceOuterClass
import lb.quote.gateway.MarketClearOuterClass
import lb.quote.gateway.OptionDetailResponseOuterClass

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import skin.support.content.res.SkinCompatResources

import unnamed.isViewVisible

/**
 * @desc: 标的报价区-头部视图
 */
class StockDetailTopView : BaseStockDetailConstraintView {
    /**
     * Shortcut to the inherited host interface; nearly every update reads the counter id and the
     * stock, option or warrant detail from it and returns early when it is null.
     */
    private val stockDetailView get() = stockDetailInterface
    /**
     * Backed by the inherited securityInfoProvider; refreshQuoteInfo replaces it with the host's
     * snapshot, and all the other update methods only read it.
     */
    private var stockQuote: StockQuote?
        get() = securityInfoProvider
        set(value) {
            securityInfoProvider = value
        }

    /**
     * Lets callers pass Int dp values; the imported extension returns the pixel size as a Float.
     */
    private fun dpToPx(dp: Int): Float = dp.dpToPxF()

    /**
     * Callbacks to the host page: this view only reports back, closing, refreshing, following,
     * swiping and the counter picked in the market popup, and the host acts on them.
     */
    interface OperationListener {
        fun onCounterSelected(counterId: String)
        fun onFinish()
        fun onRefresh()
        fun onFollowed()
        fun onSwipeToPrevious()
        fun onSwipeToNext()
    }

    /**
     * The constructor inflates the layout before its first use of any of these id-bound views.
     */
    private val ivRefresh: ImageView by bindView(R.id.iv_refresh)
    private val weakLoading: WeakNetworkLoadingView by bindView(R.id.weak_loading)
    private val ivBack: ImageView by bindView(R.id.iv_back)
    private val llFollowStatus: LinearLayout by bindView(R.id.ll_follow_status)
    private val ivFollowStatus: ImageView by bindView(R.id.iv_follow_status)
    private val tvFollowCount: TextView by bindView(R.id.tv_follow_count)
    /**
     * Edit-follow entry, shown after a successful follow or a long press on the follow button and
     * hidden again 2 seconds later by HideEditFollowRunnable.
     */
    private val viewEditFollow: EditFollowView by bindView(R.id.view_edit_follow)
    private val tvLastPriceChg: TextView by bindView(R.id.tv_last_price_chg)
    private val tvTradeSession: TextView by bindView(R.id.tv_trade_session)
    /**
     * Status and time are shown or hidden together; updateLayoutVisibility keeps this group and
     * llPriceInfo as alternatives.
     */
    private val groupMarketStatusAndTime: Group by bindView(R.id.group_market_status_and_time)
    private val tvStockDetailTopLite: TextView by bindView(R.id.tv_stock_detail_top_lite)
    private val tvMarketDelay: TextView by bindView(R.id.tv_market_delay)
    private val tvMarketStatus: TextView by bindView(R.id.tv_market_status)
    private val tvMarketTime: TextView by bindView(R.id.tv_market_time)
    private val ivMarketIcon: ImageView by bindView(R.id.iv_market_icon)
    private val ivDownArrow: ImageView by bindView(R.id.iv_down_arrow)
    private val tvStockNameCode: MarqueTextView by bindView(R.id.tv_stock_name_code)
    private val ivFollowProgress: ProgressBar by bindView(R.id.iv_follow_progress)
    private val llPriceInfo: LinearLayout by bindView(R.id.ll_price_info)
    /**
     * The title touch area: its touch listener sends every event to mGestureDetector for swipes
     * and taps.
     */
    private val touchView: View by bindView(R.id.v_touch_area)
    private val viewClickPrice: View by bindView(R.id.view_click_price)
    /**
     * Its left edge marks where the right-hand icons start, which updateAnchorWidth uses to
     * reserve space on the right.
     */
    private val barrierRightIcons: Barrier by bindView(R.id.barrier_right_icons)

    /**
     * Follow count shown in tvFollowCount; loadStarCount fetches it only while it is 0 or less,
     * and follow changes add or subtract 1.
     */
    private var starCount = 0
    /**
     * Assigned only in onMarketSelectClick, so dismissPopup and the item click can only run after
     * a popup has been built there.
     */
    private lateinit var popupWindow: RelativePopupWindow
    var isDrawOpen = false
    /**
     * Last price string that onClickPrice hands to the host; updatePriceInfo overwrites it only
     * with non-null values, and reset clears it.
     */
    private var lastDone: String? = null
    /**
     * Set from QuoteLastHideEvent; on the quote tab it decides whether the price row replaces the
     * status and time group.
     */
    var quoteFragmentLastDoneHide = false
    var mTab: String? = null
    /**
     * Market cache; formatMarketTime fills it only when it is empty, while updateStockNameCode
     * overwrites it on every call.
     */
    private var market: String = ""
    /**
     * Fetched once for the current counter and then reused while it is non-empty.
     */
    private var timePlaceholder: String = ""
    private var titleNameClickListener: OnClickListener? = null
    /**
     * Markets for the market popup, rebuilt by loadStockIndustries and read by index when a popup
     * row is clicked.
     */
    var mReStockIndustry: ArrayList<ReStockIndustry.StockIndustryMarket> = ArrayList()
    /**
     * Horizontal fling threshold in pixels: a fling from x=300 to x=240 gives an offset of 60,
     * which is above 50, so it counts as a swipe to the next item.
     */
    val flingDistance = 50f
    lateinit var mGestureDetector: GestureDetector
    private val marketConfigureService = TrackerHelper.marketConfigure().getProvider().get() as MarketConfigureService
    private val watchListManager = ServiceLocator.watchList().getProvider().get() as WatchListManagerService
    /**
     * Added in onAttachedToWindow and removed in onDetachedFromWindow, so config changes recompute
     * the refresh button's visibility only while attached.
     */
    private val configChangeListener = AppConfigManager.ConfigChangeListener { onRefreshStateChanged() }
    /**
     * True only when a host exists and QuoteDelayUtils reports the counter's quote as delayed;
     * updateDelayVisibility shows or hides the delay tag from it.
     */
    private val latency: Boolean get() {
        return stockDetailView?.let {
            QuoteDelayUtils.isDelayed(it.getCounterId(), it.getStockDetail())
        } ?: false
    }
    /**
     * Starts at -1 so the first real width always differs and gets applied; later, equal widths
     * are skipped so the same constraint is not posted again.
     */
    private var lastAnchorWidth = -1
    var operationListener: OperationListener? = null
    /**
     * Last timestamp written by the throttled branch of updateMarketTime; because it starts at 0,
     * the first positive timestamp always passes the 1-second check.
     */
    private var lastTimestamp: Long? = 0L

    /**
     * The tab decides both the price/status layout and whether refresh may show; an empty tab is
     * treated as the quote tab by updateRefreshVisibility.
     */
    override fun onTabChanged(tab: String?) {
        mTab = tab
        updateLayoutVisibility()
        updateRefreshVisibility()
    }

    /**
     * Order matters: the layout must be inflated before setupConstraints reads
     * tv_stock_name_code's parent, and follow state and count are loaded here only if the host
     * already knows a counter id.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.market_stock_detail_top_view2, this, true)

        setupConstraints()

        isClickable = true
        ViewTextHelper.setupMarquee(tvStockNameCode)
        ivRefresh.setOnClickListener { onRefreshClick() }
        // onDown returns true, so the touch listener reports the down as consumed and keeps
        // receiving the move and up events that onFling and onSingleTapUp need.
        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // The detector can report a fling without its starting down event; without a start
                // x there is no direction, so nothing happens.
                if (e1 == null) return false
                // A positive offset means the finger moved left (next item), a negative one means
                // it moved right (previous item); both directions also post a StockSwipeEvent.
                val offset = e1.x - e2.x
                return when {
                    offset > flingDistance -> {
                        operationListener?.onSwipeToNext()
                        EventBusHelper.post(StockSwipeEvent())
                        true
                    }
                    offset < -flingDistance -> {
                        operationListener?.onSwipeToPrevious()
                        EventBusHelper.post(StockSwipeEvent())
                        true
                    }
                    else -> {
                        return false
                    }
                }

            }

            // A tap first performs touchView's click, then either opens the market popup for
            // counters that support switching or falls back to the title click listener.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                touchView.performClick()
                if (QuoteUtils.supportsMarketSwitch(counterId)) {
                    onMarketSelectClick(touchView)
                } else {
                    titleNameClickListener?.onClick(touchView)
                }
                return super.onSingleTapUp(e)
            }
        })
        ivBack.setOnClickListener {
            onBackClick()
        }
        ViewThemeHelper.apply {
            applyIconTint(ivBack) //设置内容区域返回icon
            applyIconTint(ivRefresh)
        }
        llFollowStatus.setOnClickListener { onFollowClick() }
        llFollowStatus.setOnLongClickListener { onFollowLongClick() }
        // Without a counter id there is nothing to look up yet; refreshQuoteInfo sets the follow
        // icon later, and the count is loaded via resetStarCount after a market switch.
        if (!TextUtils.isEmpty(stockDetailView?.getCounterId())) {
            initFollowStatus()
            loadStarCount()
        }
        viewEditFollow.setOnClickListener { onEditFollowClick() }
        viewClickPrice.setOnClickListener { onClickPrice() }
        // Touches on the title area are routed through onTouchPrice, which splits them between the
        // price click view and the gesture detector.
        touchView.setOnTouchListener { v, event -> onTouchPrice(v, event) }
    }

    private fun onRefreshStateChanged() {
        updateRefreshVisibility()
    }

    /**
     * Always clears the loading state first, so this doubles as the end of a follow request; only
     * the unfollowed icon gets the theme tint.
     */
    private fun updateFollowStatus() {
        val stockDetailView = stockDetailView ?: return
        setFollowLoading(false)
        val followed = watchListManager.isFollowed(stockDetailView.getCounterId())
        ivFollowStatus.setImageResource(if (followed) R.mipmap.common_stock_item_follow else R.mipmap.market_iv_stock_detail_unfollow)
        if (!followed) {
            ViewThemeHelper.applyIconTint(ivFollowStatus)
        }
    }

    /**
     * Decision chain: hidden for market-switch counters, hidden on any tab other than "quote", and
     * otherwise shown only when the sub-market allows refresh, the template is not static and the
     * counter has quotes. For example, mTab "news" hides it, and an empty mTab falls through to
     * the quote checks.
     */
    private fun updateRefreshVisibility() {
        val stockDetailView = stockDetailView ?: return
        val counterId = stockDetailView.getCounterId()
        if (counterId.isNullOrEmpty()) return
        if (QuoteUtils.supportsMarketSwitch(counterId)) {
            ivRefresh.visibility = View.GONE
            return
        }
        // 仅在行情 tab 下展示刷新按钮
        if (!TextUtils.isEmpty(mTab) && !TextUtils.equals(mTab, "quote")) {
            ivRefresh.visibility = View.GONE
            return
        }
        // With no quote yet, the current visibility is left unchanged.
        val stockQuote = stockQuote ?: return
        if (MarketSessionConfig.getInstance().isRefreshEnabled(stockQuote.subMarket)
                && !CommonConst.isStaticTpl(stockQuote.tpl)
                && !QuoteUtils.isUnQuote(counterId)) {
            ivRefresh.visibility = View.VISIBLE
        } else {
            ivRefresh.visibility = View.GONE
        }
        // The weak-network loader is bound to the refresh icon only while that icon is visible.
        if (ivRefresh.isViewVisible()) {
            weakLoading.bindTargetView(ivRefresh)
        }
    }

    private fun updateMarketIcon() {
        // The icon follows the market parsed from the view's counterId, not the host's.
        ivMarketIcon.setImageDrawable(context.getDrawable(QuoteUtils.getMarketIcon(QuoteUtils.getMarketFromCounterId(counterId))))
    }

    private fun initFollowStatus() {
        updateFollowStatus()
    }

    /**
     * The timestamp is in seconds and becomes milliseconds for formatting. A null timestamp gives
     * the placeholder time text, 0 leaves the date empty, and any other value is formatted as
     * "MM.dd HH:mm:ss" in the market's zone, falling back to the placeholder if formatting yields
     * nothing. A non-trading status with timestamp 0 always returns "".
     */
    private fun formatMarketTime(tradeStatus: Int, timestamp: Long?): String {
        stockQuote ?: return ""
        stockDetailView ?: return ""
        // Both caches are filled lazily from the host's counter id the first time they are empty.
        if (TextUtils.isEmpty(this.timePlaceholder)) {
            this.timePlaceholder = MarketConfig.getInstance().getTimePlaceholder(this.stockDetailView!!.getCounterId())
        }
        if (TextUtils.isEmpty(this.market)) {
            this.market = QuoteUtils.getMarketFromCounterId(this.stockDetailView!!.getCounterId())
        }
        var date = ""
        if (timestamp == null || timestamp != 0L) {
            if (timestamp != null) {
                date = DateTimeUtils.formatDateWithPattern(timestamp * 1000L, market, "MM.dd HH:mm:ss", true)
            }
            if (date.isEmpty()) {
                date = String.format(context.getString(R.string.market_place_holder_time), timePlaceholder)
            }
        }
        return if (QuoteUtils.isNotTradingStatus(tradeStatus) && timestamp != null && timestamp == 0L) {
            ""
        } else {
            date
        }
    }

    /**
     * Lite quotes with timestamp 0 blank the time, and a tradeStatus of 0 leaves it untouched.
     * When the feature flag or extended session applies, the detail's append_market_time flag
     * (false when missing) decides between a formatted time and a blank. Otherwise the throttled
     * path below runs.
     */
    private fun updateMarketTime(tradeStatus: Int, timestamp: Long?) {
        val stockQuote = stockQuote ?: return
        val stockDetailView = stockDetailView ?: return
        if (QuoteUtils.isLiteQuote(stockDetailView.getCounterId()) && timestamp != null && timestamp == 0L) {
            tvMarketTime.text = ""
            return
        }
        if (tradeStatus == 0) return
        if (tradingStatusGreyKey || StockDetailUtils.isExtendedSessionEnabled(counterId, stockQuote.subMarket)) {
            // The flag is taken from the warrant, option or stock detail, matching the counter's
            // type.
            val append_market_time = when {
                QuoteUtils.isWarrant(stockDetailView.getCounterId()) -> {
                    stockDetailView.getWarrantDetail()?.status_desc?.append_market_time
                }
                QuoteUtils.isOption(stockDetailView.getCounterId()) -> {
                    stockDetailView.getOptionDetail()?.statusDesc?.appendMarketTime
                }
                else -> {
                    stockDetailView.getStockDetail()?.status_desc?.append_market_time
                }
            } ?: false
            if (append_market_time) {
                val formatMarketTime = formatMarketTime(tradeStatus, timestamp)
                tvMarketTime.text = formatMarketTime
            } else {
                tvMarketTime.text = ""
            }
            return
        }
        // 时间至少前进一秒才刷新
        if (null != timestamp && null != lastTimestamp) {
            if (timestamp - lastTimestamp!! >= 1L) {
                val formatMarketTime = formatMarketTime(tradeStatus, timestamp)
                lastTimestamp = timestamp
                tvMarketTime.text = formatMarketTime
            }
        }
    }

    /**
     * tradeStatus 1004 colours the text with color_tip_50 and every other status uses the title
     * subtitle colour; lite quotes then show only a placeholder.
     */
    private fun updateMarketStatus(tradeStatus: Int, subTradeStatus: Int) {
        val stockDetailView = stockDetailView ?: return
        if (tradeStatus == 1004) {
            tvMarketStatus.setTextColor(SkinCompatResources.getColor(context, R.color.color_tip_50))
        } else {
            tvMarketStatus.setTextColor(SkinCompatResources.getColor(context, R.color.title_bar_sub_title_text_color))
        }
        if (QuoteUtils.isLiteQuote(stockDetailView.getCounterId())) {
            tvMarketStatus.setText(R.string.market_text_placeholder)
            return
        }
        val marketStatusName = marketConfigureService.getTradeStatusName(context, tradeStatus, subTradeStatus)
        // Description text from the warrant, option or stock detail, matching the counter's type,
        // or "" when it is missing.
        val statusDesc: CharSequence = when {
            QuoteUtils.isWarrant(stockDetailView.getCounterId()) -> {
                stockDetailView.getWarrantDetail()?.status_desc?.status_desc
            }
            QuoteUtils.isOption(stockDetailView.getCounterId()) -> {
                stockDetailView.getOptionDetail()?.statusDesc?.statusDesc
            }
            else -> {
                stockDetailView.getStockDetail()?.status_desc?.status_desc
            }
        } ?: ""
        // Needs stockQuote to be set; every caller reaches this after reading a non-null
        // stockQuote. Extended session shows only the description, even when empty; the feature
        // flag prefers the description and falls back to the configured name; otherwise the name
        // alone is shown.
        if (StockDetailUtils.isExtendedSessionEnabled(counterId, stockQuote!!.subMarket)) {
            tvMarketStatus.text = statusDesc
        } else {
            if (tradingStatusGreyKey) {
                tvMarketStatus.text = if (statusDesc.isNotEmpty()) statusDesc else marketStatusName
            } else {
                tvMarketStatus.text = marketStatusName
            }
        }
    }

    private fun onRefreshClick() {
        operationListener?.onRefresh()
    }

    /**
     * Runs only for counters that support market switching. On success, the list is rebuilt from
     * markets with a non-empty counter_id whose market, with A-shares counted as "CN", is among
     * the tenant's enabled markets, or from all of them when none are configured. A null markets
     * list or a failure keeps the old list.
     */
    private fun loadStockIndustries() {
        val counterId = stockDetailView?.getCounterId()
        if (!QuoteUtils.supportsMarketSwitch(counterId)) {
            return
        }
        MarketApi.INSTANCE.getStockIndustry(counterId).enqueue(object : RequestCallback<ReStockIndustry> {
            override fun onReqSuccess(result: ReStockIndustry?) {
                result?.markets?.let {
                    mReStockIndustry.clear()
                    it.forEach {
                        if (!TextUtils.isEmpty(it.counter_id)) {
                            val enabledMarkets = TenantConfigManager.getInstance().enabledMarkets
                            var market = QuoteUtils.getMarketFromCounterId(it.counter_id)
                            if (QuoteUtils.isAShare(it.counter_id)) {
                                market = "CN"
                            }
                            if (CollectionUtils2.isEmpty(enabledMarkets) || enabledMarkets?.contains(market) == true) {
                                mReStockIndustry.add(it)
                            }
                        }
                    }
                }
            }

            override fun onReqFailed(code: Int, message: String) {

            }
        })
    }

    /**
     * Does nothing until loadStockIndustries has filled the list. The popup drops down below this
     * view and fills the rest of the screen: a 2400px screen with a 200px header gives a 2200px
     * popup offset by 200px.
     */
    private fun onMarketSelectClick(view: View) {
        if (CollectionUtils2.isEmpty(mReStockIndustry)) {
            return
        }
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_select_market, null)
        // Tapping the popup's backdrop outside the list closes it.
        contentView.setOnClickListener { dismissPopup(it) }
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.addItemDecoration(DividerItemDecoration(context, 1))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.background = DrawableUtils.createRoundRectDrawable(
                R.color.front_bg_color_1,
                floatArrayOf(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        )
        recyclerView.adapter = MarketSelectAdapter(mReStockIndustry)
        recyclerView.addOnItemTouchListener(RecyclerItemClickListener(context, recyclerView, object : RecyclerItemClickListener.OnItemClickListener {
            // Closes the popup before telling the host which counter was picked, then zeroes and
            // refetches the follow count for the new counter.
            override fun onItemClick(view: View, position: Int) {

                popupWindow.dismiss()
                operationListener?.onCounterSelected(mReStockIndustry[position].counter_id)
                resetStarCount()
            }

            override fun onItemLongClick(view: View, position: Int) {

            }

        }))
        popupWindow = RelativePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context) - measuredHeight, true)
        popupWindow.animationStyle = 0
        popupWindow.showAsDropDown(this, 0, measuredHeight)
    }

    private fun dismissPopup(view: View) {
        popupWindow.dismiss()
    }

    private fun onBackClick() {
        operationListener?.onFinish()
    }


    /**
     * The display name comes from the watchlist service, falling back to the given name and then
     * to a placeholder. Non-option counters show "symbol name" in two colours: for symbol "ABC"
     * and name "Foo", characters 0..3 use text_color_1 and 3..7, including the space, use the
     * supplement colour. Options show the name alone.
     */
    private fun updateStockNameCode(stockName: String?, counterId: String) {
        market = QuoteUtils.getMarketFromCounterId(counterId)
        var stockNameShow = (ServiceLocator.watchList().getProvider().get() as WatchListManagerService)
                .getStockNameOrDefault(counterId, stockName)
        if (StringUtils.isEmpty(stockNameShow)) {
            stockNameShow = context.getString(R.string.common_text_placeholder)
        }
        if (!QuoteUtils.isOption(counterId)) {
            val symbol = QuoteUtils.getSymbolFromCounterId(counterId)
            val content = "$symbol $stockNameShow"
            val span = SpannableString(content)
            span.setSpan(ForegroundColorSpan(SkinCompatResources.getColor(context, R.color.text_color_1)), 0, symbol?.length
                    ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ForegroundColorSpan(SkinCompatResources.getColor(context, R.color.text_color_1_supplement)), symbol?.length
                    ?: 1, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvStockNameCode.text = span
        } else {
            tvStockNameCode.text = stockNameShow
        }
    }

    /**
     * Must run after updateStockNameCode, because it measures the current text. Market-switch
     * counters wrap the text if it fits in screen width minus 160dp, and otherwise fix the width
     * and scroll it as a marquee. Example: a 1080px screen at density 3 gives 600px, so 700px of
     * text becomes 600px wide. Other counters use width 0, which in ConstraintLayout means match
     * constraints.
     */
    private fun updateStockNameLayout() {
        val stockDetailView = stockDetailView ?: return
        val counterId = stockDetailView.getCounterId()
        val layoutParams = tvStockNameCode.layoutParams as ConstraintLayout.LayoutParams
        if (QuoteUtils.supportsMarketSwitch(counterId)) {
            ivMarketIcon.visibility = View.VISIBLE
            ivDownArrow.visibility = View.VISIBLE
            ViewThemeHelper.applyIconTint(ivDownArrow)
            val maxWidth = ScreenUtils.getScreenWidth(context) - dpToPx(160)
            val stockName = tvStockNameCode.paint.measureText(tvStockNameCode.text.toString())
            tvStockNameCode.maxWidth = Integer.MAX_VALUE
            if (stockName <= maxWidth) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tvStockNameCode.ellipsize = null
            } else {
                layoutParams.width = maxWidth.toInt()
                tvStockNameCode.ellipsize = TextUtils.TruncateAt.MARQUEE
            }
            layoutParams.marginEnd = dpToPx(8).toInt()
            tvStockNameCode.layoutParams = layoutParams
            updateMarketIcon()
        } else {
            ivMarketIcon.visibility = View.GONE
            ivDownArrow.visibility = View.GONE
            layoutParams.width = 0
            layoutParams.marginEnd = dpToPx(8).toInt()
            tvStockNameCode.maxWidth = Integer.MAX_VALUE
            tvStockNameCode.ellipsize = TextUtils.TruncateAt.MARQUEE
            tvStockNameCode.layoutParams = layoutParams
        }
    }

    /**
     * Passes the current followed state; toggleFollow then performs the opposite action.
     */
    private fun onFollowClick() {
        stockQuote ?: return
        stockDetailView ?: return
        toggleFollow(watchListManager.isFollowed(stockDetailView?.getCounterId()))
    }

    private fun updateDelayVisibility() {
        tvMarketDelay.visibility = if (latency) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Only reveals the edit-follow entry for 2 seconds; the follow state is not changed.
     */
    private fun onFollowLongClick(): Boolean {
        //只做显示
        viewEditFollow.visibility = View.VISIBLE
        viewEditFollow.postDelayed(HideEditFollowRunnable(this), 2000L)
        return true
    }

    /**
     * The progress bar and the follow button replace each other, so the button cannot be tapped
     * while a request is pending.
     */
    private fun setFollowLoading(loading: Boolean) {
        if (loading) {
            ivFollowProgress.visibility = View.VISIBLE
            llFollowStatus.visibility = View.GONE
        } else {
            ivFollowProgress.visibility = View.GONE
            llFollowStatus.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the group selection dialog for the current counter in the host's child fragment
     * manager.
     */
    private fun onEditFollowClick() {
        stockDetailView?.let {
            StockListSelectionDialog.newInstance(arrayOf(it.getCounterId())).show(it.getChildFragmentManager2(), "StockGroupSelectionDialog")
        }
    }

    /**
     * A null argument just redraws the count; true adds 1 and false subtracts 1. Counts of 0 or
     * less hide the view: from 0, a follow gives 1, which is then shown formatted.
     */
    private fun updateFollowCount(boolean: Boolean? = null) {
        if(boolean!=null)
            starCount += if (boolean)
                1
            else
                -1
        if (starCount <= 0) {
            tvFollowCount.visibility = View.GONE
        } else {
            tvFollowCount.visibility = View.VISIBLE
            tvFollowCount.text = StockFollowCountDataCenter.instance.formatCount(starCount)
        }
    }

    /**
     * Only reports a click once a price has been shown.
     */
    private fun onClickPrice() {
        if (!TextUtils.isEmpty(lastDone)) {
            stockDetailView?.onViewClicked(lastDone, null)
        }
    }

    /**
     * The rectangle is in screen coordinates, so it is compared with rawX and rawY. Events inside
     * it also go to the price click view, while the detector always sees every event and its
     * result decides whether the touch is consumed.
     */
    private fun onTouchPrice(v: View, event: MotionEvent): Boolean {
        val rect = Rect()
        viewClickPrice.getGlobalVisibleRect(rect)
        if (rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
            viewClickPrice.dispatchTouchEvent(event)
        }
        return mGestureDetector.onTouchEvent(event)
    }


    /**
     * Shows loading, then follows or unfollows through the follow agent. On success it posts
     * FollowEvent, redraws the icon and shifts the count, and a follow also shows the edit entry
     * for 2 seconds. On failure it only clears loading. The host message and tracking event are
     * sent at once, without waiting for the result.
     */
    private fun toggleFollow(followed: Boolean) {
        val stockDetailView = stockDetailView ?: return
        val counterId = stockDetailView.getCounterId()
        val followActionListener = object : FollowActionListener {
            override fun onFollowFailed() {
                setFollowLoading(false)
            }

            override fun onFollowChanged(isFollowed: Boolean) {
                EventBusHelper.post(FollowEvent())
                updateFollowStatus()
                updateFollowCount(isFollowed)
                if (isFollowed) {
                    operationListener?.onFollowed()
                    viewEditFollow.visibility = View.VISIBLE
                    viewEditFollow.postDelayed(HideEditFollowRunnable(this@StockDetailTopView), 2000L)
                } else {
                    viewEditFollow.visibility = View.GONE
                }
            }
        }
        val followAgent = AppRoutes.instance.followAgentService().navigate().get() as FollowAgentService
        setFollowLoading(true)
        if (followed) {
            followAgent.unfollow(counterId, followActionListener)
        } else {
            followAgent.follow(stockQuote?.stockName, counterId, followActionListener)
        }
        stockDetailView.onMessage(if (followed) "取消自选" else "加自选")
        val trackMap: MutableMap<String, Any> = HashMap()
        trackMap["follow_scene"] = "个股顶部"
        stockQuote?.let {
            // A blank stock name is tracked as an empty string.
            val name: String? = if (TextUtils.isEmpty(it.stockName)) "" else it.stockName
            trackMap["stock_name"] = name!!
        }
        trackMap["counter_id"] = stockDetailView.getCounterId()
        if (followed) {
            trackMap["follow_direction"] = "取消关注"
        } else {
            trackMap["follow_direction"] = "关注"
        }
        TrackDataUtils.trackEvent("follow_stock", trackMap)
    }


    /**
     * Read from the feature flag on every access, so a config change takes effect on the next
     * update.
     */
    private val tradingStatusGreyKey: Boolean
        get() = AppConfigManager.getInstance().isFeatureEnabled("trading_status")

    /**
     * Redraws the name spans and the price text so their colours are read from resources again
     * after the configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val quote = stockQuote
        val detailView = stockDetailView
        if (quote != null && detailView != null) {
            updateStockNameCode(quote.stockName, detailView.getCounterId())
        }
        updatePriceInfo()
    }

    /**
     * Registration here is mirrored in onDetachedFromWindow; the immediate refresh draws the
     * header from whatever snapshot the host already holds.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stockDetailView?.addQuoteListener(this)
        EventBusHelper.register(this)
        AppConfigManager.getInstance().addConfigListener(configChangeListener)
        refreshQuoteInfo(counterId)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stockDetailView?.removeQuoteListener(this)
        EventBusHelper.unregister(this)
        AppConfigManager.getInstance().removeConfigListener(configChangeListener)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Delivered on the main thread, since it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteLastHideEvent(event: QuoteLastHideEvent) {
        quoteFragmentLastDoneHide = event.isHide
        updateLayoutVisibility()
    }

    fun setTitleNameClickListener(stockSTListener: OnClickListener?) {
        titleNameClickListener = stockSTListener
    }

    /**
     * Rebuilds constraints on the name view's parent, aligning the status, time, price row and
     * lite tag to the name's start edge; refreshFoldLayout reruns it after fold changes.
     */
    fun setupConstraints() {
        FoldScreenUtils.checkFoldState()
        val constraintLayout = tvStockNameCode.parent as? ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        tvStockNameCode.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        constraintSet.connect(R.id.tv_market_status, ConstraintSet.START, R.id.tv_stock_name_code, ConstraintSet.START)
        constraintSet.connect(R.id.tv_market_status, ConstraintSet.END, -1, ConstraintSet.START)
        constraintSet.connect(R.id.tv_market_time, ConstraintSet.START, R.id.tv_market_status, ConstraintSet.END)
        constraintSet.connect(R.id.tv_market_time, ConstraintSet.END, -1, ConstraintSet.END)
        constraintSet.connect(R.id.ll_price_info, ConstraintSet.START, R.id.tv_stock_name_code, ConstraintSet.START)
        constraintSet.connect(R.id.ll_price_info, ConstraintSet.END, -1, ConstraintSet.END)
        constraintSet.connect(R.id.tv_stock_detail_top_lite, ConstraintSet.START, R.id.tv_stock_name_code, ConstraintSet.START)
        constraintSet.connect(R.id.tv_stock_detail_top_lite, ConstraintSet.END, -1, ConstraintSet.END)
        constraintSet.applyTo(constraintLayout)
    }

    /**
     * Uses the larger of the space taken on the left (back button plus 8dp) and on the right
     * (icons plus 8dp) as one margin for both sides. Example: width 1080, back right edge 120 and
     * margin 24 give 144; barrier left 900 gives 1080-900+24=204, so both margins become 204. The
     * change is posted to run after the current call returns.
     */
    private fun updateAnchorWidth() {
        val totalWidth = width
        if (totalWidth <= 0) return
        val margin = dpToPx(8).toInt()
        val leftAnchor = ivBack.right + margin
        val rightAnchor = totalWidth - barrierRightIcons.left + margin
        val nextWidth = max(leftAnchor, rightAnchor)
        if (nextWidth != lastAnchorWidth) {
            lastAnchorWidth = nextWidth
            post { applyConstraintWidth(nextWidth) }
        }
    }

    /**
     * Applies the same margin to the name's start and end against the parent, so the name stays
     * centred between the two anchors.
     */
    private fun applyConstraintWidth(width: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(
            R.id.tv_stock_name_code,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            width
        )
        constraintSet.connect(
            R.id.tv_stock_name_code,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END,
            width
        )
        constraintSet.applyTo(this)
    }

    /** A fold or unfold of the screen: the header lays out again. */
    fun refreshFoldLayout() = setupConstraints()

    /** Shows the page's counter again (name, price, status). */
    fun refreshHeader() = refreshQuoteInfo(stockDetailView?.getCounterId())

    /** Clears what the last counter showed before the next one loads. */
    fun reset() {
        // The follow count is zeroed and fetched again, so the next counter does not keep the
        // previous count.
        lastDone = null
        tvLastPriceChg.text = ""
        resetStarCount()
    }

    /**
     * While the drawer is open during trading, updateLayoutVisibility shows the price row instead
     * of the status group.
     */
    fun updateDrawOpen(open: Boolean) {
        isDrawOpen = open
        updateLayoutVisibility()
    }


    /**
     * Skips the request when there is no counter id or a positive count is already held. The
     * request is tied to the context's lifecycle when the context is a LifecycleOwner; a null
     * result counts as 0 and a failure hides the count.
     */
    fun loadStarCount() {
        val counterId = stockDetailView?.getCounterId() ?: return
        if (counterId.length == 0) return
        if (starCount > 0) return
        val starCountRequest = SocialApiClient.getTopicStockTrend(counterId)
        (context as? LifecycleOwner)?.let { starCountRequest.bindLifecycle(it) }
        starCountRequest.enqueue(object : RequestCallback<TopicStockTrendData> {
            override fun onReqSuccess(result: TopicStockTrendData?) {
                starCount = result?.stock_star_count ?: 0
                updateFollowCount()
            }

            override fun onReqFailed(code: Int, message: String?) {
                tvFollowCount.visibility = View.GONE
            }
        })
    }

    /**
     * Each full detail arrival redraws the whole header from a new snapshot.
     */
    override fun onStockDetail(stockDetail: StockDetail?) {
        super.onStockDetail(stockDetail)
        refreshQuoteInfo(stockDetail?.counter_id ?: "")
    }

    override fun onOptionDetail(optionDetailResponse: OptionDetailResponseOuterClass.OptionDetailResponse?) {
        super.onOptionDetail(optionDetailResponse)
        val counterId = optionDetailResponse?.counterId
        refreshQuoteInfo(counterId ?: "")
    }

    override fun onWarrantDetail(warrantDetail: WarrantDetail?) {
        super.onWarrantDetail(warrantDetail)
        val counterId = warrantDetail?.counter_id ?: ""
        refreshQuoteInfo(counterId)
    }

    /**
     * The snapshot comes first because every step reads stockQuote, and the name text is set
     * before updateStockNameLayout measures it. Without a host or a snapshot nothing is redrawn.
     */
    fun refreshQuoteInfo(counterId: String?) {
        stockQuote = stockDetailView?.getQuoteSnapshot()
        val stockDetailView = stockDetailView ?: return
        val stockQuote = stockQuote ?: return
        updateStockNameCode(stockQuote.stockName, stockDetailView.getCounterId())
        updatePriceInfo()
        updateMarketStatus(stockQuote.tradeStatus, stockQuote.stockType)
        updateMarketTime(stockQuote.tradeStatus, stockQuote.timeStamp)
        updateDelayVisibility()
        updateFollowStatus()
        updateStockNameLayout()
        loadStockIndustries()
        updateRefreshVisibility()
    }


    /**
     * Picks the price pair and session label, then shows "last  change  (percent)".
     * Extended-session counters use the option detail's extended quote in pre-market and the stock
     * detail's market_price otherwise. After-hours uses market_price and the pre-trade price as
     * its base; overnight uses the overnight last and previous close.
     */
    fun updatePriceInfo() {
        val quote = stockQuote ?: return
        tvTradeSession.text = ""
        var lastDoneValue = quote.lastDone
        var preCloseValue = quote.preClose
        val tradeStatus = quote.tradeStatus

        if (MarketSessionConfig.getInstance().hasExtendedHours(quote.subMarket)) {
            // Status codes pick the session label by resource: 201 and 202 apply to options and
            // stocks, 207 and 203 only to stocks, and any other code gives an empty label.
            val name = if (QuoteUtils.isOption(counterId)) {
                when (tradeStatus) {
                    201 -> resources.getString(R.string.market_trade_status_us_prev)
                    202 -> resources.getString(R.string.market_trade_status_us_ing)
                    else -> ""
                }
            } else {
                when (tradeStatus) {
                    207 -> resources.getString(R.string.market_trade_status_us_overnight)
                    201 -> resources.getString(R.string.market_trade_status_us_prev)
                    202 -> resources.getString(R.string.market_trade_status_us_ing)
                    203 -> resources.getString(R.string.market_trade_status_us_after)
                    else -> ""
                }
            }
            tvTradeSession.text = name
        }
        if (StockDetailUtils.isExtendedSessionEnabled(counterId, quote.subMarket)) {
            if (QuoteUtils.isPreMarketStatus(tradeStatus)) {
                tvTradeSession.text = resources.getString(R.string.market_trade_status_us_prev)
                lastDoneValue = stockDetailView?.getOptionDetail()?.extendQuote?.lastDone
                preCloseValue = quote.preClose
            } else {
                tvTradeSession.text = ""
                lastDoneValue = stockDetailView?.getStockDetail()?.market_price
                if (TextUtils.isEmpty(lastDoneValue)) {
                    lastDoneValue = quote.lastDone
                }
                preCloseValue = quote.preClose
            }
        } else if (QuoteUtils.isAfterHoursStatus(tradeStatus)
                && MarketSessionConfig.getInstance().hasExtendedHours(quote.subMarket)) {   //盘后
            lastDoneValue = stockDetailView?.getStockDetail()?.market_price
            if (TextUtils.isEmpty(lastDoneValue)) {
                lastDoneValue = quote.lastDone
            }
            preCloseValue = QuoteUtils.getPreTradePrice(tradeStatus, stockDetailView?.getStockDetail()?.pretrade_close, quote.lastDone)
            // For status 204, stocks show the after-hours label and options show none.
            if (tradeStatus == 204) {
                if (QuoteUtils.isOption(counterId)) {
                    tvTradeSession.text = ""
                } else {
                    tvTradeSession.text = resources.getString(R.string.market_trade_status_us_after)
                }
            }
        } else if (QuoteUtils.isOvernightStatus(tradeStatus)
                && MarketSessionConfig.getInstance().hasOvernightSession(quote.subMarket)) {   //夜盘时展示夜盘数据
            lastDoneValue = stockDetailView?.getStockDetail()?.overnight_price?.last_done ?: lastDoneValue
            preCloseValue = stockDetailView?.getStockDetail()?.overnight_price?.prev_close
        }
        val digit = QuoteUtils.getPriceDigits(stockDetailView?.getCounterId(), lastDoneValue)
        if (lastDoneValue != null) {
            lastDone = lastDoneValue
        }
        // If either price is missing, the row shows the last price (or a placeholder), a zero
        // change and "0.00%" in the flat colour.
        if (TextUtils.isEmpty(lastDoneValue) || TextUtils.isEmpty(preCloseValue)) {
            val content = String.format(
                "%s  %s  (%s)",
                if (TextUtils.isEmpty(lastDoneValue)) context.getString(R.string.common_text_placeholder) else lastDoneValue,
                QuoteUtils.formatPrice(0.0, digit),
                "0.00%"
            )
            tvLastPriceChg.text = content
            tvLastPriceChg.setTextColor(QuoteColorProvider.getFlatColor())
            ViewThemeHelper.applyPriceStyle(tvLastPriceChg)
        } else {
            // Example: last "10.50" and previous close "10.00" with 2 digits give a difference of
            // 0.5, a change of "0.50" and a ratio of 0.05 passed to formatPercent; a positive
            // difference uses the up colour.
            val subtract = NumberUtils.subtract(lastDoneValue.toString(), preCloseValue.toString())
            val change = QuoteUtils.formatPrice(subtract, digit)
            val format = QuoteUtils.formatPercent(NumberUtils.divide(change, preCloseValue.toString()))
            val content = String.format(
                "%s  %s  (%s)",
                lastDoneValue,
                change,
                format
            )
            tvLastPriceChg.text = content
            if(subtract > 0){
                tvLastPriceChg.setTextColor(QuoteColorProvider.getUpColor(stockDetailView!!.isRealtime))
            }else if (subtract==0.0){
                tvLastPriceChg.setTextColor(QuoteColorProvider.getFlatColor())
            }else{
                tvLastPriceChg.setTextColor(QuoteColorProvider.getDownColor(stockDetailView!!.isRealtime))
            }
            ViewThemeHelper.applyPriceStyle(tvLastPriceChg)
        }
    }

    /**
     * Holds the view only weakly, so the 2-second hide does not keep a detached header alive; if
     * the view is gone, run does nothing.
     */
    private class HideEditFollowRunnable(stockDetailTopView: StockDetailTopView) : Runnable {
        private var weakRef: WeakReference<StockDetailTopView> = WeakReference(stockDetailTopView)
        override fun run() {
            weakRef.get()?.viewEditFollow?.visibility = View.GONE
        }

    }

    /**
     * Only forwards to the base class; this header does not react to sub-market time pushes.
     */
    override fun onSubMarketTime(subMarketTime: QuoteMarketTimeOuterClass.QuoteMarketTime.SubMarketTime) {
        super.onSubMarketTime(subMarketTime)

    }

    /**
     * Redraws price, status and time from the stockQuote already held, without taking a new
     * snapshot.
     */
    override fun onQuoteDetail(quoteDetail: OSLQuoteDetail.QuoteDetail) {
        super.onQuoteDetail(quoteDetail)
        val quote = stockQuote ?: return
        updatePriceInfo()
        updateMarketStatus(quote.tradeStatus, quote.stockType)
        updateMarketTime(quote.tradeStatus, quote.timeStamp)
    }

    override fun onOptionPrice(quoteOptionPrice: QuoteOptionPriceOuterClass.QuoteOptionPrice?) {
        super.onOptionPrice(quoteOptionPrice)
        val quote = stockQuote ?: return
        updatePriceInfo()
        updateMarketStatus(quote.tradeStatus, quote.stockType)
        updateMarketTime(quote.tradeStatus, quote.timeStamp)
    }

    /**
     * A market clear reloads the snapshot and redraws the whole header.
     */
    override fun onMarketClear(marketClear: MarketClearOuterClass.MarketClear) {
        super.onMarketClear(marketClear)
        refreshQuoteInfo(counterId)
    }

    /**
     * Lite counters show only a tag, "NA" with the prepare text if unlisted and "Lite" otherwise.
     * A tpl of 12 shows the prepare status without price. In other cases the price row replaces
     * the status group while the drawer is open during trading, on any tab other than "quote", or
     * when the quote fragment hides its last price.
     */
    fun updateLayoutVisibility() {
        val stockQuote = stockQuote ?: return
        val stockDetailView = stockDetailView ?: return
        if (QuoteUtils.isLiteQuote(stockDetailView.getCounterId())) {
            groupMarketStatusAndTime.visibility = View.GONE
            llPriceInfo.visibility = View.GONE
            tvStockDetailTopLite.visibility = View.VISIBLE
            tvMarketDelay.visibility = View.GONE
            if (QuoteUtils.isUnlisted(stockDetailView.getCounterId())) {
                QuoteUtils.applyNaTagStyle(tvStockDetailTopLite, "NA")
                tvStockDetailTopLite.text = context.getString(R.string.common_trade_status_prepare)
            } else {
                QuoteUtils.applyLiteTagStyle(tvStockDetailTopLite, "Lite")
                tvStockDetailTopLite.text = "Lite"
            }
        } else {
            tvStockDetailTopLite.visibility = View.GONE
            if (stockQuote.tpl == 12) {
                groupMarketStatusAndTime.visibility = View.VISIBLE
                llPriceInfo.visibility = View.GONE
                tvMarketStatus.setText(R.string.common_trade_status_prepare)
                tvMarketTime.text = ""
                tvMarketDelay.visibility = View.GONE
            } else {
                val tradeStatus = stockQuote.tradeStatus

                if (isDrawOpen && !QuoteUtils.isNotTradingStatus(tradeStatus)) {
                    groupMarketStatusAndTime.visibility = View.GONE
                    llPriceInfo.visibility = View.VISIBLE
                } else if (!"quote".equals(stockDetailView.getCurrentTab(), ignoreCase = true)) {
                    groupMarketStatusAndTime.visibility = View.GONE
                    llPriceInfo.visibility = View.VISIBLE
                } else {
                    if (quoteFragmentLastDoneHide) {
                        groupMarketStatusAndTime.visibility = View.GONE
                        llPriceInfo.visibility = View.VISIBLE
                    } else {
                        groupMarketStatusAndTime.visibility = View.VISIBLE
                        llPriceInfo.visibility = View.GONE
                    }
                }
            }
        }
        updateDelayVisibility()
    }


    /**
     * Zeroing first lets loadStarCount get past its positive-count guard and fetch again.
     */
    fun resetStarCount() {
        starCount = 0
        loadStarCount()
    }

    /**
     * Each row shows the current security's name, not the item's, with the item's symbol and
     * upper-cased market, its market icon and a check mark on the counter now shown.
     */
    inner class MarketSelectAdapter(data: MutableList<ReStockIndustry.StockIndustryMarket>?) : BaseQuickAdapter<ReStockIndustry.StockIndustryMarket, BaseViewHolder>(R.layout.item_market_selecte, data) {
        override fun convert(helper: BaseViewHolder, item: ReStockIndustry.StockIndustryMarket) {
            stockDetailView ?: return
            val textView = helper.getView<TextView>(R.id.tv_stock_name_code)
            val imageView = helper.getView<ImageView>(R.id.iv_checked)
            val stockQuote = stockQuote
            var stockName = stockQuote?.stockName
            val counterId = item?.counter_id
            if (StringUtils.isEmpty(stockName)) {
                stockName = context.getString(R.string.common_text_placeholder)
            }
            val symbol: String? = QuoteUtils.getSymbolFromCounterId(counterId)
            val market: String = QuoteUtils.getMarketFromCounterId(counterId)

            val marketInfo = market.uppercase()
            textView.text = "$stockName ($symbol.$marketInfo)"
            val drawableLeft = context.getDrawable(QuoteUtils.getMarketIcon(QuoteUtils.getMarketFromCounterId(counterId)))
            // The padding is 10 raw pixels, not dp.
            textView.compoundDrawablePadding = 10//设置图片和text之间的间距
            textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)
            if (counterId != null && counterId == stockDetailView!!.getCounterId()) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }
        }
    }

    /**
     * Constant tag string for this view.
     */
    companion object {
        const val TAG = "StockDetailTopView"
    }

}
