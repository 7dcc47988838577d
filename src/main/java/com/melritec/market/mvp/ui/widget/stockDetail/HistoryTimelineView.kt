/*
 * Shows the intraday timeline chart for one day picked from a list of historical timestamps,
 * inside a panel that can be dragged down to dismiss. A ShowHistoryTimelineEvent supplies the
 * security and the day list and sets the selected index. updateSelectedTime then refreshes the
 * header, requestTimelineData fetches that day's JSON, and renderTimeline hands it to
 * ChartsManager, whose callback syncs, renders and reads back the last point. The arrows and
 * debounced HighLightIndexEvent messages move the index along the same path. Live quote pushes
 * reach the chart only while the newest day is selected, and EventBus registration follows window
 * attach and detach.
 */
package com.melritec.market.mvp.ui.widget.stockDetail

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import androidx.lifecycle.LifecycleOwner
import callback.RequestCallback
import chart.HighLightIndexEvent
import chart.HistoryTimelineMoveEvent
import chart.TimelineChartListener
import com.alibaba.fastjson.JSON
import com.google.gson.JsonParser
import com.melritec.android.mdmarket.export.util.ChartViewIdUtils
import com.melritec.android.mdmarket.export.util.DateTimeUtils
import com.melritec.common.kotlin.extends_.DrawableTintUtils
import com.melritec.common.kotlin.extends_.dip
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.kotlin.extends_.toDoubleSafely
import com.melritec.common.kotlin.extends_.toFloatSafely
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.ServiceRouter
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.IVolcengineService
import com.melritec.common.utils.DrawableUtils
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.lib.lbcharts.ChartsManager
import com.melritec.lib.lbcharts.model.HighLightInfo
import com.melritec.lib.xgchart.XGSurfaceView
import com.melritec.lib.xgchart.render.RenderListener
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.config.ChartSettingsStore
import com.melritec.market.config.MarketConfig
import com.melritec.market.databinding.LayoutHistoryTimelineContainerBinding
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter
import event.HistoryTimelineReloadEvent
import eventbus.EventBusHelper
import java.util.TimeZone
import lb.push.quote.gateway.OSLQuoteDetail
import lb.push.quote.gateway.QuoteOptionPriceOuterClass
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import quotedetail.IStockDetailInterface
import skin.support.content.res.SkinCompatResources
import t6.ConfigUpdateCallback
import unnamed.setVisible

/**
 * 分时历史图
 */
class HistoryTimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseStockDetailView(context, attrs), TimelineChartListener, RenderListener, Handler.Callback {
    var volcengineService: IVolcengineService = ServiceRouter.getVolcengineService()
    /**
     * Inflated with this view as parent, so the layout's children are added straight into this
     * LinearLayout.
     */
    private val binding: LayoutHistoryTimelineContainerBinding = LayoutHistoryTimelineContainerBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Overwritten by updateSelectedTime with the selected day formatted in the market time zone;
     * dots are stripped before it is sent in the request.
     */
    private var tradeDate: String = "20231211"
    private var counterId: String? = ""
    /**
     * Holds parallel lists (timestamps, prices, amounts) that are all read at selectedIndex;
     * replaced only by the show event.
     */
    private var timelineData: HistoryTimelineData? = null
    private val accountService: AccountService = AppRoutes.instance.openAccountService().provider().get() as AccountService
    private var dragHelper: ViewDragHelper? = null
    private var currentTimestamp: Long = 0
    /**
     * Uses this view as its Callback, so delayed messages with what = 1 carrying an index arrive
     * in handleMessage on the main thread.
     */
    private val handler = Handler(this)
    /**
     * Position in timelineData.timestamps; isLastIndex and updateArrowState compare it with size -
     * 1.
     */
    private var selectedIndex = 0
    private var chartSurface: XGSurfaceView? = null

    private var pendingWidth: Int = 0
    private var pendingCount: Int = 0
    /**
     * Keys every ChartsManager call made here; taken from toString() in init and released under
     * the same key on detach.
     */
    private var chartViewId = 0
    private var precision = 0

    override fun onRenderInited(lbChartViewId: Int) {
        // Runs on the surface's own event queue, and only sets the trade-day configuration and
        // renders when that configuration is non-empty.
        chartSurface?.queueEvent {
            val tradedayConfig = MarketConfig.getInstance().getMarketConfigure()?.tradeday_config
                ?: ""
            volcengineService.e(
                TAG,
                "chartsLib $TAG onRenderInited lbChartViewId is $chartViewId"
            )
            if (!TextUtils.isEmpty(tradedayConfig)) {
                volcengineService.e(
                    TAG,
                    "chartsLib $TAG onRenderInited requestRender lbChartViewId is $chartViewId"
                )
                ChartsManager.getInstance().getChartsBridge().setChartsTradedayConfig(chartViewId, tradedayConfig)
                ChartsManager.getInstance().requestRender(chartViewId)
                ChartsManager.getInstance().refresh(chartViewId)
            }
        }
    }

    /**
     * Places the highlight panel on the side away from the touch. For a 400 px container the
     * midpoint is 200, so a highlight at x = 300 pins the panel to the start edge and one at x =
     * 120 pins it to the end edge; -1 clears the opposite constraint.
     */
    override fun onHighlight(index: Int, highLightX: Float) {
        ThreadUtils.runOnUiThread {
            val width = binding.chartContainer.width / 2f
            val layoutParams = binding.highlightContainer.layoutParams
            layoutParams as ConstraintLayout.LayoutParams
            if (highLightX > width) {
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.endToEnd = -1
            } else {
                layoutParams.startToStart = -1
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            binding.highlightContainer.layoutParams = layoutParams
            binding.highlightContainer.setVisible(true)
        }
        // The highlighted info is read from the bridge on the calling thread; only the binding is
        // posted to the UI thread.
        val fromJson = com.alibaba.fastjson.JSON.parseObject(
            ChartsManager.getInstance().getChartsBridge().getCurrentHighlightedInfo(chartViewId),
            HighLightInfo::class.java
        )
        ThreadUtils.runOnUiThread {
            binding.highlightView.bindData(counterId, fromJson, stockDetailInterface?.priceFormat, stockDetailInterface?.quoteSnapshot?.amountPrecision ?: 0)
        }
    }

    override fun onTextHidden(lbChartViewId: Int, hideType: Int) {
    }

    /**
     * Also called from handleMessage, so the panel hides whenever the selected day changes.
     */
    override fun onHideRequested() {
        ThreadUtils.runOnUiThread { binding.highlightContainer.setVisible(false) }
    }

    override fun onInitCompleted() {
    }

    override fun onCounterIdChanged(counterId: String?) {
    }

    override fun onRenderFinished(lbChartViewId: Int, success: Boolean) {
    }

    override fun onScaleChanged(scale: Float) {
    }

    /**
     * 计算平移距离
     */
    private fun calculateScrollX(sumDistanceX: Float): Float {
        // Chart size comes back in dp and is converted to px. Example: 500 dp at density 2 gives
        // 1000 px; in an 800 px container with 30 dp = 60 px and sumDistanceX = 0, scrollX = 1000
        // - 800 + 60 - 0 = 260. When the chart fits the container the result is just
        // -sumDistanceX.
        val chartWidth = DensityUtils.dp2px(ChartsManager.getInstance().getChartSize(chartViewId)[0].toFloat()).toFloat()
        val parentWidth = binding.chartContainer.width.toFloat()
        val scrollX: Float = if (chartWidth <= parentWidth) {
            -sumDistanceX
        } else {
            chartWidth - parentWidth + DensityUtils.dp2pxF(30f) - sumDistanceX
        }
        return scrollX
    }

    override fun onOptionPriceUpdated(quoteOptionPrice: QuoteOptionPriceOuterClass.QuoteOptionPrice?) {
        super.onOptionPriceUpdated(quoteOptionPrice)
        // Option pushes are turned into the same JSON push form as quote details and go through
        // the same guards in updateQuoteConfig.
        val optionPushData = ChartsUtils.quoteOptionPriceToJson(quoteOptionPrice)
        updateQuoteConfig(quoteOptionPrice?.counterId, quoteOptionPrice?.tradeStatus ?: 0, optionPushData, quoteOptionPrice?.totalAmount.toString())
    }

    private var dragTop = 0

    init {
        orientation = VERTICAL
        // The id is bound to this instance's string form, so onDetachedFromWindow must release it
        // with the same key.
        chartViewId = ChartViewIdUtils.getChartViewId(toString())
        precision = ChartSettingsStore.getInstance().getPrecision()
        binding.ivPrev.background = DrawableUtils.createRoundDrawable(
            R.color.bg_color,
            dip(100)
        )
        binding.ivNext.background = DrawableUtils.createRoundDrawable(
            R.color.bg_color,
            dip(100)
        )
        // Sensitivity 2f makes the helper start a drag sooner than the default of 1.
        dragHelper = ViewDragHelper.create(this, 2f, object : ViewDragHelper.Callback() {
            private var downTime: Long = 0
            // Only the drag handle content can be captured; the capture time is kept to tell a
            // quick flick from a slow drag.
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                if (child == binding.dragContent) {
                    dragTop = binding.dragContent.top
                    downTime = System.currentTimeMillis()
                    return true
                }
                return false
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                // && binds tighter than ||, so the panel dismisses when released below 60 dp, or
                // when released below 20 dp within 200 ms. Example: top 30 dp after 150 ms
                // dismisses; top 30 dp after 300 ms slides back to 0.
                if (releasedChild.top > dip(60) || System.currentTimeMillis() - downTime < 200L && releasedChild.top > dip(20)) {
                    // Slides the content down by its own height, then posts the hide event 200 ms
                    // later, after the slide has had time to run.
                    if (dragHelper?.smoothSlideViewTo(
                            releasedChild,
                            releasedChild.left,
                            releasedChild.height
                        ) == true
                    ) {
                        dragHelper?.continueSettling(true)
                    }
                    postInvalidate()
                    postDelayed({
                        postHideEvent()
                    }, 200L)
                } else {
                    resetDragView()
                }
            }

            // Stops the content at top 0, so it can only be dragged downward; there is no lower
            // bound.
            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return if (top < 0) 0 else top
            }

            private fun postHideEvent() {
                // This view is subscribed too, so its own onEventShowHistoryTimeLine also receives
                // this, clears counterId and timelineData and sets selectedIndex to 0.
                EventBusHelper.post(
                    ShowHistoryTimelineEvent(
                        false,
                        "",
                        null
                    )
                )
            }
        })
        // Tracks drags that start at the bottom edge.
        dragHelper?.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM)

        // Does nothing before day data exists or at the first day; otherwise steps back one,
        // announces the move with -1, and refreshes the header and chart.
        binding.ivPrev.setOnClickListener {
            if (timelineData?.timestamps == null) {
                return@setOnClickListener
            }
            if (selectedIndex > 0) {
                selectedIndex--
                EventBusHelper.post(HistoryTimelineMoveEvent(-1, selectedIndex))
                updateSelectedTime(timelineData?.timestamps?.safeGet(selectedIndex) ?: 0L)
                requestTimelineData()
            }
        }
        // Mirror of the previous-day button, bounded by the last index and announcing the move
        // with +1.
        binding.ivNext.setOnClickListener {
            if (timelineData?.timestamps == null) {
                return@setOnClickListener
            }
            if (selectedIndex < (timelineData?.timestamps?.size ?: 0) - 1) {
                selectedIndex++
                EventBusHelper.post(HistoryTimelineMoveEvent(1, selectedIndex))
                updateSelectedTime(timelineData?.timestamps?.safeGet(selectedIndex) ?: 0L)
                requestTimelineData()
            }
        }
    }

    override fun onQuoteDetailUpdated(detail: OSLQuoteDetail.QuoteDetail) {
        super.onQuoteDetailUpdated(detail)
        // Inactive trading states are dropped before any JSON conversion.
        if (QuoteUtils.isInactiveStatus(detail.tradeStatus)) {
            return
        }
        val quoteDetailJson = ChartsUtils.quoteDetailToJson(detail)
        updateQuoteConfig(detail.counterId, detail.tradeStatus, quoteDetailJson, detail.totalAmount.toString())
    }

    private fun updateQuoteConfig(pushCounterId: String?, tradeStatus: Int, quoteDetailJson: String, totalAmount: String) {
        // Guards, in order: both host interfaces present, push for the shown security, day data
        // loaded, and newest day selected. Any failure leaves the chart unchanged.
        detailInterface?.let { _ ->
            securityInfoProvider?.let { _ ->
                if (!TextUtils.equals(pushCounterId, counterId))
                    return

                if (timelineData == null)
                    return

                if (!isLastIndex())
                    return

                // Built with the same UI parameters as renderTimeline (container width in dp,
                // height 134) but without chartData, so only the quote and push parts change.
                val configHolder = ChartsUtils.buildConfigHolder(0, 0, chartViewId)
                configHolder.uiConfig = ChartsUtils.createFullUiConfig(
                    DensityUtils.px2dp(binding.chartContainer.width.toFloat()),
                    134,
                    context.resources.displayMetrics.density,
                    counterId,
                    10f,
                    accountService,
                    false,
                    precision,
                    false,
                    0,
                    detailInterface!!,
                    true,
                    ChartSettingsStore.getInstance().getDisplayKlineType(),
                    false,
                    false,
                    false
                )
                configHolder.quoteConfig = ChartsUtils.buildQuoteConfig(detailInterface!!, 0, 0f, null)
                configHolder.direction = 0
                // Push data is attached only when both the pushed status and the provider's status
                // are trading; otherwise the config is updated without it.
                if (!QuoteUtils.isNonTradingStatus(tradeStatus)) {
                    if (!QuoteUtils.isNonTradingStatus(securityInfoProvider!!.tradeStatus)) {
                        configHolder.pushData = quoteDetailJson
                    }
                }
                // Runs after ChartsManager applies the config: sync, render, refresh, then the
                // price labels are read back; the amount label is set on the UI thread.
                configHolder.mConfigUpdateCallback = ConfigUpdateCallback {
                    ChartsManager.getInstance().syncConfig(chartViewId)
                    ChartsManager.getInstance().requestRender(chartViewId)
                    ChartsManager.getInstance().refresh(chartViewId)
                    refreshLastPoint(ChartsManager.getInstance().getChartsBridge().getCurrentLastDataInfo(chartViewId))
                    ThreadUtils.runOnUiThread {
                        StockDetailFormatter.setAmountTextWithPrecision(binding.tvAmount, totalAmount, counterId, context, detailInterface!!.quoteSnapshot.amountPrecision)
                    }
                }
                ChartsManager.getInstance().updateConfig(configHolder)
            }
        }
    }

    /**
     * Creates the surface once per null reference and registers this view for both render and
     * chart callbacks under chartViewId.
     */
    private fun ensureChartView() {
        if (chartSurface == null) {
            chartSurface = ChartsManager.getInstance().createSurfaceView(context, chartViewId)
            ChartsManager.getInstance().registerRenderListener(chartViewId, this)
            ChartsManager.getInstance().registerChartListener(chartViewId, this)
            val mParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A view can have only one parent, so the surface is detached from any earlier parent
            // before being added.
            if (chartSurface?.parent != null) {
                (chartSurface?.parent as ViewGroup).removeView(chartSurface)
            }
            // Index 0 puts the surface first in the container, beneath the container's other
            // children.
            binding.chartContainer.addView(chartSurface, 0, mParams)
        }
    }

    private fun isLastIndex(): Boolean {
        // With no data the size is 0, so this is true only when selectedIndex is -1.
        return (timelineData?.timestamps?.size ?: 0) - 1 == selectedIndex
    }

    private fun requestTimelineData() {
        val extendHours = ChartsUtils.getCurrentExtendHoursCode()
        // The context must be a LifecycleOwner, or the cast throws; the request is bound to that
        // lifecycle.
        val observable = MarketApi.INSTANCE.fetchHistoryTimeline(counterId, tradeDate.replace(".", ""), extendHours, precision, 1)
        observable.bindLifecycle(context as LifecycleOwner).enqueue(object : RequestCallback<String> {
            override fun onReqSuccess(data: String?) {
                // A null success body is ignored, while a failure renders "{}", which replaces the
                // chart with an empty data set.
                if (data != null) {
                    renderTimeline(data)
                }
            }

            override fun onReqFailed(errorCode: Int, errorMsg: String?) {
                renderTimeline("{}")
            }
        })
    }

    private fun refreshLastPoint(lastPointInfo: String?) {
        // Reads the "minute" object from the last-point JSON; a formatted price that parses to
        // zero shows "--". Parse errors are caught, so bad input leaves the labels as they were.
        ThreadUtils.runOnUiThread {
            try {
                val parseObject = JSON.parseObject(lastPointInfo)
                val minuteObj = parseObject.getJSONObject("minute")
                if (minuteObj != null) {
                    val avg_priceStr =
                        NumberFormatUtils.formatPrice(minuteObj.getString("avg_price") ?: "--", stockDetailInterface?.priceFormat)
                    val priceStr =
                        NumberFormatUtils.formatPrice(minuteObj.getString("price") ?: "--", stockDetailInterface?.priceFormat)
                    if (avg_priceStr.toFloatSafely() == 0f) {
                        binding.tvAvgPrice.text = "--"
                    } else {
                        binding.tvAvgPrice.text = avg_priceStr
                    }
                    if (priceStr.toFloatSafely() == 0f) {
                        binding.tvPrice.text = "--"
                    } else {
                        binding.tvPrice.text = priceStr
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventHistoryTimelineIndexUpdate(event: HighLightIndexEvent) {
        // Debounces index events: each new event cancels the pending one, so only the last index
        // within 200 ms is applied. Example: indexes 3 then 5 arriving 100 ms apart leave only 5
        // to be handled.
        handler.removeMessages(1)
        handler.sendMessageDelayed(
            Message.obtain().apply {
                arg1 = event.index
                what = 1
            }, 200L
        )
    }

    /**
     * Null when the hosting context does not implement the interface; renderTimeline casts the
     * context directly instead and requires it.
     */
    private val stockDetailInterface: IStockDetailInterface?
        get() = if (context is IStockDetailInterface) context as IStockDetailInterface else null
    private val detailInterface: IStockDetailInterface? get() = stockDetailInterface

    private fun updateArrowState(selectedIndex: Int) {
        // The previous arrow is disabled and tinted at index 0; the next arrow is disabled at or
        // past the last index, which covers empty data, where the last index is -1.
        if (selectedIndex == 0) {
            binding.ivPrev.isEnabled = false
            val mipmap = SkinCompatResources.getDrawable(context, R.mipmap.common_title_bar_back)
            val iconTintColor = DrawableTintUtils.tint(
                mipmap,
                R.color.text_color_3
            )
            binding.ivPrev.setImageDrawable(iconTintColor)
        } else {
            binding.ivPrev.isEnabled = true
            binding.ivPrev.setImageDrawable(SkinCompatResources.getDrawable(context, R.mipmap.common_title_bar_back))
        }

        if (selectedIndex >= (timelineData?.timestamps?.size ?: 0) - 1) {
            binding.ivNext.isEnabled = false
            val mipmap = SkinCompatResources.getDrawable(context, R.mipmap.common_title_bar_next)
            val iconTintColor = DrawableTintUtils.tint(
                mipmap,
                R.color.text_color_3
            )
            binding.ivNext.setImageDrawable(iconTintColor)
        } else {
            binding.ivNext.isEnabled = true
            binding.ivNext.setImageDrawable(SkinCompatResources.getDrawable(context, R.mipmap.common_title_bar_next))
        }
    }

    private fun updateSelectedTime(selectTimestamp: Long) {
        // Zero means no timestamp, so the header is left unchanged.
        if (selectTimestamp == 0L)
            return

        currentTimestamp = selectTimestamp
        // Timestamps are in seconds, so they are multiplied by 1000 before formatting in the
        // security's market time zone.
        tradeDate = DateUtils.formatLongTimeToDateString(
            selectTimestamp * 1000,
            TimeZone.getTimeZone(DateTimeUtils.getMarketTimeZoneId(counterId))
        )
        binding.tvDate.text = tradeDate

        // The price color compares with the previous day's price. Example: 10.0 then 10.5 gives
        // the rise color, and equal prices give the title color.
        val lastCurrent = timelineData?.prices?.safeGet(selectedIndex - 1).toFloatSafely()
        val currentValue = timelineData?.prices?.safeGet(selectedIndex).toFloatSafely()

        if (currentValue > lastCurrent) {
            binding.tvPrice.setTextColor(accountService.getRiseColor(false))
        } else if (currentValue == lastCurrent) {
            binding.tvPrice.setTextColor(accountService.getTitleColor(false))
        } else {
            binding.tvPrice.setTextColor(accountService.getFallColor(false))
        }
        binding.tvPrice.text = NumberFormatUtils.formatPrice(
            timelineData?.prices?.safeGet(selectedIndex) ?: "--",
            stockDetailInterface?.priceFormat
        )
        StockDetailFormatter.setAmountText(
            binding.tvAmount,
            timelineData?.amounts?.safeGet(selectedIndex),
            counterId, context
        )
        updateArrowState(selectedIndex)
    }

    private fun scrollToSelected() {
        val chartWidth = ChartsManager.getInstance().getChartSize(chartViewId)[0]
        val sumDistanceX = chartSurface!!.sumDistanceX
        chartSurface!!.scrollToX(calculateScrollX(sumDistanceX))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShowHistoryTimeLine(timeLine: ShowHistoryTimelineEvent?) {
        counterId = timeLine?.counterId
        timelineData = timeLine?.timelineData
        // indexOf returns -1 when the current timestamp is not in the list; 0 is used only when
        // the list is null.
        selectedIndex = timelineData?.timestamps?.indexOf(timelineData?.timestamp) ?: 0
        val timestamp = (timeLine?.timelineData?.timestamp ?: 0L)
        updateSelectedTime(timestamp)
        requestTimelineData()
        // Only a show request slides the panel back up; other events just update the data.
        if (timeLine?.show == true) {
            resetDragView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHistoryTimelineReloadEvent(event: HistoryTimelineReloadEvent) {
        // Renders an empty chart, drops the surface reference so the next render creates and
        // registers a new surface, then fetches again and slides the panel back up.
        if (event.reload) {
            renderTimeline("{}")
            chartSurface = null
            requestTimelineData()
            resetDragView()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Event delivery is active only while attached, matching the unregister on detach.
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
        // Releases the chart id and both listener registrations.
        ChartViewIdUtils.releaseChartViewId(toString())
        ChartsManager.getInstance().unregisterChartListener(chartViewId, this)
        ChartsManager.getInstance().unregisterRenderListener(chartViewId, this)
    }

    private fun resetDragView() {
        // Slides the content back to top 0; continueSettling and postInvalidate start the
        // animation that computeScroll keeps going.
        if (dragHelper?.smoothSlideViewTo(binding.dragContent, binding.dragContent.left, 0) == true) {
            dragHelper?.continueSettling(true)
        }
        postInvalidate()
    }

    private fun renderTimeline(data: String) {
        // Without a surface, it creates one and retries with the same data 200 ms later; the retry
        // finds a surface and continues.
        if (chartSurface == null) {
            ensureChartView()
            postDelayed(
                { renderTimeline(data) }, 200L
            )
            return
        }
        // Scaling, dragging and left-edge refresh are turned off on the surface before the data is
        // applied.
        chartSurface?.setScaleEnabled(false)
        chartSurface?.setDragEnabled(false)
        chartSurface?.setEnableLeftRefresh(false)
        val detailView = context as IStockDetailInterface
        val configHolder = ChartsUtils.buildConfigHolder(0, 0, chartViewId)
        configHolder.uiConfig = ChartsUtils.createFullUiConfig(
            DensityUtils.px2dp(binding.chartContainer.width.toFloat()),
            134,
            context.resources.displayMetrics.density,
            counterId,
            10f,
            accountService,
            false,
            precision,
            false,
            0,
            detailView,
            true,
            ChartSettingsStore.getInstance().getDisplayKlineType(),
            false,
            false,
            false
        )
        val quoteConfig = ChartsUtils.buildQuoteConfig(detailView, 0, 0f, null)
        configHolder.quoteConfig = quoteConfig
        configHolder.direction = 0
        configHolder.chartData = data
        val jsonDetail = JSON.parseObject(data)
        quoteConfig.baseOffsetPrice = jsonDetail.getString("base_price").toDoubleSafely()
        // Same render sequence as in updateQuoteConfig, without the amount label update.
        configHolder.mConfigUpdateCallback = ConfigUpdateCallback {
            volcengineService.e(
                TAG,
                "chartsLib showTimeline requestRender lbChartViewId is $chartViewId"
            )
            ChartsManager.getInstance().syncConfig(chartViewId)
            ChartsManager.getInstance().requestRender(chartViewId)
            ChartsManager.getInstance().refresh(chartViewId)
            refreshLastPoint(ChartsManager.getInstance().getChartsBridge().getCurrentLastDataInfo(chartViewId))
        }
        ChartsManager.getInstance().updateConfig(configHolder)
    }

    /**
     * Every touch goes to the drag helper and is consumed, so touches never pass to views behind
     * this one.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            dragHelper?.processTouchEvent(it)
        }
        return true
    }

    /**
     * Called each frame during a slide; it keeps posting invalidations until the helper reports it
     * has settled.
     */
    override fun computeScroll() {
        // 维持滑动直到完成
        if (dragHelper != null && dragHelper?.continueSettling(true) == true) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
        super.computeScroll()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Children keep their touches until the drag helper decides a drag on the handle has
        // begun.
        return ev?.let { dragHelper?.shouldInterceptTouchEvent(it) } ?: false
    }

    override fun handleMessage(msg: Message): Boolean {
        // A repeated index does nothing; a new one hides the highlight, moves the selection, and
        // refreshes the header and chart.
        if (selectedIndex != msg.arg1) {
            onHideRequested()
            selectedIndex = msg.arg1
            updateSelectedTime(timelineData?.timestamps?.safeGet(selectedIndex) ?: 0L)
            requestTimelineData()
        }
        return true
    }

    /**
     * Counts the "minutes" entries of the first "timeshares" element. Example:
     * {"timeshares":[{"minutes":[a,b,c]}]} gives 3; null, empty, malformed or missing arrays give
     * 0.
     */
    fun countMinutePoints(sourceData: String?): Int {
        if (sourceData.isNullOrEmpty()) {
            return 0
        }
        return try {
            val jsonObject = JsonParser.parseString(sourceData).asJsonObject
            val timeshares = jsonObject.getAsJsonArray("timeshares")
            if (timeshares != null && timeshares.size() > 0) {
                val firstItem = timeshares.get(0).asJsonObject
                val minutes = firstItem.getAsJsonArray("minutes")
                minutes?.size() ?: 0
            } else {
                0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    companion object {
        /**
         * Tag passed with each message in the render callbacks.
         */
        private const val TAG = "HistoryTimelineView"
    }
}
