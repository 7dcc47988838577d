/*
 * Shows one quote row: a market price with its change amount and change rate against a base price,
 * colored by the sign of the change, plus an optional status tag and a placeholder when no price
 * is known. The child layout is inflated on demand, only once, either by the first access to any
 * lazy view or by making the row visible. Colors are read from the account service when the view
 * is built.
 */
package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.StringUtils
import com.melritec.core.uitls.TextViewUtils
import com.melritec.trade.R
import skin.support.constraint.SkinCompatConstraintLayout

class QuotationDefaultItemView(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * Fetched once per instance; the three colors below are copied from it at construction.
     */
    val mAccountService = AppRoutes.instance.openAccountService().service().get()
    val upColor = mAccountService.defaultColor
    val normalColor = mAccountService.accentColor
    val downColor = mAccountService.textColor
    /**
     * Read at click time by the wrapper set in inflateItemLayout, so it can be assigned before or
     * after inflation.
     */
    var priceClickListener: View.OnClickListener? = null

    /**
     * Each lazy view calls inflateItemLayout first, so whichever is touched first inflates the
     * layout and the rest find the existing children.
     */
    private val statusView: TextView by lazy {
        inflateItemLayout()
        findViewById<TextView>(R.id.tv_quote_item_status)
    }
    private val nullView: TextView by lazy {
        inflateItemLayout()
        findViewById<TextView>(R.id.tv_quote_item_null)
    }
    val tv_quote_item_price: TextView by lazy {
        inflateItemLayout()
        findViewById<TextView>(R.id.tv_quote_item_price)
    }
    private val amountView: TextView by lazy {
        inflateItemLayout()
        findViewById<TextView>(R.id.tv_quote_item_amount)
    }
    private val rateView: TextView by lazy {
        inflateItemLayout()
        findViewById<TextView>(R.id.tv_quote_item_rate)
    }

    /**
     * The childCount check stops repeated calls from the lazy views and from setVisibility from
     * inflating the layout twice.
     */
    private fun inflateItemLayout() {
        if (childCount == 0) {
            View.inflate(context, R.layout.trade_default_quotation_item, this);
            findViewById<TextView>(R.id.tv_quote_item_price).apply {
                setOnClickListener {
                    priceClickListener?.onClick(it)
                }
            }
        }
    }

    /**
     * A positive change gives upColor, exactly zero gives normalColor, and anything else gives
     * downColor; every passed view gets the same color.
     */
    private fun applyChangeColors(changeAmount: Double, vararg textViews: TextView) {
        textViews.forEach {
            when {
                changeAmount > 0 -> it.setTextColor(upColor)
                changeAmount == 0.0 -> it.setTextColor(normalColor)
                else -> it.setTextColor(downColor)
            }
        }
    }

    /**
     * A null or empty marketPrice shows only the placeholder. Otherwise change = marketPrice -
     * basePrice, formatted at marketPrice's decimal scale, and rate = change / basePrice; e.g.
     * 10.50 against 10.00 gives change 0.5, rate 0.05 and upColor on all three texts.
     */
    fun setPrices(marketPrice: String?, basePrice: String?) {
        if (!StringUtils.isEmpty(marketPrice)) {
            nullView.visibility = View.GONE
            tv_quote_item_price.visibility = View.VISIBLE
            amountView.visibility = View.VISIBLE
            rateView.visibility = View.VISIBLE
            val change = NumberUtils.subtract(marketPrice, basePrice)
            val changeAmount = QuoteUtils.formatChange(
                change,
                QuoteUtils.getPriceScale(marketPrice)
            )
            val changeRate = QuoteUtils.formatRate(
                NumberUtils.divide(change.toString(), basePrice),
                context
            )
            TextViewUtils.setText(tv_quote_item_price, marketPrice)
            TextViewUtils.setText(amountView, changeAmount)
            TextViewUtils.setText(rateView, changeRate)
            applyChangeColors(
                change,
                tv_quote_item_price,
                amountView,
                rateView
            )
        } else {
            nullView.visibility = View.VISIBLE
            tv_quote_item_price.visibility = View.GONE
            amountView.visibility = View.GONE
            rateView.visibility = View.GONE
        }
    }

    /**
     * The text is always set; a null or empty status hides the tag, and anything else shows it.
     */
    fun setTagStatus(status: String?) {
        statusView?.text = status
        if (status.isNullOrEmpty()) {
            statusView.visibility = View.GONE
        } else {
            statusView.visibility = View.VISIBLE
        }
    }

    /**
     * Showing the row inflates its layout first, even if no setter has run yet.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            inflateItemLayout()
        }
        super.setVisibility(visibility)
    }
}
