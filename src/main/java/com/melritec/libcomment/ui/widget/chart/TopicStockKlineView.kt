/*
 * Hosts a K-line chart for a stock's price line and trend-mention points, handing drawing and
 * dragging to a KlineDrawProxy installed on the chart in init. Each setter stores its value and
 * forwards it to the proxy at once, while setData forwards a data set only when it differs from
 * the last one seen. The view observes skin changes while attached and passes skin reapplication
 * and its measured height to the proxy. setData or reset must run before updateTrend, which
 * otherwise does nothing.
 */
package com.melritec.libcomment.ui.widget.chart

import android.content.Context
import android.util.AttributeSet
import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp
import com.melritec.android.mdcomment.export.entity.TopicStockPriceLine
import com.melritec.android.mdcomment.export.entity.TopicStockTrendMentionPoint
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.viewbinding.ViewBindingProperty
import com.melritec.libcomment.R
import com.melritec.libcomment.databinding.ViewTopicStockKLineBinding
import skin.observer.WeakSkinObserver
import skin.support.SkinCompatManager
import skin.support.widget.SkinCompatFrameLayout

class TopicStockKlineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatFrameLayout(context, attrs, defStyleAttr) {

    private val mBinding: ViewTopicStockKLineBinding by ViewBindingProperty(this, R.layout.view_topic_stock_k_line, true)

    /**
     * Also serves as the first-call marker: while it is uninitialized, setData skips the
     * comparison and updateTrend returns. reset sets it to an empty string, which counts as
     * initialized.
     */
    private lateinit var mCounterId: String
    private var startAt: Long? = null
    private var trend: Int? = null
    private var showCurrPrice = false
    /**
     * Hash codes of the last priceLine and trendMentions compared in isSameData; they are null
     * before any comparison and for null inputs.
     */
    private var lastPriceLineHash: Int? = null
    private var lastTrendMentionsHash: Int? = null

    private val drawProxy = KlineDrawProxy(context)
    /**
     * Registered with SkinCompatManager only between attach and detach.
     */
    private val skinHelper = WeakSkinObserver(this)

    init {
        mBinding.topicKlineChart.setDrawProxy(drawProxy)
        mBinding.topicKlineChart.setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private var dragPointCallback: ((TopicStockTrendMentionPoint) -> Unit)? = null
    private var editMode: Boolean = false
    private var inDetail: Boolean = false
    private var inShare: Boolean = false
    private var forMiniShare: Boolean = false
    private var paddingVer: Float = 4.dp.toFloat()
    private var paddingHor: Float = 18.dp.toFloat()
    private var priceCurrency: String = ""
    private var showLinePrice: Boolean = true
    private var klinePeriod: String = KlinePeriodHelper.PERIOD_1Y

    /**
     * A non-null callback also turns on point dragging in the proxy, and null turns it off.
     */
    fun setDragPointCallback(callback: ((TopicStockTrendMentionPoint) -> Unit)?) {
        dragPointCallback = callback
        drawProxy.setDragPointCallback(callback)
        drawProxy.setDragEnabled(callback != null)
    }

    fun setEditMode(isEditMode: Boolean) {
        editMode = isEditMode
        drawProxy.setEditMode(isEditMode)
    }

    fun setInDetail(isInDetail: Boolean) {
        inDetail = isInDetail
        drawProxy.setInDetail(isInDetail)
    }

    fun setInShare(isInShare: Boolean) {
        inShare = isInShare
        drawProxy.setInShare(isInShare)
    }

    fun setForMiniShare(isForMiniShare: Boolean) {
        forMiniShare = isForMiniShare
        drawProxy.setForMiniShare(isForMiniShare)
    }

    fun setPaddingVer(paddingVer: Float) {
        this.paddingVer = paddingVer
        drawProxy.setPaddingVer(paddingVer)
    }

    fun setPaddingHor(paddingHor: Float) {
        this.paddingHor = paddingHor
        drawProxy.setPaddingHor(paddingHor)
    }

    fun setPriceCurrency(priceCurrency: String) {
        this.priceCurrency = priceCurrency
        drawProxy.setPriceCurrency(priceCurrency)
    }

    fun setShowLinePrice(showLinePrice: Boolean) {
        this.showLinePrice = showLinePrice
        drawProxy.setShowLinePrice(showLinePrice)
    }

    fun setTopicKlinePeriod(klinePeriod: String) {
        this.klinePeriod = klinePeriod
        drawProxy.setKlinePeriod(klinePeriod)
    }

    fun setTopicKlineListener(listener: TopicKlineListener) {
        drawProxy.setTopicKlineListener(listener)
    }

    /**
     * Compares the new arguments with the stored scalars and the cached hash codes, and stores
     * both new hashes as a side effect. As a result, a second call with the same arguments returns
     * true where the first returned false because a hash had changed. Equal hash codes count as
     * unchanged data.
     */
    private fun isSameData(
        counterId: String,
        priceLine: TopicStockPriceLine?,
        trendMentions: List<TopicStockTrendMentionPoint>?,
        startAt: Long? = null,
        trend: Int? = null,
        showCurrPrice: Boolean = false
    ): Boolean {
        var same = this.startAt == startAt
        same = same && this.trend == trend
        same = same && mCounterId == counterId
        same = same && this.showCurrPrice == showCurrPrice
        var newPriceLineHash = priceLine?.hashCode()
        if (newPriceLineHash != lastPriceLineHash) {
            lastPriceLineHash = newPriceLineHash
            same = false
        }
        // A changed mentions hash returns at once, after the price-line hash above has already
        // been stored.
        newPriceLineHash = trendMentions?.hashCode()
        if (newPriceLineHash != lastTrendMentionsHash) {
            lastTrendMentionsHash = newPriceLineHash
            return false
        }
        return same
    }

    /**
     * After this, the next setData is forwarded if the price line or mentions are non-null. It is
     * skipped only when the counter id is empty and every other argument matches the cleared
     * defaults.
     */
    fun reset() {
        startAt = null
        trend = null
        mCounterId = ""
        showCurrPrice = false
        lastPriceLineHash = null
        lastTrendMentionsHash = null
        drawProxy.reset()
    }

    fun setData(
        counterId: String,
        priceLine: TopicStockPriceLine?,
        trendMentions: List<TopicStockTrendMentionPoint>?,
        startAt: Long? = null,
        trend: Int? = null,
        showCurrPrice: Boolean = false
    ) {
        // 数据相同且非首次设置，无须刷新
        if (this::mCounterId.isInitialized && isSameData(
                counterId,
                priceLine,
                trendMentions,
                startAt,
                trend,
                showCurrPrice
            )
        ) return
        // This is also reached on the first call, where isSameData is skipped and no hashes are
        // cached. The next call therefore counts any non-null price line or mentions as changed
        // and forwards once more.
        this.startAt = startAt
        this.trend = trend
        mCounterId = counterId
        this.showCurrPrice = showCurrPrice
        // Null mentions reach the proxy as an empty list.
        drawProxy.setData(priceLine, trendMentions ?: emptyList(), counterId, startAt, trend, showCurrPrice)
    }

    override fun applySkin() {
        super.applySkin()
        drawProxy.applySkin()
    }

    fun refreshChart() {
        drawProxy.refreshChart()
    }

    fun updateTrend(startTime: Long, trend: Int? = null) {
        // Ignored until setData or reset has run once.
        if (!this::mCounterId.isInitialized) return
        drawProxy.updateTrend(startTime, trend)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SkinCompatManager.getInstance().addObserver(skinHelper)
    }

    override fun onDetachedFromWindow() {
        SkinCompatManager.getInstance().deleteObserver(skinHelper)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is passed whatever the spec's mode, before super measures the children.
        val height = MeasureSpec.getSize(heightMeasureSpec)
        drawProxy.setViewHeight(height)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setMilestones(klineMines: List<KlineMilestoneWithTimestamp?>?, maxCountOneDay: Int) {
        drawProxy.setMilestones(klineMines, maxCountOneDay)
    }
}
