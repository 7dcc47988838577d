/*
 * Displays a warrant's parameter panel: quote fields, warrant terms and derived risk figures.
 * bindWarrantDetail fills the fields that come straight from the WarrantDetail strings, then calls
 * loadUnderlyStock. That method obtains the underlying StockDetail, either from the
 * underlyStockDetail cache or through one QuoteDataCenter request whose result is cached. Both
 * warrant and underlying are then passed to bindPriceData, which uses WarrantCalculator for delta,
 * leverage, premium, moneyness and break-even. Because the cache is a public var, a caller can
 * preset it so no request is made.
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
import com.ll.chart.compat.ChartFormatter
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.dp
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
import com.melritec.market.config.MarketConfig
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter
import com.melritec.market.util.WarrantCalculator
import callback.DataCallback

class StockParamPopupWindowWarrant(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), WarrantDetailView {
    private val clContent by bindView<ConstraintLayout>(R.id.cl_content)
    private val viewShadow by bindView<View>(R.id.view_shadow)
    /**
     * Stays null until setEmptyClickListener is called; the safe calls in the click handlers below
     * then do nothing.
     */
    private var emptyClickListener: EmptyClickListener? = null
    private val tvHigh by bindView<TextView>(R.id.tv_high)
    private val tvLow by bindView<TextView>(R.id.tv_low)
    private val tvAmount by bindView<TextView>(R.id.tv_amount)
    private val tvOpen by bindView<TextView>(R.id.tv_open)
    private val tvPrevClose by bindView<TextView>(R.id.tv_prev_close)

    private val tvQuoteCurrency by bindView<TextView>(R.id.tv_quote_currency)

    private val tvBalance by bindView<TextView>(R.id.tv_balance)
    private val tvWarrantOutstandingQty by bindView<AppCompatTextView>(R.id.tv_warrant_outstanding_qty)
    private val tvWarrantOutstandingRatio by bindView<AppCompatTextView>(R.id.tv_warrant_outstanding_ratio)

    private val tvWarrantImpliedVolatility by bindView<AppCompatTextView>(R.id.tv_warrant_implied_volatility)
    private val tvWarrantExercisePrice by bindView<AppCompatTextView>(R.id.tv_warrant_exercise_price)
    private val tvWarrantExerciseDate by bindView<AppCompatTextView>(R.id.tv_warrant_exercise_date)
    private val tvWarrantExchangeStockPrice by bindView<AppCompatTextView>(R.id.tv_warrant_exchange_stock_price)
    private val tvWarrantLastTradeDate by bindView<AppCompatTextView>(R.id.tv_warrant_last_trade_date)
    private val tvWarrantContractSize by bindView<AppCompatTextView>(R.id.tv_warrant_contract_size)
    private val tvTitleWarrantLotsize by bindView<AppCompatTextView>(R.id.tv_title_warrant_lotsize)
    private val tvWarrantDelta by bindView<AppCompatTextView>(R.id.tv_warrant_delta)
    private val tvWarrantEffectiveLeverage by bindView<AppCompatTextView>(R.id.tv_warrant_effective_leverage)
    private val tvWarrantPremium by bindView<AppCompatTextView>(R.id.tv_warrant_premium)
    private val tvWarrantLeverageRatio by bindView<AppCompatTextView>(R.id.tv_warrant_leverage_ratio)
    private val tvTitleWarrantInOutPrice by bindView<AppCompatTextView>(R.id.tv_title_warrant_in_out_price)
    private val tvWarrantBreakEvenPoint by bindView<AppCompatTextView>(R.id.tv_warrant_break_even_point)

    var underlyStockDetail: StockDetail? = null


    init {
        // The bound views below use ids from this layout, so it is inflated before any of them is
        // touched.
        LayoutInflater.from(context).inflate(R.layout.market_view_parma_popupwindow_warrant, this, true)
        clContent.background = DrawableUtils.createRoundedDrawable(com.melritec.common.R.color.front_bg_color_1, floatArrayOf(0f, 0f, 0f, 0f, 20.dp.toFloat(), 20.dp.toFloat(), 20.dp.toFloat(), 20.dp.toFloat()))
        // The shadow and the content area report clicks to the same listener.
        viewShadow.setOnClickListener {
            emptyClickListener?.onClick()
        }
        clContent.setOnClickListener {
            emptyClickListener?.onClick()
        }
        // The currency shown is always HKD, wrapped in full-width parentheses around the localized
        // label.
        tvQuoteCurrency.text = "（" + context.getString(R.string.market_stock_quote_currency) + "：HKD）"
        // The page address is read from the tenant config under the key "wt-fields-intro" at click
        // time, so a config change takes effect without rebuilding the view.
        tvQuoteCurrency.setOnClickListener {
            AppRoutes.instance
                    .openWebViewWithApi(TenantConfigManager.getInstance().getCachedValue("wt-fields-intro"), LBJsApi::class.java)
                    .navigate()
        }
    }

    /**
     * Does nothing when the warrant is null or has no underlying id. Otherwise it binds at once if
     * an underlying detail is already cached. If not, it requests one, stores it and binds it in
     * the callback. Only onSuccess is overridden, so a failed request leaves the derived fields
     * untouched.
     */
    private fun loadUnderlyStock(warrantDetail: WarrantDetail?) {
        warrantDetail?.run {
            if (!TextUtils.isEmpty(underlying_counter_id)) {
                val z = underlyStockDetail
                if (z != null) {
                    bindPriceData(this, z)
                } else {
                    QuoteDataCenter.instance().requestStockDetail(underlying_counter_id, object : DataCallback<StockDetail>() {
                        override fun onSuccess(netData: StockDetail?) {
                            underlyStockDetail = netData
                            bindPriceData(warrantDetail, underlyStockDetail)
                        }
                    })
                }
            }
        }
    }

    /**
     * Writes nothing unless both details are non-null. All prices and ratios are parsed with
     * toFloatOrZero, so text that cannot be parsed enters the formulas as its result.
     */
    override fun bindPriceData(warrantDetail: WarrantDetail?, stockDetail: StockDetail?) {
        warrantDetail?.run {
            stockDetail?.run {
                val lastDone = NumberUtils2.toFloatOrZero(stockDetail.last_done)
                val warrantLastDone = NumberUtils2.toFloatOrZero(warrantDetail.last_done)
                val strikePrice = NumberUtils2.toFloatOrZero(warrantDetail.strike_price)
                val conversionRatio = NumberUtils2.toFloatOrZero(warrantDetail.conversion_ratio)
                // The spot price passed in is the underlying last price minus dividend_to_expire.
                // Time is in years, from days / 365f; for example, 73 days gives 0.2. The rate
                // comes from MarketConfig, and the volatility from the warrant's
                // implied_volatility string.
                val delta = WarrantCalculator.calcDelta(lastDone - NumberUtils2.toFloatOrZero(warrantDetail.dividend_to_expire),
                        strikePrice,
                        warrantDetail.day_to_expire / 365f,
                        MarketConfig.getInstance().getInterestRate(),
                        NumberUtils2.toFloatOrZero(warrantDetail.implied_volatility),
                        warrantDetail.category)
                TextViewUtils.setTextValue(tvWarrantDelta, WarrantCalculator.formatDelta(delta))
                // Effective leverage reuses the delta computed above, together with both last
                // prices and the conversion ratio.
                TextViewUtils.setTextValue(tvWarrantEffectiveLeverage, WarrantCalculator.calcEffectiveLeverage(delta, lastDone, warrantLastDone, conversionRatio))
                // The premium is assigned directly to the view, without going through
                // TextViewUtils like the neighbouring values.
                val premium = WarrantCalculator.formatPremium(warrantLastDone, conversionRatio, strikePrice, lastDone, warrantDetail.category)
                tvWarrantPremium.text = premium
                val leverageRatio = WarrantCalculator.calcLeverageRatio(lastDone, warrantLastDone, conversionRatio)
                TextViewUtils.setTextValue(tvWarrantLeverageRatio, leverageRatio)
                // With a zero underlying price or strike, the in/out-of-the-money label keeps its
                // previous text instead of getting a calculated one.
                if (lastDone != 0f && strikePrice != 0f) {
                    tvTitleWarrantInOutPrice.text = WarrantCalculator.calcInOutPrice(lastDone, strikePrice, warrantDetail.category)
                }
                // The break-even point comes from strike, warrant price, conversion ratio and
                // category, and is shown with 3 decimals.
                tvWarrantBreakEvenPoint.text = ChartFormatter.formatDecimal(
                        WarrantCalculator.calcBreakEven(
                                strikePrice,
                                warrantLastDone,
                                conversionRatio,
                                warrantDetail.category
                        ),
                        3
                )
            }
        }
    }


    /**
     * Fills the fields that need only the warrant record, then triggers the underlying lookup that
     * leads to bindPriceData.
     */
    override fun bindWarrantDetail(warrantDetail: WarrantDetail) {
        StockDetailFormatter.setPlainTextOrPlaceholder(tvHigh, warrantDetail.high)
        StockDetailFormatter.setPlainTextWithFallback(tvLow, warrantDetail.low)
        StockDetailFormatter.setTextValueOrPlaceholder(tvOpen, warrantDetail.open)
        StockDetailFormatter.setTextOnly(tvPrevClose, warrantDetail.prev_close)
        StockDetailFormatter.setScaledValueText(tvAmount, "${warrantDetail.amount}", warrantDetail.counter_id, context, 0)

        // A zero outstanding quantity leaves the view's existing text in place.
        if (warrantDetail.outstanding_qty != 0) {
            StockDetailFormatter.setFormattedTextOrPlaceholder(tvWarrantOutstandingQty, "${warrantDetail.outstanding_qty}", context)

        }

        // The ratio is shown only when it is non-empty and does not parse to zero; otherwise the
        // existing text stays.
        if (!TextUtils.isEmpty(warrantDetail.outstanding_ratio) && NumberUtils2.toFloatOrZero(warrantDetail.outstanding_ratio) != 0f) {
            tvWarrantOutstandingRatio.text = QuoteUtils.formatPercent(NumberUtils2.toDoubleOrZero(warrantDetail.outstanding_ratio))
        }
        StockDetailFormatter.setFormattedTextOrPlaceholder(tvBalance, warrantDetail.balance, context)
        // An empty implied volatility gets the shared placeholder string instead of a formatted
        // percent.
        if (!TextUtils.isEmpty(warrantDetail.implied_volatility)) {
            tvWarrantImpliedVolatility.text = QuoteUtils.formatPercent(NumberUtils2.toDoubleOrZero(warrantDetail.implied_volatility))
        } else {
            tvWarrantImpliedVolatility.text = context.getString(R.string.common_text_placeholder)
        }
        tvWarrantExercisePrice.text = warrantDetail.strike_price
        // Expiry and last trade dates arrive as yyyyMMdd strings and are reformatted through
        // DateUtils.
        TextViewUtils.setTextValue(tvWarrantExerciseDate, DateUtils.format(DateUtils.parse(warrantDetail.expire_date, "yyyyMMdd")))//行权日
        // The converted stock price is the warrant last price times the conversion ratio. For
        // example, 0.150 × 10 shows as 1.500.
        TextViewUtils.setTextValue(tvWarrantExchangeStockPrice, ChartFormatter.formatDecimal(NumberUtils2.toFloatOrZero(warrantDetail.last_done) *
                NumberUtils2.toFloatOrZero(warrantDetail.conversion_ratio), 3))//兑换正股价
        TextViewUtils.setTextValue(tvWarrantLastTradeDate, DateUtils.format(DateUtils.parse(warrantDetail.last_trade_date, "yyyyMMdd")))//最后交易日
        TextViewUtils.setTextValue(tvWarrantContractSize, warrantDetail.conversion_ratio)//合约数量
        TextViewUtils.setTextValue(tvTitleWarrantLotsize, warrantDetail.min_trading_unit)//每手


        // Runs last, so bindPriceData, whether synchronous from the cache or later from the
        // request, comes after the static fields are filled.
        loadUnderlyStock(warrantDetail)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    override fun setEmptyClickListener(listener: EmptyClickListener) {
        emptyClickListener = listener
    }
}
