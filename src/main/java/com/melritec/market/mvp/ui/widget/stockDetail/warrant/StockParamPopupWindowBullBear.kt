/*
 * Shows quote and warrant parameters for a bull/bear contract in a ConstraintLayout panel.
 * bindWarrantDetail fills the fields that need only the warrant's own WarrantDetail. It then calls
 * loadUnderlyingStock, which fetches the underlying's StockDetail through QuoteDataCenter and
 * keeps it in underlyStockDetail. bindUnderlyingValues then fills the fields that need both prices
 * through WarrantCalculator. A stored StockDetail is reused on later binds until a caller
 * reassigns the public field. Taps on the shadow or the content are passed to the listener set by
 * setEmptyClickListener.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.warrant

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import callback.DataCallback
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.bindView as findViewLazy
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.entity.WarrantDetail
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.listener.EmptyClickListener
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.webview.LBJsApi
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.TextViewUtils
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter
import com.melritec.market.util.WarrantCalculator
import com.ll.chart.compat.ChartFormatter

class StockParamPopupWindowBullBear constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), WarrantInfoBinder {

    /**
     * Stays null until setEmptyClickListener runs, so taps before that do nothing.
     */
    private var emptyClickListener: EmptyClickListener? = null
    /**
     * Public, so a caller can preset it. When it is non-null, loadUnderlyingStock binds from it
     * and makes no QuoteDataCenter request.
     */
    var underlyStockDetail: StockDetail? = null

    private val clContent: ConstraintLayout by findViewLazy(R.id.cl_content)
    private val viewShadow: View by findViewLazy(R.id.view_shadow)

    private val tvHigh: TextView by findViewLazy(R.id.tv_high)
    private val tvLow: TextView by findViewLazy(R.id.tv_low)
    private val tvAmount: TextView by findViewLazy(R.id.tv_amount)
    private val tvOpen: TextView by findViewLazy(R.id.tv_open)
    private val tvPrevClose: TextView by findViewLazy(R.id.tv_prev_close)
    private val tvQuoteCurrency: TextView by findViewLazy(R.id.tv_quote_currency)
    private val tvBalance: TextView by findViewLazy(R.id.tv_balance)

    private val tvWarrantOutstandingQty: AppCompatTextView by findViewLazy(R.id.tv_warrant_outstanding_qty)
    private val tvWarrantOutstandingRatio: AppCompatTextView by findViewLazy(R.id.tv_warrant_outstanding_ratio)
    private val tvWarrantContractSize: AppCompatTextView by findViewLazy(R.id.tv_warrant_contract_size)
    private val tvTitleWarrantLastTradeDate: AppCompatTextView by findViewLazy(R.id.tv_title_warrant_last_trade_date)

    private val tvWarrantExpiryDate: AppCompatTextView by findViewLazy(R.id.tv_warrant_expiry_date)
    private val tvWarrantLeverageRatio: AppCompatTextView by findViewLazy(R.id.tv_warrant_leverage_ratio)
    private val tvWarrantPremium: AppCompatTextView by findViewLazy(R.id.tv_warrant_premium)
    private val tvWarrantCallPrice: AppCompatTextView by findViewLazy(R.id.tv_warrant_call_price)

    private val tvWarrantExercisePrice: AppCompatTextView by findViewLazy(R.id.tv_warrant_exercise_price)
    private val tvWarrantExchangeStockPrice: AppCompatTextView by findViewLazy(R.id.tv_warrant_exchange_stock_price)
    private val tvTitleWarrantLotsize: AppCompatTextView by findViewLazy(R.id.tv_title_warrant_lotsize)

    private val tvWarrantInOutPrice: AppCompatTextView by findViewLazy(R.id.tv_warrant_in_out_price)
    private val tvWarrantCallToPrice: AppCompatTextView by findViewLazy(R.id.tv_warrant_call_to_price)
    private val tvWarrantBreakEvenPoint: AppCompatTextView by findViewLazy(R.id.tv_warrant_break_even_point)

    init {
        // Inflation is attached to this view and runs first, so the views bound by findViewLazy
        // exist when the lines below use them.
        LayoutInflater.from(context).inflate(R.layout.market_view_parma_popupwindow_bullbear, this, true)
        // Of the eight radius values, the first four are zero and the last four are 20dp,
        // converted to pixels by the dp extension.
        clContent.background = DrawableUtils.createRoundedDrawable(
            com.melritec.common.R.color.front_bg_color_1,
            floatArrayOf(0f, 0f, 0f, 0f, 20.dp.toFloat(), 20.dp.toFloat(), 20.dp.toFloat(), 20.dp.toFloat())
        )
        // The shadow and the content both forward to the same listener, so a tap on either area
        // reaches the caller.
        viewShadow.setOnClickListener {
            emptyClickListener?.onClick()
        }
        clContent.setOnClickListener {
            emptyClickListener?.onClick()
        }
        // The currency is the fixed text HKD whatever the warrant is, wrapped in full-width
        // parentheses around a localized label.
        tvQuoteCurrency.text = "（" + context.getString(R.string.market_stock_quote_currency) + "：HKD）"
        // Opens a web view with the value cached under the tenant config key "wt-fields-intro" and
        // the LBJsApi bridge class.
        tvQuoteCurrency.setOnClickListener {
            AppRoutes.instance
                .openWebViewWithApi(TenantConfigManager.getInstance().getCachedValue("wt-fields-intro"), LBJsApi::class.java)
                .navigate()
        }
    }

    override fun setEmptyClickListener(listener: EmptyClickListener) {
        this.emptyClickListener = listener
    }

    /**
     * Each basic quote field uses a different StockDetailFormatter variant. The call to
     * loadUnderlyingStock comes last, so the warrant-only fields are set before any
     * underlying-based values are computed.
     */
    override fun bindWarrantDetail(warrantDetail: WarrantDetail) {
        // Basic quote data
        StockDetailFormatter.setPlainTextOrPlaceholder(tvHigh, warrantDetail.high)

        StockDetailFormatter.setPlainTextWithFallback(
            tvLow,
            warrantDetail.low
        )

        StockDetailFormatter.setTextValueOrPlaceholder(
            tvOpen,
            warrantDetail.open
        )

        StockDetailFormatter.setTextOnly(tvPrevClose, warrantDetail.prev_close)

        StockDetailFormatter.setValueTextDefault(
            tvAmount,
            warrantDetail.amount.toString(),
            warrantDetail.counter_id,
            context
        )

        // A quantity of zero skips the call, so the view keeps whatever text it already had
        // instead of showing zero.
        if (warrantDetail.outstanding_qty != 0) {
            StockDetailFormatter.setFormattedTextOrPlaceholder(
                tvWarrantOutstandingQty,
                warrantDetail.outstanding_qty.toString(),
                context
            )
        }

        // An empty ratio, or one that parses to 0f such as "0", leaves the view's previous text
        // unchanged. Any other value is shown as a percent.
        if (!TextUtils.isEmpty(warrantDetail.outstanding_ratio)) {
            if (NumberUtils2.parseFloat(warrantDetail.outstanding_ratio) != 0f)
                tvWarrantOutstandingRatio.text =
                    QuoteUtils.formatPercent(NumberUtils2.parseDecimal(warrantDetail.outstanding_ratio))
        }

        StockDetailFormatter.setFormattedTextOrPlaceholder(
            tvBalance,
            warrantDetail.balance,
            context
        )

        // The strike price string is shown as is, with no formatting or fallback.
        tvWarrantExercisePrice.text = warrantDetail.strike_price

        // expire_date is parsed with the pattern yyyyMMdd before display formatting.
        TextViewUtils.setTextOrDefault(
            tvWarrantExpiryDate,
            DateUtils.formatDate(DateUtils.parseDate(warrantDetail.expire_date, "yyyyMMdd"))
        )

        // This value is the warrant's last price times the conversion ratio, rounded to 3
        // decimals. For example, last_done "0.052" and conversion_ratio "10" give 0.52.
        TextViewUtils.setTextOrDefault(
            tvWarrantExchangeStockPrice,
            ChartFormatter.formatDecimal(
                NumberUtils2.parseFloat(warrantDetail.last_done) * NumberUtils2.parseFloat(warrantDetail.conversion_ratio),
                3
            )
        )

        // last_trade_date is also read as yyyyMMdd.
        TextViewUtils.setTextOrDefault(
            tvTitleWarrantLastTradeDate,
            DateUtils.formatDate(DateUtils.parseDate(warrantDetail.last_trade_date, "yyyyMMdd"))
        )
        // The contract-size view shows the raw conversion_ratio string, and the lot-size view
        // shows min_trading_unit.
        TextViewUtils.setTextOrDefault(tvWarrantContractSize, warrantDetail.conversion_ratio)
        TextViewUtils.setTextOrDefault(tvTitleWarrantLotsize, warrantDetail.min_trading_unit)
        loadUnderlyingStock(warrantDetail)
    }


    /**
     * A null detail or an empty underlying_counter_id does nothing, so the underlying-based fields
     * keep their earlier text. Only onSuccess is overridden, so a failed fetch leaves
     * underlyStockDetail null and the fields unset. The callback uses the warrantDetail from this
     * call, even if the response arrives late.
     */
    private fun loadUnderlyingStock(warrantDetail: WarrantDetail?) {
        if (warrantDetail != null && !TextUtils.isEmpty(warrantDetail.underlying_counter_id)) {
            if (underlyStockDetail == null) {
                QuoteDataCenter.getInstance()
                    .getStockDetail(warrantDetail.underlying_counter_id,
                        object : DataCallback<StockDetail>() {
                            override fun onSuccess(netData: StockDetail?) {
                                // The result is stored before binding, so later calls skip the
                                // fetch. A null result leaves the cache empty and binds nothing.
                                underlyStockDetail = netData
                                bindUnderlyingValues(warrantDetail, underlyStockDetail)
                            }
                        })
            } else {
                bindUnderlyingValues(warrantDetail, underlyStockDetail)
            }
        }
    }

    /**
     * Both arguments must be non-null, or nothing is updated. Each price and ratio is parsed once
     * here and shared by every calculation below.
     */
    override fun bindUnderlyingValues(
        warrantDetail: WarrantDetail?,
        stockDetail: StockDetail?,
    ) {
        if (warrantDetail != null && stockDetail != null) {
            val stockLastDone = NumberUtils2.parseFloat(stockDetail.last_done)
            val warrantLastDone = NumberUtils2.parseFloat(warrantDetail.last_done)
            val strikePrice = NumberUtils2.parseFloat(warrantDetail.strike_price)
            val conversionRatio = NumberUtils2.parseFloat(warrantDetail.conversion_ratio)

            // The call price is shown as its raw string, while the call-to-price calculation below
            // uses its parsed float.
            TextViewUtils.setTextOrDefault(
                tvWarrantCallPrice, warrantDetail.call_price
            )
            // The category is passed through to formatPremium along with both last prices, the
            // strike and the ratio.
            tvWarrantPremium.text = WarrantCalculator.formatPremium(
                warrantLastDone,
                conversionRatio,
                strikePrice,
                stockLastDone,
                warrantDetail.category,
            )
            TextViewUtils.setTextOrDefault(
                tvWarrantLeverageRatio,
                WarrantCalculator.calcLeverageRatio(stockLastDone, warrantLastDone, conversionRatio)
            )

            TextViewUtils.setTextOrDefault(
                tvWarrantInOutPrice,
                WarrantCalculator.calcInOutPrice(stockLastDone, strikePrice, warrantDetail.category)
            )

            // The distance to the call level is computed from the underlying's last price and the
            // parsed call_price.
            TextViewUtils.setTextOrDefault(
                tvWarrantCallToPrice,
                WarrantCalculator.calcCallToPrice(stockLastDone, NumberUtils2.parseFloat(warrantDetail.call_price))
            )
            // The break-even value is rounded to 3 decimals and set directly, with no
            // setTextOrDefault fallback.
            tvWarrantBreakEvenPoint.text = ChartFormatter.formatDecimal(
                WarrantCalculator.calcBreakEven(
                    strikePrice,
                    warrantLastDone,
                    conversionRatio,
                    warrantDetail.category
                ), 3
            )
        }
    }

}
