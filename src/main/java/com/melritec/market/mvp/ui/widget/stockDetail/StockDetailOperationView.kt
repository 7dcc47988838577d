/*
 * Drives the bottom action bar of a stock detail page: the trade buttons (buy, sell, open account,
 * IPO subscription), an option/warrant guide entry and a horizontal list of function items. Trade
 * channel loading, the detail callbacks (stock, option, warrant), tab changes and login completion
 * all end in updateTabVisibility. That method derives the trade types, the guide type and the
 * function list from the current state, sizes the items and refreshes the list. A buy or sell tap
 * runs handleTradeClick, then checkTradeLimits, then LimitCheckRunner, which wraps verifyAndTrade.
 * The shared state is channelInfos, optionQuoteExtendData, operationItems and tradeButtonWidth;
 * listener and event bus registration pair up in onAttachedToWindow and onDetachedFromWindow.
 */
package com.melritec.market.mvp.ui.widget.stockDetail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.template.IProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.android.libui.guideview.GuideViewHelper
import com.melritec.android.mdcomment.export.api.CommentRouter
import com.melritec.android.mdcomment.export.service.CommentService
import com.melritec.android.mdmarket.export.router.MarketTenantConfigService
import com.melritec.android.mdmarket.export.util.EventTracker
import com.melritec.android.mdmarket.export.util.MarketLogger
import com.melritec.android.mdtrade.export.api.TradeApi
import com.melritec.android.mdtrade.export.limit.AccountLimitRule
import com.melritec.android.mdtrade.export.limit.ChannelLimitRule
import com.melritec.android.mdtrade.export.limit.LimitCheckRunner
import com.melritec.android.mdtrade.export.limit.LimitContext
import com.melritec.android.mdtrade.export.limit.LimitRule
import com.melritec.android.mdtrade.export.limit.MarketLimitRule
import com.melritec.android.mdtrade.export.limit.UnlimitedRule
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.android.mdtrade.export.util.TokenVerifyTracker
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.HashTag
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.global.entity.StockDetailOperationItemBean
import com.melritec.common.global.entity.TradableChannelInfo
import com.melritec.common.global.entity.TradableChannelInfos
import com.melritec.common.kotlin.expansion.refreshAdapter
import com.melritec.common.kotlin.extends_.DrawableTintUtils
import com.melritec.common.kotlin.extends_.ResourceColors
import com.melritec.common.kotlin.extends_.addAllSafely
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.dpToPx as dp
import com.melritec.common.kotlin.extends_.printLog
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.TradableChecker
import com.melritec.common.quoteCenter.entity.WarrantDetail
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.Router
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.FollowAgentService
import com.melritec.common.router.service.FollowService
import com.melritec.common.router.service.GlobalCommentService
import com.melritec.common.router.service.LongPortService
import com.melritec.common.router.service.MarketService
import com.melritec.common.router.service.NewsService
import com.melritec.common.router.service.WealthDataService
import com.melritec.common.router.service.WealthService
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.common.utils.foldscreen.FoldScreenUtils
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.common.utils.trackdata.TrackDataUtils
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.network.TrackLogData
import com.melritec.core.preferences.Preferences
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.StringUtils
import com.melritec.libplayer.util.ScreenUtils
import com.melritec.market.R
import com.melritec.market.config.MarketPreferences
import com.melritec.market.config.OptionPrefs
import com.melritec.market.databinding.ItemStockDetailOperationBinding
import com.melritec.market.mvp.model.data.bean.OptionQuoteExtendData
import com.melritec.market.mvp.ui.dialog.StockListSelectionDialog
import com.melritec.market.mvp.ui.utils.GuideHelper
import com.melritec.market.mvp.ui.utils.StockDetailTabUtil
import com.melritec.market.mvp.ui.widget.dca.DcaTipWindow
import com.melritec.market.mvp.ui.widget.option.strategy.OptionStrategyViewModel
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule
import com.melritec.market.mvp.ui.widget.stockDetail.dialog.StockDetailOperationDialogHelper
import com.melritec.market.mvp.ui.widget.stockDetail.dialog.StockDetailOperationPopupDialog
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailOperationUtils.FunctionType
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailOperationUtils.GuideType
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailOperationUtils.TradeType
import com.melritec.market.mvp.ui.widget.stockDetail.view.FunctionItemView
import global.longbridge.libpierui.adapter.BaseBindingAdapter
import callback.RequestCallback2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import quote.detail.StringCallback
import lb.quote.gateway.OptionDetailResponseOuterClass
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.isViewVisible
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import guideevent.DcaGuideEvent
import a5.LoginCompleteEvent
import ipoevent.IpoDataInfoEvent
import eventbus.EventBusHelper
import textstyle.ViewTextHelper
import dcaguide.DcaGuideHelper
import marketrouter.TrackerHelper

/**
 * Also acts as a StringCallback so it can receive tab changes through onValue once it is
 * registered as a value listener on attach.
 */
class StockDetailOperationView(context: Context, attrs: AttributeSet?) :
    BaseStockDetailView(context, attrs), StringCallback {
    /**
     * Per-item width in pixels, written by updateTabVisibility before each adapter refresh and
     * read by onBindItem to size items and fit their titles; it is 0 until the first visible
     * refresh.
     */
    private var tradeButtonWidth: Int = 0
    /**
     * Makes sure the login-complete observer is registered at most once per view, however many
     * times the open-account button is tapped before login.
     */
    private var optionLoginRequested = false
    private var dcaTipWindow: DcaTipWindow? = null
    /**
     * Result of loadOptionQuoteExtend; a non-null value with show_button true lets
     * updateTabVisibility put functionGuide in display mode 2. It is cleared on attach for
     * non-eligible counters and by resetState.
     */
    private var optionQuoteExtendData: OptionQuoteExtendData? = null
    private var visibleListener: VisibleListener? = null
    private var shareClickListener: View.OnClickListener? = null
    /**
     * Stays null until a channel request returns non-null channel_infos; while it is null or
     * empty, isTradeSupported is false and only the IPO or no-trade layouts can appear.
     */
    private var channelInfos: HashMap<String, TradableChannelInfo>? = null
    /**
     * Forwarded unchanged to shareStock and to the popup bundle under "modeClass"; it is set
     * through setModeClass.
     */
    private var modeClassName: String? = ""

    /**
     * Callbacks for the host; onVisibleChanged fires only when updateTabVisibility changes this
     * view's visibility, and onShareSuccess fires from shareStockInfo.
     */
    interface VisibleListener {
        fun onVisibleChanged(visibleStatus: Int? = 0)
        fun onClosed() {}
        fun onShareSuccess() {}
    }

    /**
     * Delegated lookups by id into the layout that init inflates, so none of these views may be
     * touched before the inflate call.
     */
    private val mBgTradeTotal: LinearLayout by bindView<LinearLayout>(R.id.tv_trade_total)
    private val tvSell: TextView by bindView<TextView>(R.id.tv_sell)
    val tv_buy: TextView by bindView<TextView>(R.id.tv_buy)
    private val tvSubBuy: TextView by bindView<TextView>(R.id.tv_sub_buy)
    private val tvOpenAccount: TextView by bindView<TextView>(R.id.tv_open_account)
    private val clTradeInfo: View by bindView<View>(R.id.cl_trade_info)
    private val clGuideInfo: View by bindView<View>(R.id.cl_guide_info)
    private val functionGuide: FunctionItemView by bindView<FunctionItemView>(R.id.function_guide)
    private val loadOptionTip: LottieAnimationView by bindView<LottieAnimationView>(R.id.loadOptionTip)
    private val rvOperation: RecyclerView by bindView<RecyclerView>(R.id.rv_operation)

    private var functionItems = ArrayList<FunctionItemView>()
    /**
     * Resolved once through the router at construction and used for login checks and for gating
     * the option list navigation.
     */
    private var longPortService: LongPortService =
        AppRoutes.instance.longPortService().navigate().get() as LongPortService

    /**
     * Backing list handed to operationAdapter. updateTabVisibility clears and refills it in place,
     * so the adapter keeps the same list instance.
     */
    private val operationItems: ArrayList<StockDetailOperationItemBean> = ArrayList()
    private val preferences: Preferences = Preferences("detail_operation_info")
    private val optionStateKey = "option_state"

    private val marketTenantConfig: MarketTenantConfigService =
        TrackerHelper.marketTenantConfigService().navigate().get() as MarketTenantConfigService

    /**
     * Lazy, so the cast of context to ComponentActivity happens on the first option-extend
     * request; a host context of any other type throws ClassCastException at that point.
     */
    private val viewModel: OptionStrategyViewModel by lazy {
        OptionStrategyViewModel(context as ComponentActivity)
    }
    /**
     * Main-thread scope with a SupervisorJob, so one failed request does not cancel others.
     * Detaching cancels only the children, which leaves the scope usable after the view is
     * attached again.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Shows the recurring-investment tip anchored to the first list item whenever a scroll leaves
     * adapter position 0 on screen; showDcaTipWindow itself prevents duplicate windows.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val manager = recyclerView.layoutManager as? LinearLayoutManager
            if (manager != null) {
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                // An empty list reports NO_POSITION (-1) for both ends, so the lastVisible >= 0
                // check rejects it. For example, first=0 and last=3 passes, while first=2 and
                // last=5 does not.
                if (firstVisibleItemPosition <= 0 && lastVisibleItemPosition >= 0) {
                    LogUtils.info(TAG, " 第一个item的View已经可见: ")
                    // The holder is null when position 0 is not laid out, and then no tip is
                    // attempted.
                    recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.let {
                        showDcaTipWindow(it)
                    }
                }
            }
        }
    }

    /**
     * Assigned inside init, which runs in declaration order after the field initializers above.
     */
    private lateinit var operationAdapter: BaseBindingAdapter<ItemStockDetailOperationBinding, StockDetailOperationItemBean>

    init {
        // Inflated with attachToRoot true into this view, so the bindView lookups above resolve
        // against the children of this view.
        LayoutInflater.from(context).inflate(R.layout.market_stock_detail_operation_view2, this, true)
        iStockDetailInterface?.removeQuoteListener(this)
        ViewTextHelper.applyTextStyle(tvSell)
        ViewTextHelper.applyTextStyle(tv_buy)
        updateButtonBackgrounds()
        // When the user is not logged in, observes login completion once for the view's lifecycle
        // and then rebuilds the bar for the current tab, so open-account can switch to buy and
        // sell. The bind dialog and the click tracking run on every tap.
        tvOpenAccount.setOnClickListener {
            if (!longPortService.isLogin() && optionLoginRequested.not()) {
                optionLoginRequested = true
                LiveEventBus.get("login_complete_event", LoginCompleteEvent::class.java)
                    .observe(lifecycleOwner, Observer {
                        iStockDetailInterface?.let { detailInterface ->
                            updateTabVisibility(detailInterface.getCurrentTab())
                        }
                    })
            }
            StockDetailModule.accountService.showBindDialog(context, true)
            EventTracker.trackClick(
                "底部菜单栏",
                "开户按钮",
                iStockDetailInterface?.getCounterId(),
                iStockDetailInterface?.getStockDetail()?.stock_name
            )
        }
        // Direction codes are 1 for buy and 2 for sell; they travel unchanged through
        // handleTradeClick and checkTradeLimits to verifyAndTrade, which passes them on as
        // strings.
        tvSell.setOnClickListener {
            handleTradeClick(2, null)
        }
        tv_buy.setOnClickListener {
            handleTradeClick(1, null)
        }
        // Starts in the active rise-color state; onIpoDataInfoEvent later replaces the text,
        // background and click listener according to the subscription state.
        tvSubBuy.setBackground(
            DrawableUtils.createRoundRect(
                StockDetailModule.accountService.getRiseColor(false),
                floatArrayOf(
                    8.dp(),
                    8.dp(),
                    8.dp(),
                    8.dp(),
                    8.dp(),
                    8.dp(),
                    8.dp(),
                    8.dp()
                )
            )
        )
        // Debounced at the default 1500 ms, so a double tap sends a single subscription request.
        tvSubBuy.debounceClick {
            iStockDetailInterface?.let {
                requestIpoSubscription(it.getCounterId())
            }
        }
        // A logged-out user sees a login label on the same button; the click handler above treats
        // both cases the same way.
        if (!longPortService.isLogin()) {
            tvOpenAccount.setText(R.string.account_wealth_login)
        }
        operationAdapter =
            object :
                BaseBindingAdapter<ItemStockDetailOperationBinding, StockDetailOperationItemBean>(
                    operationItems
                ) {
                // Every row uses the same layout, so the itemType argument is ignored.
                override fun getLayoutResId(itemType: Int): Int {
                    return R.layout.item_stock_detail_operation
                }

                override fun onBindItem(
                    binding: ItemStockDetailOperationBinding?,
                    item: StockDetailOperationItemBean,
                    position: Int,
                    holder: BaseViewHolder?
                ) {
                    binding?.let {
                        LogUtils.debug(TAG, "onBindItem: item : ${item.type}")
                        // bean.type holds a FunctionType name, so it matches these string
                        // constants. The dot on the "more" item needs both DCA to be enabled and
                        // the DCA guide flag, read with a default of true.
                        if (item.type == FUNCTION_MORE) {
                            val isDcaEnable = DcaGuideHelper.isDcaEnabled()
                            val isRead = GuideViewHelper.instance.getGuideFlag(
                                "stock_detail_show_dca_guide",
                                true
                            )
                            val visibility = if (isDcaEnable && isRead) View.VISIBLE else View.GONE
                            it.guideDot.visibility = visibility
                        } else {
                            it.guideDot.visibility = View.GONE
                        }
                        // The title size is fitted into the item width minus 10dp, with 10dp and
                        // 7dp passed as the size bounds, so long labels shrink instead of
                        // wrapping.
                        val content = it.root.context.getString(item.textRes)
                        it.title.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ViewTextHelper.fitTextSize(
                                (tradeButtonWidth - 10.dp()),
                                content,
                                10.dp(),
                                7.dp()
                            )
                        )
                        it.title.text = content
                        // Warrant and option icons keep their own colors; every other icon is
                        // tinted with text_color_2.
                        if (item.type == FUNCTION_WARRANT || item.type == FUNCTION_OPTION) {
                            it.icon.setImageDrawable(ResourceColors.getDrawable(item.iconRes))
                        } else {
                            it.icon.setImageDrawable(
                                DrawableTintUtils.tint(
                                    ResourceColors.getDrawable(item.iconRes),
                                    R.color.text_color_2
                                )
                            )
                        }
                        // The width of this bar's own layout params is compared with
                        // tradeButtonWidth. MATCH_PARENT (-1) or WRAP_CONTENT (-2) never equals a
                        // computed width, so in practice each row is set to the computed width.
                        val layoutParams = this@StockDetailOperationView.layoutParams
                        val currentWidth = layoutParams.width
                        printLog(
                            "测试底部按钮",
                            "当前宽度:${currentWidth},计算宽度:${tradeButtonWidth},type:${item.type}"
                        )
                        if (currentWidth != tradeButtonWidth) {
                            val itemLayoutParams = it.root.layoutParams
                            itemLayoutParams.width = tradeButtonWidth
                            it.root.layoutParams = itemLayoutParams
                        }
                        // Each rebind replaces the debounced listener, so the click always uses
                        // the item bound at the current position.
                        it.root.debounceClick {
                            onFunctionItemClick(it.root, item)
                        }
                    }
                }
            }
        rvOperation.adapter = operationAdapter
        // Added once here; onDetachedFromWindow removes it.
        rvOperation.addOnScrollListener(scrollListener)
    }

    /**
     * Describes the single step of the overnight option guide anchored on functionGuide.
     * Dismissing it marks the overnight key as shown, after which showExtendGuide no longer
     * starts.
     */
    private val guideSetup: (GuideHelper.GuideBuilder) -> Unit = { it ->
        it.anchorView = functionGuide
        it.offsetX = 0
        it.offsetY = 0
        it.anchor = 2
        it.width = 32
        it.layoutRes = R.layout.common_new_view_guide
        it.gravity = Gravity.START
        it.iconRes = R.drawable.icon_function_option_extend
        it.subtitle = ResourceColors.getString(R.string.option_detail_entrance_guide)
        it.buttonText = ResourceColors.getString(R.string.common_i_know_3)
        it.curStep = -2
        it.marginH = 16.dp().toInt()
        it.paddingH = 16
        it.titleGravity = 0

        it.onDismiss = {
            setDetailGuideStateFromSp(true)
        }
    }

    /**
     * Sell uses the fall color and buy the rise color, both with 8dp corners. init calls it with
     * false, and the end of every updateTabVisibility calls it with the page's isVAHK value.
     */
    private fun updateButtonBackgrounds(isVAHK: Boolean = false) {
        val sellColor = StockDetailModule.accountService.getFallColor(isVAHK)
        tvSell.background = DrawableUtils.createRoundRect(
            sellColor,
            floatArrayOf(8.dp(), 8.dp(), 8.dp(), 8.dp(), 8.dp(), 8.dp(), 8.dp(), 8.dp())
        )
        val buyColor = StockDetailModule.accountService.getRiseColor(isVAHK)
        tv_buy.background = DrawableUtils.createRoundRect(
            buyColor,
            floatArrayOf(8.dp(), 8.dp(), 8.dp(), 8.dp(), 8.dp(), 8.dp(), 8.dp(), 8.dp())
        )
    }

    /**
     * Public entry for both trade buttons and openTrade. It does nothing without a detail
     * interface, and the limit check runs before the buy/sell message and the click tracking are
     * sent.
     */
    fun handleTradeClick(direction: Int, price: String?) {
        if (iStockDetailInterface != null) {
            val accountService = StockDetailModule.accountService
            // Proceeds when the account is not suspended, or when it is suspended but
            // showRestrictionDialog returns false. A suspended account whose dialog returns true
            // stops here.
            if (!accountService.isAccountSuspended() || !accountService.showRestrictionDialog(context, 2)) {
                if (quickDealSwitch) {
                    TokenVerifyTracker.track(
                        TokenVerifyTracker.quickDealTokenKey(),
                        "点击打开快捷交易面板"
                    )
                } else {
                    TokenVerifyTracker.track(
                        TokenVerifyTracker.normalTokenKey(),
                        "点击打开交易大厅"
                    )
                }
                checkTradeLimits(direction, price)
                // Any direction other than 1 is reported as a sell, both here and in the tracking
                // below.
                iStockDetailInterface.onMessage(if (direction == 1) "买入" else "卖出")
                EventTracker.trackClick(
                    "底部菜单栏",
                    if (direction == 1) "买入按钮" else "卖出按钮",
                    iStockDetailInterface?.getCounterId(),
                    iStockDetailInterface?.getStockDetail()?.stock_name
                )
            }
        }
    }

    /**
     * Gated by the tenant "quote_alert" feature. Templates 20, 31, 32 and 33 additionally need the
     * "PriceAlert_Warrants" app config; every other template is allowed once the tenant gate
     * passes.
     */
    private fun isPriceAlertSupported(tpl: Int): Boolean {
        if (!TenantConfigManager.getInstance().isFeatureEnabled("quote_alert")) {
            return false
        }

        return when (tpl) {
            20, 31, 32, 33 -> {
                AppConfigManager.getInstance().isFeatureEnabled("PriceAlert_Warrants")
            }

            else -> true
        }
    }

    /**
     * Exposes the same listener instance, so a caller can attach it to another RecyclerView and
     * get the same tip behavior.
     */
    val rvOnScrollListener get() : RecyclerView.OnScrollListener = scrollListener

    /**
     * Option counters always take the quick-trade path, whatever the account's quick-deal setting
     * is.
     */
    val quickDealSwitch: Boolean
        get() = StockDetailModule.accountService
            .isQuickDealEnabled() || QuoteUtils.isOption(iStockDetailInterface.getCounterId())

    /**
     * Never actually null; an empty list means no trade buttons. Template 12 yields only
     * SUB_NEW_STOCK without a channel check. Otherwise, when trading is supported, a trade account
     * yields BUY and SELL and no account yields OPEN_ACCOUNT.
     */
    val tradeItems: List<TradeType>?
        get() {
            val tradeTypeList = ArrayList<TradeType>()
            if (iStockDetailInterface == null) {
                return tradeTypeList
            }
            if (securityInfoProvider.getTpl() == 12) {
                tradeTypeList.add(TradeType.SUB_NEW_STOCK)
                return tradeTypeList
            } else if (isTradeSupported) {
                if (StockDetailModule.accountService.hasTradeAccount()) {
                    tradeTypeList.add(TradeType.BUY)
                    tradeTypeList.add(TradeType.SELL)
                    return tradeTypeList
                }
                tradeTypeList.add(TradeType.OPEN_ACCOUNT)
            }
            return tradeTypeList
        }

    /**
     * Re-evaluated on every read against the current channelInfos; false until channels arrive or
     * when the channel map is empty.
     */
    private val isTradeSupported: Boolean
        get() {
            return if (channelInfos?.isNotEmpty() == true) {
                TradableChecker.check(iStockDetailInterface.getCounterId(), channelInfos)
            } else {
                false
            }
        }

    /**
     * The first posted refresh shows the bar with whatever state already exists; the channel
     * request below triggers a second refresh when usable data arrives.
     */
    override fun loadTradeChannels(counterId: String) {
        this.post {
            updateTabVisibility(iStockDetailInterface.getCurrentTab())
        }
        val request = TradeApi.channelApi()
            .channelInfos(iStockDetailInterface.getCounterId())
        MarketLogger.log("请求channel_infos", channel = MarketLogger.LogChannel.TRADE_BUTTON)
        // Ties the request to the view's lifecycle owner, so its lifetime follows that owner's
        // lifecycle.
        request.bindLifecycle(lifecycleOwner)
        CacheRequestHelper.requestWithCache(
            request,
            object : RequestCallback2<TradableChannelInfos> {
                override fun onReqSuccess(
                    isCache: Boolean,
                    data: TradableChannelInfos?
                ) {
                    // Null data or null channel_infos leaves the previous channelInfos in place
                    // and skips the refresh, so the buttons keep their last state.
                    if (data?.channel_infos == null) {
                        MarketLogger.log(
                            "请求channel_infos成功，数据为空",
                            channel = MarketLogger.LogChannel.TRADE_BUTTON
                        )
                    } else {
                        // isCache is not checked, so any non-null result replaces channelInfos and
                        // rebuilds the bar.
                        channelInfos = data.channel_infos
                        // Shares the same channel map with DcaGuideHelper.
                        DcaGuideHelper.cacheChannelInfos(channelInfos)
                        MarketLogger.log(
                            "请求channel_infos成功有效,${if (!isTradeSupported) "不" else ""}支持交易",
                            channel = MarketLogger.LogChannel.TRADE_BUTTON
                        )
                        updateTabVisibility(iStockDetailInterface.getCurrentTab())
                    }
                }

                override fun onTrackLog(
                    trackLogData: TrackLogData?,
                    response: TradableChannelInfos?
                ) {
                    super.onTrackLog(trackLogData, response)
                    // Attaches the response's upload form to the track log before it is reported.
                    trackLogData?.uploadLog = response?.toUploadLog()
                    TrackDataUtils.report(trackLogData)
                }

                // A failure is only logged; channelInfos and the buttons keep their previous
                // values.
                override fun onReqFailed(code: Int, message: String?) {
                    MarketLogger.log(
                        "请求channel_infos失败",
                        channel = MarketLogger.LogChannel.TRADE_BUTTON
                    )
                }
            })
    }

    /**
     * Option availability is checked before warrant availability, so a counter with both OP and WT
     * opens the option list. The option path runs through longPortService.checkAndRun and first
     * hides the option tip permanently. Any other counter ignores the click.
     */
    private fun handleFunctionGuideClick() {
        when {
            getStockDerivatives().contains("OP") || QuoteUtils.isOption(iStockDetailInterface.getCounterId()) -> {
                longPortService.checkAndRun(true) {
                    hideOptionTip()
                    AppRoutes.instance
                        .openOptionList(iStockDetailInterface.getCounterId())
                        .navigate()
                }
            }

            getStockDerivatives().contains("WT") || QuoteUtils.isWarrant(iStockDetailInterface.getCounterId()) -> {
                AppRoutes.instance
                    .openWarrantsList(iStockDetailInterface.getCounterId())
                    .navigate()
            }

            else -> {
            }
        }
    }

    /**
     * Takes the derivative codes from the option, warrant or stock detail depending on the counter
     * kind, then drops WT and OP when their tenant features are off. It returns a new list on
     * every call, so callers may change it.
     */
    private fun getStockDerivatives(): ArrayList<String> {
        val list = ArrayList<String>()
        iStockDetailInterface?.let {
            if (QuoteUtils.isOption(it.getCounterId())) {
                if (iStockDetailInterface.getOptionDetail()?.stockDerivativesList != null) {
                    list.addAll(iStockDetailInterface.getOptionDetail().stockDerivativesList)
                }
            } else if (QuoteUtils.isWarrant(iStockDetailInterface.getCounterId())) {
                if (iStockDetailInterface.getWarrantDetail()?.stock_derivatives != null) {
                    list.addAll(
                        iStockDetailInterface.getWarrantDetail().stock_derivatives!!
                    )
                }
            } else {
                if (iStockDetailInterface.getStockDetail()?.stock_derivatives != null) {
                    list.addAll(iStockDetailInterface.getStockDetail().stock_derivatives)
                }
            }
            if (!TenantConfigManager.getInstance()
                    .isFeatureEnabled("market_hk_warrant")
            ) {
                // remove drops only the first occurrence. For example, ["WT","OP"] with
                // market_hk_warrant off becomes ["OP"].
                list.remove("WT")
            }
            if (!TenantConfigManager.getInstance()
                    .isFeatureEnabled("market_us_option")
            ) {
                list.remove("OP")
            }
        }
        return list
    }

    override fun onOptionDetail(optionDetailResponse: OptionDetailResponseOuterClass.OptionDetailResponse?) {
        super.onOptionDetail(optionDetailResponse)
        // Posted so the rebuild runs on the main thread after this callback has returned.
        this.post {
            updateTabVisibility(iStockDetailInterface.getCurrentTab())
        }
    }

    override fun onWarrantDetail(warrantDetail: WarrantDetail?) {
        super.onWarrantDetail(warrantDetail)
        this.post {
            updateTabVisibility(iStockDetailInterface.getCurrentTab())
        }
    }

    /**
     * Mode 1 is the plain guide display; it is used whenever extended option data is missing,
     * fails or times out.
     */
    private fun resetFunctionGuide() {
        functionGuide.setDisplayMode(1)
        functionGuide.refreshView()
    }

    private fun scheduleExtendGuide() {
        // Runs 100 ms later, outside the current UI update, through ThreadUtils.
        ThreadUtils.postDelayed({
            showExtendGuide()
        }, 100L)
    }

    /**
     * The guide is skipped if either of the other two guides has been shown or the overnight
     * record is already marked shown. It is only shown from a FragmentActivity context.
     */
    private fun showExtendGuide() {
        // shouldShow is false once a guide has been shown, so the negation means "already shown".
        val is390DetailGuideShow = !GuideViewHelper.instance.shouldShow("stock_detail_390_tab")
        val isOtherGuideShow = !GuideViewHelper.instance.shouldShow("stock_detail_drawer_new_guideline")
        val getDetailGuideStateFromSp = getDetailGuideStateFromSp()
        if (is390DetailGuideShow || isOtherGuideShow || !getDetailGuideStateFromSp) return
        val currentContext = context
        if (currentContext != null) {
            // Any other context, such as a plain ContextWrapper, shows nothing and logs nothing.
            if (currentContext is FragmentActivity) {
                GuideHelper.startGuide(currentContext) { addStep { guideSetup(this) } }
            }
        } else {
            LogUtils.warn(TAG, "preMarket context triggerExtendGuide invalid")
        }
    }

    private fun getDetailGuideStateFromSp(): Boolean {
        // True while the overnight guide key has not yet been marked shown.
        return GuideViewHelper.instance.shouldShow("option_detail_overnight_guide")
    }

    /**
     * Mode 2 is used only when the data allows trading and the guide container is visible; the
     * same condition schedules the overnight guide. Without a detail interface it only logs an
     * error.
     */
    private fun updateOptionFunctionUI(canTrade: Boolean) {
        iStockDetailInterface?.let {
            val extendGuideVisible = clGuideInfo.isViewVisible()
            if (canTrade && extendGuideVisible) {
                scheduleExtendGuide()
            }
            functionGuide.setDisplayMode(if (canTrade && extendGuideVisible) 2 else 1)
            functionGuide.refreshView()
        } ?: run {
            "preMarket updateOptionFunctionUI iStockDetailInterface is null".also {
                LogUtils.error(
                    TAG,
                    it
                )
            }
        }
    }

    /**
     * Sends an IPO tracking event with the account channel, the upper-cased currency and market,
     * the code and the name, then asks the trade service to subscribe using the detail page's
     * fragment manager with an empty callback. Nothing happens when accountService is null.
     */
    private fun requestIpoSubscription(counterId: String) {
        val accountService = StockDetailModule.accountService
        accountService?.let {
            val properties: MutableMap<String, Any> = mutableMapOf()
            val accountType = it.getCurrentCapitalAccountChannel()
            properties["account_type"] = accountType
            properties["ipo_page_name"] = "新股详情页"
            properties["currency"] =
                iStockDetailInterface?.getStockDetail()?.currency?.uppercase(Locale.ROOT) ?: ""
            properties["market_code"] = QuoteUtils.getMarketFromCounterId(counterId).uppercase(Locale.ROOT)
            properties["product_code"] = QuoteUtils.getFormatCodeFromCounterId(counterId)
            properties["product_name"] = securityInfoProvider.getStockName()
            TrackDataUtils.track("ipo_ljrg", properties)
            val tradeService = StockDetailModule.tradeService
            tradeService?.subscribeIpo(
                iStockDetailInterface.getDetailFragmentManager()
            ) {
            }
        }
    }

    /**
     * Without a counter id it returns before launching. The awaited result is stored even when it
     * is null, so later updateTabVisibility calls read the latest outcome.
     */
    private fun loadOptionQuoteExtend() {
        val counterId = iStockDetailInterface?.getCounterId() ?: return
        scope.launch {
            try {
                val deferred = viewModel.requestOptionQuoteExtend(counterId)
                // For example, a response arriving after 6 s causes a timeout and falls back to
                // mode 1.
                val data = withTimeout(5000L) {
                    deferred.await()
                }
                optionQuoteExtendData = data
                if (data == null) {
                    resetFunctionGuide()
                } else {
                    updateOptionFunctionUI(data.show_button)
                }
            } catch (e: TimeoutCancellationException) {
                resetFunctionGuide()
            } catch (e: Exception) {
                e.message
                resetFunctionGuide()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Mirrors the removal in onDetachedFromWindow, so tab changes reach onValue only while the
        // view is attached.
        iStockDetailInterface.addValueListener(this)
        EventBusHelper.register(this)
        val isUSMarket = QuoteUtils.isUSMarket(counterID)
        val isOption = QuoteUtils.isOption(counterID)
        // Extended option data is requested only when the overnight vendor flag is on and the
        // counter is a US non-option security; otherwise it is cleared, so mode 2 cannot carry
        // over from another counter.
        if (VendorFeatureConfig.isOptionsOvernightEnabled() && isUSMarket && !isOption) {
            loadOptionQuoteExtend()
        } else {
            optionQuoteExtendData = null
        }
    }

    /**
     * Rebinding all rows re-evaluates the guide dot on the "more" item. The tip is dismissed even
     * when no refresh is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateDcaGuideEvent(event: DcaGuideEvent) {
        if (event.shouldRefresh) {
            operationAdapter.notifyDataSetChanged()
        }
        dismissDcaTipWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        iStockDetailInterface.removeValueListener(this)
        EventBusHelper.unregister(this)
        // Cancels in-flight option requests without cancelling the scope itself.
        scope.coroutineContext.cancelChildren()
        dismissDcaTipWindow()
        rvOperation.removeOnScrollListener(scrollListener)
    }

    /**
     * Posted like the other detail callbacks, so the rebuild sees this detail from the main
     * thread.
     */
    override fun onStockDetail(stockDetail: StockDetail?) {
        super.onStockDetail(stockDetail)
        this.post {
            updateTabVisibility(iStockDetailInterface.getCurrentTab())
        }
    }

    /**
     * Shares the current counter with its name and template through the global comment service.
     * onShareSuccess is called as soon as shareStock returns, without waiting for any result.
     */
    fun shareStockInfo() {
        if (iStockDetailInterface != null) {
            val stock = Stock()
            stock.counter_id = iStockDetailInterface?.getCounterId()
            stock.name = securityInfoProvider?.getStockName()
            stock.tpl = securityInfoProvider?.getTpl() ?: 0
            val serviceClass: Class<*> = GlobalCommentService::class.java
            // serviceClass is always GlobalCommentService here, so the GlobalCommentService branch
            // is the one taken and the cast below holds.
            val provider: IProvider? = when (serviceClass) {
                AccountService::class.java -> AppRoutes.instance.accountService().navigate().get() as IProvider?
                GlobalCommentService::class.java -> AppRoutes.instance.globalCommentService().navigate().get() as IProvider?
                NewsService::class.java -> AppRoutes.instance.newsService().navigate().get() as IProvider?
                WealthService::class.java -> AppRoutes.instance.wealthService().navigate().get() as IProvider?
                WealthDataService::class.java -> AppRoutes.instance.wealthDataService().navigate().get() as IProvider?
                MarketService::class.java -> AppRoutes.instance.marketService().navigate().get() as IProvider?
                FollowAgentService::class.java -> AppRoutes.instance.followAgentService().navigate().get() as IProvider?
                FollowService::class.java -> AppRoutes.instance.followService().navigate().get() as IProvider?
                else -> throw IllegalArgumentException(GlobalCommentService::class.java.name + " is not supported!")
            }
            val globalCommentService = provider as GlobalCommentService
            globalCommentService.shareStock(
                context as? Activity,
                stock,
                null,
                modeClassName,
                null
            )
            visibleListener?.onShareSuccess()
        }
    }

    /**
     * The popup is built from a fresh bundle, so it reflects the trade support and derivatives at
     * the time of the tap.
     */
    fun showMoreOperations() {
        if (iStockDetailInterface != null && securityInfoProvider != null) {
            StockDetailOperationPopupDialog.newInstance(buildFunctionBundle())
                .show(
                    iStockDetailInterface.getDetailFragmentManager(),
                    StockDetailOperationPopupDialog.javaClass.simpleName
                )
        }
    }

    /**
     * Clearing the reference makes the next showDcaTipWindow create a new window.
     */
    fun dismissDcaTipWindow() {
        dcaTipWindow?.dismiss()
        dcaTipWindow = null
    }

    /**
     * Runs inside the LimitCheckRunner block. The quick path opens the quick-trade panel with the
     * direction as "1" or "2" plus the price. The normal path routes to the order page with the
     * stock name, and no price is passed on that path.
     */
    private fun verifyAndTrade(direction: Int, price: String?) {
        if (quickDealSwitch) {
            TokenVerifyTracker.log(
                TokenVerifyTracker.quickDealTokenKey(),
                "验证token完成"
            )
            iStockDetailInterface.showQuickTrade(
                iStockDetailInterface.getCounterId(),
                direction.toString(),
                price
            )
        } else {
            TokenVerifyTracker.log(
                TokenVerifyTracker.normalTokenKey(),
                "验证token完成"
            )
            TradeRouter.tradeOrderRoute(
                iStockDetailInterface.getCounterId(),
                securityInfoProvider.getStockName(),
                direction.toString()
            ).navigate()
        }
    }

    /**
     * Stops and dismisses when DCA is off, stops when the tip preference says it was shown, reuses
     * an existing window and skips it if it is already showing.
     */
    fun showDcaTipWindow(anchor: View) {
        LogUtils.info(TAG, "showDcaTipWindow: ")
        if (!DcaGuideHelper.isDcaEnabled()) {
            dismissDcaTipWindow()
            return
        }
        if (MarketPreferences.isDcaTipShown()) {
            LogUtils.warn(TAG, " ---------------already showed.")
            return
        }
        dcaTipWindow = dcaTipWindow ?: DcaTipWindow(context)
        dcaTipWindow?.run {
            if (isShowing) {
                LogUtils.warn(TAG, " ---------------showing....")
            } else {
                showAt(anchor)
            }
        }
    }

    /** The page moved to [counterId]: its trade channels load again and the buttons follow. */
    fun updateCounterId(counterId: String) = loadTradeChannels(counterId)

    /** Re-applies the bar's buttons for the page's current tab (after the keyboard or a fold change). */
    fun checkVisible(symbol: String?) = updateTabVisibility(iStockDetailInterface.getCurrentTab())

    /** The trade panel opened: the recurring-investment tip gives way. */
    fun onTradeOpened() = dismissDcaTipWindow()

    /** Opens trading on [direction] (1 buy, 2 sell) through the same checks as the buttons. */
    fun openTrade(direction: Int, side: String?) = handleTradeClick(direction, null)

    /** Forgets the last counter's channels and option data before another counter loads. */
    fun resetState() {
        channelInfos = null
        optionQuoteExtendData = null
        // Puts functionGuide back in mode 1, so a stale extended display does not survive into the
        // next counter.
        resetFunctionGuide()
    }

    fun setModeClass(modeClass: String?) {
        this.modeClassName = modeClass
    }

    /**
     * Item types are compared as strings. The FUNCTION_* values equal the FunctionType names
     * written into bean.type in updateTabVisibility; the other values only match items whose type
     * is set by other code.
     */
    companion object {
        const val TAG = "StockDetailOperationView"

        private const val FUNCTION_GROUP = "FUNCTION_GROUP"
        private const val FUNCTION_WARRANT = "FUNCTION_WARRANT"
        private const val FUNCTION_OPTION = "FUNCTION_OPTION"
        private const val FUNCTION_PAGE_SETTING = "FUNCTION_PAGE_SETTING"
        private const val FUNCTION_SHARE = "FUNCTION_SHARE"
        private const val FUNCTION_DISCUSS = "FUNCTION_DISCUSS"
        private const val FUNCTION_MORE = "FUNCTION_MORE"
        private const val FUNCTION_NOTICE = "FUNCTION_NOTICE"
        private const val SETTING = "SETTING"
        private const val COMPLAINT = "COMPLAINT"
        private const val NOTICE = "NOTICE"
        private const val MARK = "MARK"
        private const val DISCUSS = "DISCUSS"
        private const val GROUP = "GROUP"
    }

    /**
     * Keeps the time of the last accepted click for each listener. Taps at 10000 ms and 11000 ms
     * run once; a tap at 11600 ms runs again, because rejected taps do not move the window.
     */
    private class DebouncedClickListener(
        private val debounceTime: Long = 1500,
        private val action: () -> Unit
    ) : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val now = SystemClock.elapsedRealtime()
            // ignore repeated clicks inside the debounce interval
            if (now - lastClickTime < debounceTime) {
                return
            }
            lastClickTime = now
            action()
        }
    }

    /**
     * Replaces any existing click listener on the view, so calling it twice keeps only the second
     * action.
     */
    private fun View.debounceClick(debounceTime: Long = 1500, action: () -> Unit) {
        this.setOnClickListener(DebouncedClickListener(debounceTime, action))
    }

    /**
     * FUNCTION_SHARE items delegate to this listener; with none set, a share tap does nothing.
     */
    fun setOnShareClickListener(onShareClick: View.OnClickListener) {
        shareClickListener = onShareClick
    }

    private fun callShareListener(view: View) {
        shareClickListener?.onClick(view)
    }

    fun setVisibleListener(visibleListener: VisibleListener?) {
        this.visibleListener = visibleListener
    }

    /**
     * Starts from the screen width minus 20dp on each side, takes off 45dp for the guide entry and
     * divides by 3 when any trade button shows. For example, 1080 px at density 3 gives 960, then
     * 825, then 275, and updateTabVisibility then splits that among the items.
     */
    private fun computeButtonWidth(
        showGuide: Boolean,
        supportBuy: Boolean,
        supportSell: Boolean,
        supportOpen: Boolean,
        supportSubNew: Boolean
    ): Int {
        var width = ScreenUtils.getScreenWidth(context) - 20.dp() * 2
        if (showGuide) {
            width -= 45.dp()
        }
        if (supportBuy || supportSell || supportOpen || supportSubNew) {
            width /= 3
        }
        // dp values are floats, so the width is a float until this truncation.
        return width.toInt()
    }

    /**
     * Carries counter, name, template, trade support as 1 or 0, the derivative flag and list, and
     * the mode class; lastDone and prevClose are added only when a stock detail exists.
     */
    private fun buildFunctionBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("counterId", iStockDetailInterface.getCounterId())
        bundle.putString(
            "stockName",
            if (!StringUtils.isEmpty(securityInfoProvider.getStockName())) securityInfoProvider.getStockName() else ""
        )
        bundle.putInt("tpl", securityInfoProvider.getTpl())
        bundle.putInt("canTrade", if (isTradeSupported) 1 else 0)
        bundle.putBoolean("Derivatives", getStockDerivatives().isNotEmpty())
        bundle.putStringArrayList("DerivativesList", getStockDerivatives())
        bundle.putString("modeClass", modeClassName)
        iStockDetailInterface?.getStockDetail()?.let {
            bundle.putString("lastDone", it.last_done)
            bundle.putString("prevClose", it.prev_close)
        }
        return bundle
    }

    /**
     * Branches are tried in order. Template 15 gets a fixed set of four items. IPO counters get
     * more, share and discuss. A trade counter gets more and share, plus discuss when there is no
     * guide. With neither trades nor a guide, the list is built item by item and padded. Only
     * trades absent with a guide present returns null.
     */
    fun buildFunctionItems(
        tradeTypes: List<TradeType>?,
        guideInfo: GuideType
    ): ArrayList<FunctionType>? {
        val typeList = ArrayList<FunctionType>()

        if (securityInfoProvider.getTpl() == 15) {
            typeList.add(FunctionType.FUNCTION_PAGE_SETTING)
            typeList.add(FunctionType.FUNCTION_GROUP)
            typeList.add(FunctionType.FUNCTION_DISCUSS)
            typeList.add(FunctionType.FUNCTION_SHARE)
        } else if (tradeTypes != null && tradeTypes.contains(TradeType.SUB_NEW_STOCK)) {
            typeList.add(FunctionType.FUNCTION_MORE)
            typeList.add(FunctionType.FUNCTION_SHARE)
            typeList.add(FunctionType.FUNCTION_DISCUSS)
        } else if (!tradeTypes.isNullOrEmpty() && guideInfo != GuideType.NONE) {
            typeList.add(FunctionType.FUNCTION_MORE)
            typeList.add(FunctionType.FUNCTION_SHARE)
        } else if (!tradeTypes.isNullOrEmpty() && guideInfo == GuideType.NONE) {
            typeList.add(FunctionType.FUNCTION_MORE)
            typeList.add(FunctionType.FUNCTION_SHARE)
            typeList.add(FunctionType.FUNCTION_DISCUSS)
        } else if (guideInfo == GuideType.NONE && tradeTypes.isNullOrEmpty()) {
            typeList.add(FunctionType.FUNCTION_MORE)
            // Templates 15, 35 and 16 get group and page setting instead of a price alert; any
            // other template gets the alert only when isPriceAlertSupported allows it.
            if (securityInfoProvider.getTpl() == 15
                || securityInfoProvider.getTpl() == 35
                || securityInfoProvider.getTpl() == 16
            ) {
                typeList.add(FunctionType.FUNCTION_GROUP)
                typeList.add(FunctionType.FUNCTION_PAGE_SETTING)
            } else if (isPriceAlertSupported(securityInfoProvider.getTpl())) {
                typeList.add(FunctionType.FUNCTION_NOTICE)
            }
            val list: List<String> = getStockDerivatives()
            if (list.isNotEmpty()) {
                typeList.add(FunctionType.FUNCTION_SHARE)
                // Warrants take priority over options, and options also need the price to be
                // visible.
                if (list.contains("WT")) {
                    typeList.add(FunctionType.FUNCTION_WARRANT)
                } else if (list.contains("OP") && iStockDetailInterface.isPriceVisible()) {
                    typeList.add(FunctionType.FUNCTION_OPTION)
                }
            }

            // Pads short lists. For example, [MORE, NOTICE] becomes [MORE, NOTICE, DISCUSS,
            // SHARE], and [MORE, GROUP, PAGE_SETTING] gains SHARE. [MORE, NOTICE, SHARE, WARRANT]
            // stays as it is.
            if (typeList.size <= 2) {
                typeList.add(FunctionType.FUNCTION_DISCUSS)
                if (!typeList.contains(FunctionType.FUNCTION_SHARE)) {
                    typeList.add(FunctionType.FUNCTION_SHARE)
                }
            } else if (typeList.size == 3) {
                if (!typeList.contains(FunctionType.FUNCTION_SHARE)) {
                    typeList.add(FunctionType.FUNCTION_SHARE)
                }
            }
        } else {
            return null
        }
        return typeList
    }

    /**
     * Plays the option tip only while the drawer guideline is still pending, after applying any
     * pending reset of the show history. Show-once mode stops it. Otherwise it plays at most once
     * per calendar day and only within 7 days of the last show time.
     */
    private fun showOptionTipAnimation(loadTipView: LottieAnimationView) {
        if (!GuideViewHelper.instance.shouldShow("stock_detail_drawer_new_guideline")) {
            return
        }

        val showOnceMode = OptionPrefs.isShowOnceMode()
        val needShowList = OptionPrefs.needReset()
        if (needShowList) {
            OptionPrefs.clearShownDates()
            OptionPrefs.resetShowTime()
        }
        if (showOnceMode) {
            return
        }
        val lastUpdateTime = OptionPrefs.getLastShowTime()
        val currentTime = Date()
        val diffDays = DateUtils.getDaysBetween(lastUpdateTime, currentTime.time)
        //如果超过了一周，不再展示气泡
        if (diffDays < 0 || diffDays >= 7) {
            return
        }
        val dateStr = DateUtils.format(currentTime, "yyyy.MM.dd")
        if (OptionPrefs.hasShownOn(dateStr)) {
            return
        }
        loadTipView.visibility = View.VISIBLE
        // Lottie repeats twice after the first play, so the animation runs three times.
        loadTipView.repeatCount = 2
        loadTipView.playAnimation()
        OptionPrefs.recordShownDate(dateStr)
    }

    /**
     * Besides stopping and hiding the animation, it disables the tip in OptionPrefs, so later
     * showOptionTipAnimation calls can no longer play it.
     */
    private fun hideOptionTip() {
        if (loadOptionTip.isAnimating) {
            loadOptionTip.cancelAnimation()
        }
        loadOptionTip.visibility = View.GONE
        OptionPrefs.disableTip()
    }

    /**
     * Requires both the app "option_chain" config and the tenant US option feature, an OP
     * derivative and supported trading.
     */
    fun showOptionTipIfNeeded() {
        val optionEnabled = AppConfigManager.getInstance().isFeatureEnabled("option_chain")
                && TenantConfigManager.getInstance().isFeatureEnabled("market_us_option")
        if (getStockDerivatives().contains("OP") && optionEnabled && isTradeSupported) {
            showOptionTipAnimation(loadOptionTip)
        }
    }

    /**
     * Returns early without a detail interface, or when the sub-market is empty unless the
     * template is 15. A non-empty tab that is not primary hides the bar; an empty tab counts as
     * primary. Only a visible bar has its buttons, guide and items rebuilt.
     */
    fun updateTabVisibility(tabString: String) {
        if (iStockDetailInterface == null
            || TextUtils.isEmpty(securityInfoProvider.getSubMarket()) && securityInfoProvider.getTpl() != 15
        ) {
            return
        }
        val oldVisibility = visibility
        if (!StockDetailTabUtil.isPrimaryTab(tabString) && !TextUtils.isEmpty(tabString)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
        if (visibility == View.VISIBLE) {
            val tradeItems = this.tradeItems
            // The trade container shows only for buy or sell; open account and IPO subscription
            // are toggled on their own buttons.
            val showTradeTotal = tradeItems != null
                    && (tradeItems.contains(TradeType.BUY) || tradeItems.contains(TradeType.SELL))
            mBgTradeTotal.visibility = if (showTradeTotal) View.VISIBLE else View.GONE
            tv_buy.visibility =
                if (tradeItems != null && tradeItems.contains(TradeType.BUY)) View.VISIBLE else View.GONE
            tvSell.visibility =
                if (tradeItems != null && tradeItems.contains(TradeType.SELL)) View.VISIBLE else View.GONE
            tvOpenAccount.visibility =
                if (tradeItems != null && tradeItems.contains(TradeType.OPEN_ACCOUNT)) View.VISIBLE else View.GONE
            tvSubBuy.visibility =
                if (tradeItems != null && tradeItems.contains(TradeType.SUB_NEW_STOCK)) View.VISIBLE else View.GONE
            if (!tradeItems.isNullOrEmpty()) {
                clTradeInfo.visibility = View.VISIBLE
            } else {
                clTradeInfo.visibility = View.GONE
            }
            // Depends on tradeItems, so the guide entry never appears without at least one trade
            // type.
            val guideType = resolveGuideType(tradeItems)
            if (guideType == GuideType.NONE) {
                clGuideInfo.visibility = View.GONE
            } else {
                clGuideInfo.visibility = View.VISIBLE
                if (guideType == GuideType.GUIDE_OPTION) {
                    showOptionTipAnimation(loadOptionTip)
                }
                val warrantEnabled = TenantConfigManager.getInstance().isFeatureEnabled("market_hk_warrant")
                // && binds tighter than ||, so this reads (option feature and option guide) or
                // (warrant feature and warrant guide).
                if (TenantConfigManager.getInstance().isFeatureEnabled("market_us_option")
                    && guideType == GuideType.GUIDE_OPTION
                    || warrantEnabled && guideType == GuideType.GUIDE_WARRANT
                ) {
                    // Mode 2 needs the overnight vendor flag, a visible guide container and
                    // extended data whose show_button is true; otherwise mode 1.
                    if (VendorFeatureConfig.isOptionsOvernightEnabled()
                        && clGuideInfo.isViewVisible()
                        && optionQuoteExtendData?.show_button == true
                    ) {
                        functionGuide.setDisplayMode(2)
                    } else {
                        functionGuide.setDisplayMode(1)
                    }
                    functionGuide.setGuideType(guideType)
                    functionGuide.refreshView()
                    // Reassigned on every refresh; handleFunctionGuideClick decides at tap time
                    // between options and warrants.
                    functionGuide.setOnClickListener {
                        handleFunctionGuideClick()
                    }
                }
            }
            val functionTypes = buildFunctionItems(tradeItems, guideType)
            // Tenant switches then remove discuss, share and page setting; a drawer tab drops
            // share as well.
            if (!TenantConfigManager.getInstance().isFeatureEnabled("stock_toolbar_post_icon")) {
                functionTypes?.remove(FunctionType.FUNCTION_DISCUSS)
            }
            if (!marketTenantConfig.isShareEnabled() && functionTypes != null) {
                if (functionTypes.contains(FunctionType.FUNCTION_SHARE)) {
                    functionTypes.remove(FunctionType.FUNCTION_SHARE)
                }
            }
            if (!marketTenantConfig.isPageSettingEnabled() && functionTypes != null) {
                if (functionTypes.contains(FunctionType.FUNCTION_PAGE_SETTING)) {
                    functionTypes.remove(FunctionType.FUNCTION_PAGE_SETTING)
                }
            }
            if (StockDetailTabUtil.isDrawerTab(tabString)) {
                functionTypes?.remove(FunctionType.FUNCTION_SHARE)
            }
            operationItems.clear()
            // On large screens the "more" popup is replaced by its own items, which are added
            // straight into the list.
            if (FoldScreenUtils.isLargeScreen()) {
                functionTypes?.remove(FunctionType.FUNCTION_MORE)
                val screenItems = StockDetailOperationDialogHelper.buildItems(buildFunctionBundle())
                operationItems.addAllSafely(screenItems, true)
            }
            val functionBeans = functionTypes?.map { type ->
                val bean = StockDetailOperationItemBean()
                bean.textRes = type.titleRes
                bean.iconRes = type.drawableTop
                bean.type = type.name
                bean
            }
            operationItems.addAllSafely(functionBeans, false)
            var itemWidth = computeButtonWidth(
                guideType != GuideType.NONE,
                tradeItems != null && tradeItems.contains(TradeType.BUY),
                tradeItems != null && tradeItems.contains(TradeType.SELL),
                tradeItems != null && tradeItems.contains(TradeType.OPEN_ACCOUNT),
                tradeItems != null && tradeItems.contains(TradeType.SUB_NEW_STOCK)
            )
            // For example, 275 px shared by 5 items gives 55 px each; a single item keeps the full
            // width.
            if (operationItems.size > 1) {
                itemWidth /= operationItems.size
            }
            tradeButtonWidth = itemWidth
            printLog("测试底部按钮", "宽度计算:${itemWidth},按钮个数:${operationItems.size}")
            rvOperation.refreshAdapter()
        }
        // Reports only real changes, compared with the visibility captured before this call.
        if (visibleListener != null && oldVisibility != visibility) {
            visibleListener?.onVisibleChanged(visibility)
        }
        // Runs even when the bar is hidden or nothing else was rebuilt.
        updateButtonBackgrounds(iStockDetailInterface.isVAHK())
    }

    /**
     * Dispatches on the item's type string. Types with no matching branch do nothing.
     */
    private fun onFunctionItemClick(button: View, functionItem: StockDetailOperationItemBean) {
        val logCounterId = iStockDetailInterface.getCounterId()
        val tplCode = securityInfoProvider.getTpl()
        val stockName =
            if (!StringUtils.isEmpty(securityInfoProvider.getStockName())) securityInfoProvider.getStockName() else ""

        when (functionItem.type) {
            FUNCTION_GROUP -> {
                iStockDetailInterface?.let { detailInterface ->
                    StockListSelectionDialog.newInstance(detailInterface.getCounterId())
                        .show(
                            iStockDetailInterface.getDetailFragmentManager(),
                            StockListSelectionDialog.javaClass.simpleName
                        )
                }
            }

            FUNCTION_SHARE -> {
                callShareListener(button)
            }

            // Opens the same price reminder page as FUNCTION_NOTICE but without the tracking and
            // the message.
            NOTICE -> {
                val url = String.format(
                    CommonConst.LinkUrlBuilder.personal_stock_remind,
                    logCounterId
                )
                AppRoutes.instance.openWebViewWithUrl(url).navigate()
            }

            // Shares through the comment service with the counter and name only, and does not
            // notify onShareSuccess, unlike FUNCTION_DISCUSS.
            DISCUSS -> {
                val stock = Stock()
                stock.counter_id = logCounterId
                stock.name = stockName
                val serviceClass: Class<*> = GlobalCommentService::class.java
                val provider: IProvider? = when (serviceClass) {
                    AccountService::class.java -> AppRoutes.instance.accountService().navigate().get() as IProvider?
                    GlobalCommentService::class.java -> AppRoutes.instance.globalCommentService().navigate().get() as IProvider?
                    NewsService::class.java -> AppRoutes.instance.newsService().navigate().get() as IProvider?
                    WealthService::class.java -> AppRoutes.instance.wealthService().navigate().get() as IProvider?
                    WealthDataService::class.java -> AppRoutes.instance.wealthDataService().navigate().get() as IProvider?
                    MarketService::class.java -> AppRoutes.instance.marketService().navigate().get() as IProvider?
                    FollowAgentService::class.java -> AppRoutes.instance.followAgentService().navigate().get() as IProvider?
                    FollowService::class.java -> AppRoutes.instance.followService().navigate().get() as IProvider?
                    else -> throw IllegalArgumentException(GlobalCommentService::class.java.name + " is not supported!")
                }
                val globalCommentService = provider as GlobalCommentService
                globalCommentService.shareStock(
                    context as? Activity,
                    stock,
                    null,
                    modeClassName,
                    null
                )
            }

            SETTING -> {
                AppRoutes.instance
                    .openStockDetailSetting(tplCode)
                    .navigate()
            }

            MARK -> {
                val linkUrl = String.format(CommonConst.LinkUrlBuilder.stock_mark, logCounterId)
                AppRoutes.instance.openWebViewWithUrl(linkUrl).navigate()
            }

            GROUP -> {
                // Uses the activity's support fragment manager, so the context must be an
                // AppCompatActivity; FUNCTION_GROUP uses the detail page's manager instead.
                val fragment: DialogFragment = StockListSelectionDialog.newInstance(logCounterId)
                fragment.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    StockListSelectionDialog.javaClass.simpleName
                )
            }

            FUNCTION_MORE -> {
                showMoreOperations()
            }

            FUNCTION_WARRANT -> {
                AppRoutes.instance
                    .openWarrantsList(iStockDetailInterface.getCounterId())
                    .navigate()
            }

            // A configured feedback URL opens as a web page; a blank or missing one opens a
            // hashtag topic for this counter through the comment service, which needs an Activity
            // context.
            COMPLAINT -> {
                val url =
                    TenantConfigManager.getInstance().getUrlValue("stock_toolbar_feedback_url")
                if (!url.isNullOrBlank()) {
                    Router.openWebUrl(context, url)
                } else {
                    val stock = HashTag()
                    stock.name = "提点小建议"
                    val commentService =
                        CommentRouter.commentService().navigate().get() as CommentService
                    commentService.openHashTagTopic(
                        context as Activity,
                        logCounterId,
                        "Security",
                        null,
                        stock
                    )
                }
            }

            FUNCTION_NOTICE -> {
                val counterId = iStockDetailInterface.getCounterId()
                TrackUtils2.trackEvent(counterId, "股价提醒入口")
                val alertPriceUrl = String.format(
                    CommonConst.LinkUrlBuilder.personal_stock_remind,
                    iStockDetailInterface.getCounterId()
                )
                AppRoutes.instance.openWebViewWithUrl(alertPriceUrl).navigate()
                iStockDetailInterface.onMessage("提醒")
            }

            FUNCTION_OPTION -> {
                AppRoutes.instance
                    .openOptionList(iStockDetailInterface.getCounterId())
                    .navigate()
            }

            // Goes through shareStockInfo, so the template is included and onShareSuccess fires.
            FUNCTION_DISCUSS -> {
                shareStockInfo()
            }

            FUNCTION_PAGE_SETTING -> {
                AppRoutes.instance
                    .openStockDetailSetting(securityInfoProvider.getTpl())
                    .navigate()
            }
        }
    }

    /**
     * Every guide needs a non-empty trade list. An option counter always gets the option guide;
     * other counters need OP and a visible price. Any counter whose list holds WT gets the warrant
     * guide. For example, ["OP","WT"] with the price visible gives the option guide, and with the
     * price hidden gives the warrant guide.
     */
    private fun resolveGuideType(tradeTypes: List<TradeType>?): GuideType {
        val stockDerivatives = getStockDerivatives()
        return when {
            QuoteUtils.isOption(iStockDetailInterface.getCounterId())
                    && !tradeTypes.isNullOrEmpty() -> {
                GuideType.GUIDE_OPTION
            }
            !QuoteUtils.isOption(iStockDetailInterface.getCounterId())
                    && stockDerivatives.contains("OP")
                    && !tradeTypes.isNullOrEmpty()
                    && iStockDetailInterface.isPriceVisible() -> {
                GuideType.GUIDE_OPTION
            }
            QuoteUtils.isWarrant(iStockDetailInterface.getCounterId())
                    && stockDerivatives.contains("WT")
                    && !tradeTypes.isNullOrEmpty() -> {
                GuideType.GUIDE_WARRANT
            }
            !QuoteUtils.isWarrant(iStockDetailInterface.getCounterId())
                    && stockDerivatives.contains("WT")
                    && !tradeTypes.isNullOrEmpty() -> {
                GuideType.GUIDE_WARRANT
            }
            else -> GuideType.NONE
        }
    }

    private fun setDetailGuideStateFromSp(state: Boolean) {
        // After this, getDetailGuideStateFromSp returns false and showExtendGuide returns early.
        GuideViewHelper.instance.markShown("option_detail_overnight_guide")
    }

    /**
     * Tab changes arrive here once the view is registered as a value listener in
     * onAttachedToWindow; the rebuild is posted to the main thread.
     */
    override fun onValue(tab: String) {
        post {
            updateTabVisibility(tab)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIpoDataInfoEvent(event: IpoDataInfoEvent) {
        // Only template 12 pages react; other pages ignore the event.
        if (iStockDetailInterface.getStockDetail().tpl == 12) {
            // Order matters: a closed subscription wins over everything; then subscribed, then
            // buyable. For example, an open window that is already subscribed shows the subscribed
            // label and no click action.
            when {
                !event.isSubscribeOpen -> {
                    tvSubBuy.setText(R.string.market_ipo_wait_subscribe)
                    tvSubBuy.setBackground(
                        DrawableUtils.createRoundRect(
                            R.color.line_color,
                            floatArrayOf(
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp()
                            )
                        )
                    )
                    // Removing the listener leaves the greyed button inert until a later event
                    // re-enables it.
                    tvSubBuy.setOnClickListener(null)

                }
                event.isSubscribed -> {
                    tvSubBuy.setText(R.string.market_ipo_subscribed)
                    tvSubBuy.setBackground(
                        DrawableUtils.createRoundRect(
                            R.color.line_color,
                            floatArrayOf(
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp()
                            )
                        )
                    )
                    tvSubBuy.setOnClickListener(null)
                }
                event.isSubscribeBuy -> {
                    tvSubBuy.setText(R.string.market_subscription_buy)
                    tvSubBuy.setBackground(
                        DrawableUtils.createRoundRect(
                            StockDetailModule.accountService.getRiseColor(false),
                            floatArrayOf(
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp()
                            )
                        )
                    )
                    // Re-applies the debounced subscription action, since earlier states may have
                    // cleared it.
                    tvSubBuy.debounceClick {
                        iStockDetailInterface?.let {
                            requestIpoSubscription(it.getCounterId())
                        }
                    }
                }
                else -> {
                    tvSubBuy.setText(R.string.market_subscription_buy)
                    tvSubBuy.setBackground(
                        DrawableUtils.createRoundRect(
                            R.color.line_color,
                            floatArrayOf(
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp(),
                                8.dp()
                            )
                        )
                    )
                    tvSubBuy.setOnClickListener(null)
                }
            }
        }

    }

    /**
     * The rules are passed in order: channel, market, account, and an unlimited fallback. The
     * trailing block opens trading through verifyAndTrade.
     */
    private fun checkTradeLimits(direction: Int, price: String?) {
        val detailInterface = iStockDetailInterface ?: return
        val counterId = detailInterface.getCounterId()
        // This local shadows the View's context, which is why AccountLimitRule receives
        // getContext().
        val context = LimitContext(counterId, iStockDetailInterface.getDetailFragmentManager())

        val rules = arrayListOf<LimitRule>(
            ChannelLimitRule(channelInfos),
            MarketLimitRule(),
            AccountLimitRule(getContext()),
            UnlimitedRule()
        )

        LimitCheckRunner(context, rules) {
            verifyAndTrade(direction, price)
        }.execute()
    }
}
