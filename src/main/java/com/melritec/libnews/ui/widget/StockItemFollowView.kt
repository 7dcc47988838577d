/*
 * Draws one row for a related stock: name, code, market tag, last price, change rate, an optional
 * pre-market, after-hours or overnight line, and a follow button. setData is the single entry
 * point. It first clears the leftovers of an earlier bind. It then fills the row from the security
 * cached in QuoteDataCenter, or, when none is cached, from the RelatedStock's own code and market
 * with placeholders. The flag setters change how the next setData draws. hasQuote and boundSymbol
 * track whether the current symbol has already been drawn from quote data, and shouldShowPrice
 * reads that state before it lets price and rate text change. Follow results go to
 * onFollowListener and to analytics.
 */
package com.melritec.libnews.ui.widget

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.CommonStockFollowView
import com.melritec.common.utils.track.StockTracker
import com.melritec.common.utils.trackdata.TrackDataUtils
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.TextViewUtils
import com.melritec.libnews.R
import com.melritec.libnews.entity.RelatedStock
import follow.FollowActionListener
import skin.support.constraint.SkinCompatConstraintLayout
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatSupportable
import textstyle.ViewTextHelper

class StockItemFollowView(context: Context?, attrs: AttributeSet?) : SkinCompatConstraintLayout(context, attrs), SkinCompatSupportable {

    private var needAnimated: Boolean = false
    /**
     * These three flags are read only inside setData and resetRateStyle, so a change takes effect
     * on the next setData call.
     */
    private var needPreAndAfter: Boolean = false
    private var needDelay: Boolean = false
    private var needRateBorder: Boolean = false
    /**
     * pageName and controlId label the follow click for LbTrackerManager. When pageName is empty,
     * that click event is skipped.
     */
    var pageName: String? = null
    var controlId: Int = 0
    var onFollowListener: FollowListener? = null
    /**
     * Set to true once setData has drawn from cached quote data. It is reset whenever the counter
     * id changes.
     */
    private var hasQuote: Boolean = false
    private var boundSymbol: String? = null
    /**
     * A bindView delegate, so the follow view is looked up by id when it is first used.
     */
    private val commonStockFollowView: CommonStockFollowView by bindView(R.id.market_rv_stock_follow_status)
    /**
     * A single drawable is shared by every bind and tinted again each time it is used as the rate
     * background in border mode.
     */
    private val gradientDrawable: GradientDrawable
    private val nameView: TextView
    private val codeView: TextView
    private val priceView: TextView
    private val rateView: AppCompatTextView
    private val marketTypeView: TextView
    private val liteTypeView: TextView
    private val defaultColor: Int
    private val accountService: AccountService
    private val gradientView: View
    private val contentView: View?
    private val blinkAnimator: ObjectAnimator?

    // 盘前盘后
    private val preAfterLayout: View
    private var preAfterPriceView: TextView
    private var preAfterRateView: TextView
    private var preAfterView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.market_view_stock_follow, this, true)
        nameView = findViewById(R.id.market_tv_market_item_name)
        codeView = findViewById(R.id.market_tv_market_item_counter_id)
        priceView = findViewById(R.id.market_tv_market_item_price)
        rateView = findViewById(R.id.market_tv_market_item_rate)
        marketTypeView = findViewById(R.id.market_iv_market_item_type)
        liteTypeView = findViewById(R.id.market_iv_market_lite_type)
        gradientView = findViewById(R.id.market_view_stock_gradient)
        contentView = findViewById(R.id.market_view_stock_content)
        defaultColor = ContextCompat.getColor(context!!, R.color.color_C8D0D6)
        // Supplies the up and down colours used for the change rate.
        accountService = AppRoutes.instance.openAccountService().navigation().target()

        gradientDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.RECTANGLE
            // A rectangle with 2.5dp rounded corners.
            cornerRadius = DensityUtils.dpToPx(2.5f).toFloat()
        }
        QuoteUtils.setQuoteLevelTag(liteTypeView, "Lite")
        blinkAnimator = ObjectAnimator.ofPropertyValuesHolder(
            gradientView,
            PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f),
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        ).apply {
            // The animation lasts 1.2s, runs once and changes at a constant speed.
            duration = 1200L
            repeatCount = 0
            interpolator = LinearInterpolator()
        }
        preAfterPriceView = findViewById(R.id.market_tv_market_item_pre_after_price)
        preAfterLayout = findViewById(R.id.ll_pre)
        preAfterRateView = findViewById(R.id.market_tv_market_item_pre_after_rate)
        preAfterView = findViewById(R.id.market_tv_market_item_pre_after)
        ViewTextHelper.applyTextStyle(nameView)
        ViewTextHelper.applyTextStyle(codeView)
    }

    fun setData(b: RelatedStock?) {
        // The animator is cancelled, the gradient background cleared and the extended-hours views
        // hidden before anything else, so a recycled row shows nothing from the previous stock.
        if (blinkAnimator != null && blinkAnimator.isRunning) {
            blinkAnimator.cancel()
        }
        gradientView.setBackgroundResource(0)
        hidePreAfterViews()
        // A null stock fills every field with placeholders, hides the follow button and returns
        // before that button is bound.
        if (b == null) {
            nameView.setText(R.string.common_text_placeholder)
            codeView.setText(R.string.common_text_placeholder)
            priceView.setText(R.string.common_text_placeholder)
            rateView.setText(R.string.common_text_placeholder)
            resetRateStyle()

            marketTypeView.setBackgroundResource(0)
            marketTypeView.setTextColor(ContextCompat.getColor(context, R.color.text_color_2))
            marketTypeView.setText(R.string.common_text_placeholder)
            commonStockFollowView.visibility = INVISIBLE
            return
        }

        val name = b.getName()
        if (!TextUtils.isEmpty(name)) {
            nameView.text = name
        } else {
            nameView.setText(R.string.common_text_placeholder)
        }

        // The counter id keys both the quote lookup and the follow button. A new id clears
        // hasQuote, so the first draw for that stock always writes price and rate.
        val symbol = b.getCounter_id()
        if (symbol != boundSymbol) {
            hasQuote = false
            boundSymbol = symbol
        }

        // A null result means nothing is cached for this counter id, and the code falls through to
        // the RelatedStock fallback branch.
        val securityData = QuoteDataCenter.getInstance().getSecurity(symbol)
        if (securityData != null) {
            setCode(QuoteUtils.getFormatCodeFromCounterId(symbol))
            val marketTypeBackground = QuoteUtils.getMarketFromCounterId(symbol)
            QuoteUtils.setMarketTag(marketTypeView, marketTypeBackground)
            // The Lite tag is shown only when the symbol lacks full quotes.
            liteTypeView.visibility = if (QuoteUtils.isFullQuote(symbol)) GONE else VISIBLE
            val price = securityData.getField().getLastDone()
            val tradeStatus = securityData.field.tradeStatus
            // The delay icon appears only when delay display is enabled and the security reports
            // latency. Otherwise any earlier icon is removed.
            if (needDelay && securityData.getLatency()) {
                codeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.common_qoute_delay, 0, 0, 0)
            } else {
                codeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // With no last price, the price shows a placeholder and the rate shows either the
            // unlisted text or a placeholder. A suspended trade status replaces that with the
            // status text.
            if (TextUtils.isEmpty(price)) {
                val hasUnList = QuoteUtils.isUnlisted(symbol)
                priceView.setText(R.string.common_text_placeholder)
                // 未上市，显示未上市式样
                rateView.setText(if (hasUnList) R.string.market_text_unlisted else R.string.common_text_placeholder)
                resetRateStyle()
                // 停牌,熔断
                if (QuoteUtils.isSuspended(tradeStatus)) {
                    rateView.setText(CommonConst.getTradeStatusText(tradeStatus))
                }
            } else {
                // Under shouldShowPrice, a row that already has a quote for this symbol keeps its
                // earlier price text unless the status is 105 or 202.
                if (shouldShowPrice(tradeStatus)) {
                    priceView.text = price
                }
                val preClose = securityData.field.prevClose
                // A rate string that does not parse becomes 0.0. It then counts as not up and gets
                // the neutral style.
                var showRate = QuoteUtils.calcChangeRate(preClose, price).toDoubleOrNull() ?: 0.0
                // greenAlter colours a positive rate and greenNo every other rate. For example, a
                // rate of "1.5" gives 1.5, which is greater than 0, so greenAlter is used; "-0.8"
                // gives greenNo.
                val greenAlter = accountService.getDefaultColor()
                val greenNo = accountService.getTextColor()
                val isUp = showRate > 0
                QuoteUtils.isTrading(tradeStatus)
                val isGray = QuoteUtils.isSuspended(tradeStatus)
                if (!isGray) {
                    val isNewStock = QuoteUtils.isNewStock(tradeStatus)
                    // A new stock gets the neutral style, and its rate is forced to 0.0 before
                    // formatting.
                    if (isNewStock) {
                        resetRateStyle()
                        showRate = 0.0
                    } else {
                        if (showRate == 0.0) {
                            resetRateStyle()
                        } else if (needRateBorder) {
                            rateView.textSize = 14F
                            rateView.gravity = Gravity.CENTER
                            gradientDrawable.setColor(if (isUp) greenAlter else greenNo)
                            rateView.background = gradientDrawable
                        } else {
                            rateView.textSize = 16F
                            rateView.gravity = Gravity.RIGHT or Gravity.END
                            rateView.setBackgroundResource(0)
                            rateView.setTextColor(if (isUp) greenAlter else greenNo)
                        }
                    }
                    // The rate text is gated the same way as the price.
                    if (shouldShowPrice(tradeStatus)) {
                        rateView.text = QuoteUtils.formatChangeRate(showRate)
                    }
                } else {
                    // A suspended security gets the neutral style, and the status text replaces
                    // the rate.
                    resetRateStyle()
                    // 停牌,熔断
                    if (QuoteUtils.isSuspended(tradeStatus)) {
                        rateView.setText(CommonConst.getTradeStatusText(tradeStatus))
                    }
                }

                // 盘前,盘后价格显示判断
                val marketPrice = securityData.field.marketPrice
                val autoMarketPrice = !TextUtils.isEmpty(marketPrice)

                // The extended-hours line needs overnight support, a non-empty market price and
                // the needPreAndAfter flag. Otherwise it stays hidden from the reset at the start
                // of setData.
                if (securityData.supportOvernight && autoMarketPrice && needPreAndAfter) {
                    TextViewUtils.setText(preAfterPriceView, marketPrice)
                    preAfterPriceView.visibility = View.VISIBLE
                    // The change base is chosen from the trade status, the pre-trading previous
                    // close and the last price. The line's rate is computed against that base.
                    val pre = QuoteUtils.getChangeBasePrice(
                        securityData.field.tradeStatus,
                        securityData.field.pretradingPrevClose,
                        securityData.field.lastDone
                    )
                    val preAfterRate = QuoteUtils.calcChangeRate(pre, marketPrice)
                    TextViewUtils.setText(preAfterRateView, QuoteUtils.formatChangeRate(preAfterRate))
                    preAfterLayout.setVisibility(View.VISIBLE)
                    preAfterRateView.setVisibility(View.VISIBLE)
                    preAfterView.setVisibility(View.VISIBLE)
                    // Overnight trading replaces the price and rate with the overnightPrice values
                    // and restyles the tag. Pre-market and after-hours only set the tag text. Any
                    // other status hides the whole line again.
                    when {
                        QuoteUtils.isOvernightTrading(tradeStatus) -> {
                            val overnightPrice = securityData.field.overnightPrice
                            TextViewUtils.setText(preAfterPriceView, overnightPrice.lastDone)
                            preAfterView.setText(R.string.trade_overnight_tag)
                            preAfterView.setTextColor(SkinCompatResources.getColor(
                                    context,
                                    R.color.text_color_1_reverse
                                )
                            )
                            preAfterView.setBackgroundColor(
                                SkinCompatResources.getColor(
                                    context,
                                    R.color.text_color_2
                                )
                            )
                            val afterPriceRate = QuoteUtils.calcChangeRate(
                                securityData.field.overnightPrice.prevClose,
                                securityData.field.overnightPrice.lastDone
                            )
                            TextViewUtils.setText(preAfterRateView, QuoteUtils.formatChangeRate(afterPriceRate))
                        }
                        QuoteUtils.isPreMarket(tradeStatus) -> {
                            preAfterView.setText(R.string.market_list_trade_status_pre)
                        }
                        QuoteUtils.isAfterHours(tradeStatus) -> {
                            preAfterView.setText(R.string.market_list_trade_status_after)
                        }
                        else -> {
                            hidePreAfterViews()
                        }
                    }
                }
            }

            // Set even when the last price was empty, so for this symbol the next draw goes
            // through the shouldShowPrice gate.
            hasQuote = true
        } else {
            // With no cached quote, the code and market tag come from the RelatedStock itself.
            // hasQuote is left unchanged.
            setCode(b.getCode())
            codeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            liteTypeView.visibility = GONE
            QuoteUtils.setMarketTag(marketTypeView, b.getMarket())
            priceView.setText(R.string.common_text_placeholder)
            val hasUnList = QuoteUtils.isUnlisted(symbol)
            rateView.setText(if (hasUnList) R.string.market_text_unlisted else R.string.common_text_placeholder)
            resetRateStyle()
        }
        // The follow view is bound to this counter id on every call. The listener is replaced each
        // time and captures the current b for tracking.
        commonStockFollowView.visibility = VISIBLE
        commonStockFollowView.bindCounterId(symbol).setFollowActionListener(object : FollowActionListener {
            override fun onFollowResult(follow: Boolean) {
                onFollowListener?.onFollowChanged(follow)
                if (!TextUtils.isEmpty(pageName)) {
                    LbTrackerManager.trackClick(pageName, controlId, if (follow) "关注" else "取消关注")
                }
                // StockTracker records only follows. TrackDataUtils records both follows and
                // unfollows, with the direction as a parameter.
                if (follow)
                    StockTracker.trackStockEvent(b.getCounter_id(), b.getName(), "关注股票")
                val params = HashMap<String, Any>()
                params["follow_scene"] = "长文相关股票"
                params["stock_name"] = b.getName()
                params["counter_id"] = b.getCounter_id()
                params["follow_direction"] = if (follow) "关注" else "取消关注"
                TrackDataUtils.track("follow_stock", params)
            }
        }
        )

    }

    /**
     * On a skin change, this layout's own background is cleared.
     */
    override fun applySkin() {
        setBackgroundResource(0)
    }

    /**
     * Neutral rate style. Border mode swaps in the normal rate drawable and leaves the text colour
     * as it is. Plain mode clears the background and sets the default text colour.
     */
    private fun resetRateStyle() {
        if (needRateBorder) {
            rateView.textSize = 14F
            rateView.gravity = Gravity.CENTER
            rateView.setBackgroundResource(R.drawable.market_item_rate_normal)
        } else {
            rateView.textSize = 16F
            rateView.gravity = Gravity.RIGHT or Gravity.END
            rateView.setBackgroundResource(0)
            rateView.setTextColor(SkinCompatResources.getColor(rateView.context, R.color.text_color_1))
        }
    }

    /**
     * Null or empty codes show the placeholder.
     */
    private fun setCode(code: String?) {
        if (!TextUtils.isEmpty(code)) {
            codeView.text = code
        } else {
            codeView.setText(R.string.common_text_placeholder)
        }
    }

    /**
     * Returns true before the first quote draw for the current symbol. After that, it returns true
     * only for status 105 or 202.
     */
    private fun shouldShowPrice(tradeStatus: Int?): Boolean {

        if (!hasQuote) return true

        if (tradeStatus != null && tradeStatus == 105) return true

        if (tradeStatus != null && tradeStatus == 202) return true

        return false
    }

    fun setNeedAnimated(needAnimated: Boolean) {
        this.needAnimated = needAnimated
    }

    fun setNeedDelay(needDelay: Boolean) {
        this.needDelay = needDelay
    }

    fun setNeedPreAndAfter(needPreAndAfter: Boolean) {
        this.needPreAndAfter = needPreAndAfter
    }

    fun setNeedRateBorder(needRateBorder: Boolean) {
        this.needRateBorder = needRateBorder
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // padding is applied to the inner content view instead of this layout
        contentView?.setPadding(left, top, right, bottom)
    }

    /**
     * Hides the container and each of its three children.
     */
    private fun hidePreAfterViews() {
        preAfterLayout.visibility = View.GONE
        preAfterView.visibility = View.GONE
        preAfterPriceView.visibility = View.GONE
        preAfterRateView.visibility = View.GONE
    }

    /**
     * Told the new follow state after the follow button reports a result, before the tracking
     * calls run.
     */
    interface FollowListener {
        fun onFollowChanged(isFollow: Boolean)
    }

}
