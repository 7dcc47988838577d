/*
 * Shows a compact quote strip for the stock being traded: the last price with change amount and
 * rate, an optional US pre/post/overnight label, and the best bid and ask prices. Stock detail
 * read from the deal view model drives the last price and label through setDataWhenUsBeforeAfter.
 * setDepthData sets the reference price prevPrice and the first bid and ask. Live depth pushes
 * then arrive through depthListener, which is subscribed per counterId and moved to the new
 * counter by setCounterId. Bid and ask colors compare against prevPrice, which stays 0 until
 * setDepthData runs, so before then any positive price gets upColor.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail
import com.melritec.android.mdtrade.export.util.TradeOrderHelper
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.dp2px
import com.melritec.core.concurrent.ThreadUtils.runOnMain
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.subcribe.AbstractQuoteSubscriber
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.StringUtils
import com.melritec.core.uitls.TextViewUtils
import com.melritec.trade.R
import java.math.BigDecimal
import kotlin.Lazy
import lb.quote.gateway.QuoteDepthOuterClass
import dealstock.DealStockCallback

class DealQuoteFloatView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs), DealStockCallback {

    /**
     * Read once in init from the account service; upColor marks rises, downColor falls and
     * flatColor no change, in both the last price and the bid/ask texts.
     */
    private var upColor: Int = 0
    private var downColor: Int = 0
    private var flatColor: Int = 0
    /**
     * Starts true so the first attach subscribes; setDepthData recomputes it, and it also decides
     * whether the bid and ask texts are shown.
     */
    private var subscribed = true
    /**
     * Reference price for coloring bid and ask, set only in setDepthData; until then depth updates
     * are compared against 0.0.
     */
    private var prevPrice: Double = 0.toDouble()
    /**
     * Highest depth sequence already applied to the bid text (mSequenceAsk does the same for ask);
     * older or equal sequences are dropped, and setCounterId resets both to 0.
     */
    var mSequenceBid: Long = 0
    var mSequenceAsk: Long = 0

    /**
     * Each view is found lazily on first use through the getters below, so they work only after
     * init has inflated the layout.
     */
    private val bidl:Lazy<TextView> = bindView(R.id.tv_buy1)
    private val al:Lazy<TextView> = bindView(R.id.tv_sell1)
    private val usBeforeAfterStatus:Lazy<TextView> = bindView(R.id.tv_us_before_after_status)
    private val lastDone:Lazy<TextView> = bindView(R.id.tv_last_done)
    private val changeAmountRate:Lazy<TextView> = bindView(R.id.tv_change_amount_rate)

    private val tvBuy1 : TextView get() = bidl.value
    private val tvSell1 : TextView get() = al.value
    private val tvUsBeforeAfterStatus : TextView get() = usBeforeAfterStatus.value
    private val tvLastDone : TextView get() = lastDone.value
    private val tvChangeAmountRate : TextView get() = changeAmountRate.value
    /**
     * 开始美股盘前交易
     */
    override fun onUsPreMarketStart() {
        applyUsBeforeAfterFromViewModel()
    }

    /**
     * 开始美股盘后交易
     */
    override fun onUsPostMarketStart() {
        applyUsBeforeAfterFromViewModel()
    }

    /**
     * Reloads both the label and last price and the depth prices from the view model's current
     * detail.
     */
    override fun onRefreshRequested(isRefresh: Boolean?) {
        super<DealStockCallback>.onRefreshRequested(isRefresh)
        refreshAll()
    }

    /**
     * 重新设置数据
     */
    fun refreshAll() {
        // Both steps read the same view model detail; when it holds no value, nothing on screen
        // changes.
        applyUsBeforeAfterFromViewModel()
        applyDepthFromViewModel()
    }

    /**
     * 设置最新价及涨跌额、涨跌幅
     * @param lastDone 最新价
     * @param prevClose 昨收价
     */
    fun setLastDoneAndChange(lastDone: String?, prevClose: String?){
        // An empty price leaves everything as it was; an empty prevClose updates only the price
        // text and keeps the old change text and colors.
        if(StringUtils.isEmpty(lastDone)){
            return;
        }
        tvLastDone.text = lastDone
        if(StringUtils.isEmpty(prevClose)){
            return;
        }
        // Example: lastDone "10.5" and prevClose "10" give changeAmount 0.5 and changeRate 0.05,
        // formatted using lastDone's decimal digits; 0.5 > 0 then picks upColor for both texts.
        val changeAmount = NumberUtils.subtract(lastDone, prevClose)
        // The double difference is turned into a BigDecimal string, and that string is what gets
        // divided by prevClose.
        val amount = BigDecimal(changeAmount.toString()).toString()
        val changeRate = NumberUtils.divide(amount, prevClose)
        val change = QuoteUtils.formatChangeAmount(changeAmount, QuoteUtils.getDecimalDigits(lastDone))
        val changePer = QuoteUtils.formatChangeRate(changeRate)
        val amoutnStr = change + " " + changePer
        TextViewUtils.setText(tvChangeAmountRate, amoutnStr)
        // The sign of the raw difference chooses one color, which the price text and the change
        // text share.
        when{
            changeAmount > 0.0 ->{
                tvLastDone.setTextColor(upColor)
                tvChangeAmountRate.setTextColor(upColor)
            }
            changeAmount == 0.0 -> {
                tvLastDone.setTextColor(flatColor)
                tvChangeAmountRate.setTextColor(flatColor)
            }
            else -> {
                tvLastDone.setTextColor(downColor)
                tvChangeAmountRate.setTextColor(downColor)
            }
        }
    }

    override fun onCounterChanged(counterId: String?, stockName: String?, direction: String?) {
        // A null counter keeps the current counter and subscription unchanged.
        if (counterId != null) {
            setCounterId(counterId)
        }
    }

    private var counterId = ""

    /**
     * unsubscribe reads the counterId field, so it must run before the field is overwritten or the
     * old counter stays subscribed; zeroing the sequences lets the new counter's first depth
     * packet through regardless of the old counter's sequence.
     */
    fun setCounterId(counterId: String) {
        unsubscribe()
        this.counterId = counterId
        mSequenceAsk = 0
        mSequenceBid = 0
        subscribe()
    }

    init {
        val accountService: AccountService = AppRoutes.instance.openAccountService().build().target()
        // The three colors are fixed for the life of the view; later changes in the account
        // service are not picked up.
        upColor = accountService.getDefaultColor()
        downColor = accountService.getTextColor()
        flatColor = accountService.getAccentColor()
        LayoutInflater.from(context).inflate(R.layout.market_deal_quote_float_view, this, true)
        // 12dp of padding top and bottom only, none on the sides.
        val padding = 12.dp2px()
        setPadding(0, padding, 0, padding)
    }

    override fun initViews() {
        val radius = context.resources.getDimension(R.dimen.card_radius_2)
        // 美股盘前盘后标签背景：左侧直角，右侧圆角
        tvUsBeforeAfterStatus.background = DrawableUtils.getRoundRectDrawable(R.color.line_color, floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f))
        // 当前最新价
        tvLastDone.setOnClickListener {
            // Each price click passes the displayed text, a placeholder included, to the optional
            // price listener and to the watcher with the flag true.
            priceClickListener?.onPriceClick(tvLastDone.text.toString())
            watcher?.onPriceSelected(tvLastDone.text.toString(), true)
        }
        // 买1
        tvBuy1.setOnClickListener {
            priceClickListener?.onPriceClick(tvBuy1.text.toString())
            watcher?.onPriceSelected(tvBuy1.text.toString(), true)
        }
        // 卖1
        tvSell1.setOnClickListener {
            priceClickListener?.onPriceClick(tvSell1.text.toString())
            watcher?.onPriceSelected(tvSell1.text.toString(), true)
        }
        // Starts the depth subscription for the counter held by dealInterface, or for an empty id
        // when there is none.
        setCounterId(dealInterface?.counterId ?: "")
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // setDepthData clears subscribed for counters without bid/ask or when the banner config
        // says no; such a view does not subscribe on reattach.
        if (subscribed) {
            subscribe()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unsubscribes on every detach without touching subscribed, so a later attach subscribes
        // again while the flag is still true.
        unsubscribe()
    }

    private fun subscribe() {
        QuoteDataCenter.getInstance().subscribeDepth(counterId, depthListener)
    }

    private fun unsubscribe() {
        QuoteDataCenter.getInstance().unsubscribeDepth(counterId, depthListener)
    }

    /**
     * 设置美股盘前美股盘后文字内容和是否显示
     *
     * @param stockDetail 股票详情信息
     */
    fun setDataWhenUsBeforeAfter(stockDetail: BaseQuoteDetail?) {
        // A null detail is ignored, leaving the label and prices as they were.
        if (stockDetail == null) {
            return
        }
        when {
            // Statuses 202 and 121 hide the label before the pre-market, post-market and overnight
            // checks are reached.
            stockDetail.trade_status == 202 || stockDetail.trade_status == 121 -> tvUsBeforeAfterStatus.visibility = View.GONE
            QuoteUtils.isUsPreMarket(stockDetail.trade_status) -> {
                tvUsBeforeAfterStatus.visibility = View.VISIBLE
                TextViewUtils.setText(tvUsBeforeAfterStatus, context.getString(R.string.market_trade_status_us_prev))
            }
            QuoteUtils.isUsPostMarket(stockDetail.trade_status) -> {
                tvUsBeforeAfterStatus.visibility = View.VISIBLE
                TextViewUtils.setText(tvUsBeforeAfterStatus, context.getString(R.string.market_trade_status_us_after))
            }
            QuoteUtils.isOvernight(stockDetail.trade_status) -> {
                tvUsBeforeAfterStatus.visibility = View.VISIBLE
                TextViewUtils.setText(tvUsBeforeAfterStatus, context.getString(R.string.trade_overnight))
            }
            else -> tvUsBeforeAfterStatus.visibility = View.GONE
        }
        // Option counters hide the label unless the options overnight feature is on and the status
        // is tradeable.
        if (QuoteUtils.isOptionCounter(stockDetail.counter_id) &&
                !(VendorFeatureConfig.instance.isOptionsOvernightEnabled && TradeOrderHelper.instance.isTradeable(stockDetail.trade_status))) {
            tvUsBeforeAfterStatus.visibility = View.GONE
        }
        // Price source, first match wins: the option extended price, then the overnight price,
        // then the market price during extended hours, then the regular last_done against
        // prev_close; each branch returns once it has set prices.
        if (QuoteUtils.isOptionCounter(stockDetail.getCounter_id()) && VendorFeatureConfig.instance.isOptionsOvernightEnabled &&
                TradeOrderHelper.instance.isTradeable(stockDetail.getTrade_status())) {
            // Used only when the extended price has a last_done; the reference comes from
            // getPrevCloseByStatus, which chooses between pretrade_close and last_done by status.
            if (!TextUtils.isEmpty(stockDetail.getExtendPrice()?.getLast_done())) {
                val last_done = QuoteUtils.getPrevCloseByStatus(
                        stockDetail.trade_status,
                        stockDetail.pretrade_close, stockDetail.last_done
                )
                setLastDoneAndChange(stockDetail.getExtendPrice()?.getLast_done(), last_done)
                return
            }
        }
        //夜盘
        if (QuoteUtils.isOvernight(stockDetail.getTrade_status())) {
            // Compares the overnight last price with the overnight prev close, both taken from
            // overnight_price.
            if (!TextUtils.isEmpty(stockDetail.overnight_price?.last_done)) {
                setLastDoneAndChange(stockDetail.overnight_price!!.last_done, stockDetail.overnight_price!!.prev_close)
                return
            }
        }
        if (!StringUtils.isEmpty(stockDetail.market_price)) {
            if (QuoteUtils.isExtendedHours(stockDetail.trade_status)) {
                val last_done = QuoteUtils.getPrevCloseByStatus(
                        stockDetail.trade_status,
                        stockDetail.pretrade_close, stockDetail.last_done
                )
                setLastDoneAndChange(stockDetail.market_price, last_done)
                return
            }
        }
        // Also reached when an earlier branch matched its status but lacked its price.
        setLastDoneAndChange(stockDetail.last_done, stockDetail.prev_close)
    }

    /**
     * 更新价格的颜色
     *
     * @param stockDetail 股票详情信息
     */
    fun setDepthData( stockDetail: BaseQuoteDetail) {
        // During overnight status the reference is the overnight last price; otherwise
        // getComparePrice picks it by status, with "0" passed when there is no overnight prev
        // close.
        prevPrice = if (stockDetail.isOverNightStatus && stockDetail.overnight_price != null) {
            NumberUtils2.parseDouble(stockDetail.overnight_price?.last_done)
        } else {
            NumberUtils2.parseDouble(QuoteUtils.getComparePrice(stockDetail.trade_status, stockDetail.prev_close, stockDetail.last_done, stockDetail.overnight_price?.prev_close
                    ?: "0", stockDetail.pretrade_close))
        }
        val bids = stockDetail.currentBidDepths
        val asks = stockDetail.currentAskDepths
        // Only the first level of each side is shown; an empty list leaves that text and color
        // unchanged.
        if (!CollectionUtils2.isEmpty(bids)) {
            val depth = bids[0]
            setPriceTextColored(tvBuy1, depth?.price)
        }
        if (!CollectionUtils2.isEmpty(asks)) {
            val depth = asks[0]
            setPriceTextColored(tvSell1, depth?.price)
        }
        // When false, the bid and ask texts are hidden and no subscription is made for the current
        // counterId.
        subscribed = !QuoteUtils.isWithoutBidAsk(counterId) && AppConfigManager.getInstance().shouldShowBannerForStock(counterId, -1, stockDetail)
        updateButtonVisibility()
        if (subscribed) {
            subscribe()
        }
    }

    private var priceClickListener:OnPriceClickListener? = null

    fun setOnClickPriceListener(listener: OnPriceClickListener) {
        this.priceClickListener = listener
    }

    override fun onClearQuote() {
        // Only the last price and change texts are reset; their colors and the bid/ask texts stay.
        tvLastDone.setText(R.string.common_text_placeholder)
        tvChangeAmountRate.text = "-- --"
    }

    private val depthListener = object : AbstractQuoteSubscriber<QuoteDepthOuterClass.QuoteDepth>() {
        override fun onReceiveData(data: QuoteDepthOuterClass.QuoteDepth) {
            // Runs the view updates through runOnMain so the TextViews are changed on the main
            // thread.
            runOnMain {
                val sequence = data.sequence
                if (!CollectionUtils2.isEmpty(data.askDepthsList)) {
                    val ask = data.askDepthsList[0]
                    // One packet sequence is checked separately against the ask and bid counters,
                    // so a packet with asks only does not block a later bid with the same
                    // sequence.
                    if (sequence > mSequenceAsk) {
                        mSequenceAsk = sequence
                        setPriceTextColored(tvSell1, ask.price)
                    }
                }

                if (!CollectionUtils2.isEmpty(data.bidDepthsList)) {
                    val bid = data.bidDepthsList[0]
                    if (sequence > mSequenceBid) {
                        mSequenceBid = sequence
                        setPriceTextColored(tvBuy1, bid.price)
                    }
                }
            }
        }

        override fun accept(cmdCode: Int): Boolean {
            return 104 == cmdCode
        }

        override fun getSubscriberContext(): Context? {
            return context
        }
    }

    interface OnPriceClickListener {
        /**
         * 价格被点击是的回调
         * @param price 价格
         */
        fun onPriceClick(price: String)
    }

    private fun applyUsBeforeAfterFromViewModel() {
        // Reads the LiveData's current value once instead of observing it; a null anywhere in the
        // chain skips the update.
        dealInterface?.getStockDealViewModel()?.getStockDetailLiveData()?.value?.let {
            setDataWhenUsBeforeAfter(it)
        }
    }

    private fun applyDepthFromViewModel(){
        dealInterface?.getStockDealViewModel()?.getStockDetailLiveData()?.value?.let {
            setDepthData(it)
        }
    }

    private fun setPriceTextColored(textView: TextView, price: String?) {
        val priceValue = NumberUtils2.parseDouble(price)
        val color = when {
            // Example: with prevPrice 10.0, a price "9.98" gets downColor, "10.0" flatColor and
            // "10.02" upColor; the raw string is shown without reformatting.
            priceValue < prevPrice -> downColor
            priceValue == prevPrice -> flatColor
            else -> upColor
        }
        textView.setTextColor(color)
        textView.text = price
    }

    private fun updateButtonVisibility() {
        // The bid and ask texts are shown only while subscribed is true.
        if(subscribed){
            tvBuy1.visibility = View.VISIBLE
            tvSell1.visibility = View.VISIBLE
        } else {
            tvBuy1.visibility = View.GONE
            tvSell1.visibility = View.GONE
        }
    }
}
