/*
 * Fills one TextView with one detail field for a stock, ETF, index, fictitious asset, warrant or
 * option quote, then colors it. Each bind method switches on a StockDetailParamsItem and either
 * hands raw quote strings to StockDetailFormatter or computes the value inline with
 * WarrantCalculator or OptionCalcUtils, and every bind method then calls applyPriceColor. Template
 * numbers map to two ordered item groups through getTemplateItems, which stores each built layout
 * in the shared switchCache map. Text must be set before coloring, because applyPriceColor reads
 * the view's current text rather than the source value.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.config

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.melritec.android.mdmarket.export.util.DateTimeUtils
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.kotlin.extends_.toFloatOrZero
import com.melritec.common.kotlin.extends_.toFloatSafe
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.entity.WarrantDetail
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.TextViewUtils
import com.melritec.market.R
import com.melritec.market.config.MarketConfig
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter
import com.melritec.market.util.OptionCalcUtils
import com.melritec.market.util.WarrantCalculator
import com.ll.chart.compat.ChartFormatter
import skin.support.content.res.SkinCompatResources
import java.text.DecimalFormat
import java.util.Locale
import java.util.TimeZone
import lb.quote.gateway.OptionDetailResponseOuterClass

/**
 * 股票详情文本绑定工具类
 * 负责处理不同模板布局的文本设置
 */
object StockDetailTextBinder {
    /**
     * Maps a template number to the two item groups built for it. Entries are only ever added,
     * never removed, in the shown code. It is a plain HashMap with no locking, so every caller of
     * getTemplateItems and getSwitchCache shares the same instance.
     */
    private val switchCache = HashMap<Int, List<List<StockDetailParamsItem>>>()

    /**
     * Returns the live map, not a copy, so anything a caller puts in or removes changes what
     * getTemplateItems returns for that template afterwards; clearing it makes the next lookup
     * rebuild.
     */
    fun getSwitchCache() = switchCache

    /**
     * Writes the text for one item of a StockDetail into textView and then colors it. Items with
     * no branch here, such as HELP or any warrant or option item, leave the existing text
     * untouched but still pass through applyPriceColor. decimalFormat is used only by the 52-week
     * and NAV branches, and isVAHK only reaches applyPriceColor.
     */
    fun bindStockDetail(
        stockDetail: StockDetail,
        stockDetailParamsItem: StockDetailParamsItem,
        textView: TextView,
        context: Context,
        decimalFormat: DecimalFormat,
        isVAHK: Boolean = false
    ) {
        // counter_id selects market-specific formatting in several formatter calls and picks the
        // share-count branches for FLOAT_CAP_VALUE, FLOAT_SHARES and TUROVER_RATIO.
        val counterId = stockDetail.counter_id

        when (stockDetailParamsItem) {
            // Null or empty currency gives an empty string here, not the "--" placeholder used by
            // most other items. Uppercasing follows the device default locale, so locales with
            // special case rules change the result.
            StockDetailParamsItem.CURRENCY ->
                textView.text = if (!stockDetail.currency.isNullOrEmpty()) {
                    stockDetail.currency.uppercase(Locale.getDefault())
                } else {
                    ""
                }

            // 基础数据类
            StockDetailParamsItem.HIGH ->
                StockDetailFormatter.setPlainTextOrPlaceholder(textView, stockDetail.high)
            // HIGH and LOW go to two different StockDetailFormatter methods; the 24-hour items
            // below reuse this same pairing, so a change to one pair usually belongs in both
            // places.
            StockDetailParamsItem.LOW ->
                StockDetailFormatter.setPlainTextWithFallback(textView, stockDetail.low)
            StockDetailParamsItem.OPEN ->
                StockDetailFormatter.setTextValueOrPlaceholder(textView, stockDetail.open)
            StockDetailParamsItem.PRE_CLOSE ->
                StockDetailFormatter.setTextOnly(textView, stockDetail.prev_close)
            StockDetailParamsItem.AMOUNT ->
                StockDetailFormatter.setValueTextDefault(textView, stockDetail.amount, counterId, context)
            StockDetailParamsItem.BALANCE ->
                StockDetailFormatter.setFormattedTextOrPlaceholder(textView, stockDetail.balance, context)

            // The 24-hour high and low read the same high and low fields as HIGH and LOW; only the
            // item, and so its needTextColor flag and label, differ.
            StockDetailParamsItem.FICTITIOUS_ASSETS_24_HOUR_HIGH ->
                StockDetailFormatter.setPlainTextOrPlaceholder(textView, stockDetail.high)
            StockDetailParamsItem.FICTITIOUS_ASSETS_24_HOUR_LOW ->
                StockDetailFormatter.setPlainTextWithFallback(textView, stockDetail.low)

            // 52周数据类
            StockDetailParamsItem.HIGH_52_WEEK ->
                StockDetailFormatter.setYearHighText(context, textView, stockDetail, decimalFormat)
            StockDetailParamsItem.LOW_52_WEEK ->
                StockDetailFormatter.setYearLowText(context, textView, stockDetail, decimalFormat)

            // ETF 数据类
            StockDetailParamsItem.NAV -> {
                // etf_reference may be null for non-ETF quotes, so it is read once and
                // null-checked before nav is touched; a null reference or an empty nav shows "--".
                val etfReference = stockDetail.etf_reference
                TextViewUtils.setTextSafely(
                    textView,
                    if (etfReference != null && !TextUtils.isEmpty(etfReference.nav)) {
                        // nav is a string, formatted through the caller's decimalFormat, so the
                        // digits shown follow that format's settings.
                        NumberFormatUtils.format(etfReference.nav, decimalFormat)
                    } else {
                        "--"
                    }
                )
            }
            StockDetailParamsItem.DISC_PREM_RATE ->
                StockDetailFormatter.setEtfDiscPremText(textView, stockDetail)
            // A missing reference, a missing navDate, or zero or a negative navDate all collapse
            // to an empty string through the elvis operator.
            StockDetailParamsItem.NAV_DATE -> {
                // 仅当净值日期为正数时才格式化
                val navDate = stockDetail.etf_reference?.navDate?.takeIf { it > 0 }
                    ?.let { DateTimeUtils.formatDate(it, counterId) } ?: ""
                // An empty result from formatDate is also caught here, so the view shows "--"
                // rather than blank text.
                TextViewUtils.setTextSafely(textView, if (!TextUtils.isEmpty(navDate)) navDate else "--")
            }

            // 比率类数据
            StockDetailParamsItem.PE_TTM ->
                StockDetailFormatter.setChangeTextWithLoss(textView, stockDetail.eps_ttm, stockDetail.last_done, context)
            // Each PE item passes the EPS field that matches it (eps_ttm, eps_forecast or eps)
            // with last_done; the formatter gets earnings and price separately rather than a ready
            // ratio.
            StockDetailParamsItem.PE_DYNAMIC ->
                StockDetailFormatter.setChangeValueText(textView, stockDetail.eps_forecast, stockDetail.last_done, context)
            StockDetailParamsItem.PE_STATIC ->
                StockDetailFormatter.setChangeLabelText(textView, stockDetail.eps, stockDetail.last_done, context)
            // depth_rate goes to the formatter unchanged, along with context.
            StockDetailParamsItem.BID_ASK_RATIO ->
                StockDetailFormatter.setPercentOrKeepPlaceholder(textView, stockDetail.depth_rate, context)
            // volume_rate is passed as its raw string, with no context and no counter-specific
            // formatting.
            StockDetailParamsItem.VOLUME_RATIO ->
                StockDetailFormatter.setRawStringText(textView, stockDetail.volume_rate)

            // 基本面数据类
            StockDetailParamsItem.EPS_TTM ->
                StockDetailFormatter.setFormattedValueText(textView, stockDetail.eps_ttm, context)
            // The three EPS items each call a different formatter method even though all pass one
            // EPS string and context; check what each method does before merging them.
            StockDetailParamsItem.EPS_DYNAMIC ->
                StockDetailFormatter.setFormattedVolumeText(textView, stockDetail.eps_forecast, context)
            StockDetailParamsItem.EPS_STATIC ->
                StockDetailFormatter.setFormattedAmountText(textView, stockDetail.eps, context)

            // Unlike AMOUNT, the 24-hour amount also passes amount_precision, so the formatter can
            // round to the precision sent with the quote.
            StockDetailParamsItem.FICTITIOUS_ASSETS_24_HOUR_AMOUNT ->
                StockDetailFormatter.setScaledValueText(
                    textView,
                    stockDetail.amount,
                    counterId,
                    context,
                    stockDetail.amount_precision
                )
            // An empty balance is handled here with the common_text_placeholder resource before
            // the formatter is reached; the statistics items further down use
            // market_text_placeholder instead.
            StockDetailParamsItem.FICTITIOUS_ASSETS_24_HOUR_BALANCE -> {
                if (TextUtils.isEmpty(stockDetail.balance)) {
                    textView.setText(R.string.common_text_placeholder)
                } else {
                    StockDetailFormatter.setFormattedTextOrPlaceholder(textView, stockDetail.balance, context)
                }
            }

            // 市值类数据
            StockDetailParamsItem.MARKET_VALUE -> {
                // When the quote carries no market_cap, the value is derived from last_done and
                // total_shares; otherwise the supplied market_cap string is used as is.
                if (TextUtils.isEmpty(stockDetail.market_cap)) {
                    StockDetailFormatter.setPositiveProductText(textView, stockDetail.last_done, stockDetail.total_shares, context)
                } else {
                    // TextUtils.isEmpty returned false, so market_cap is non-null here; the elvis
                    // only satisfies the nullable type.
                    StockDetailFormatter.setSignedTextFromString(textView, stockDetail.market_cap ?: "", context)
                }
            }
            // All three calls pass circulating_shares and last_done to setDiffTextOrHide. They
            // differ only in how a null share count is treated, chosen by the QuoteUtils market
            // checks on counterId.
            StockDetailParamsItem.FLOAT_CAP_VALUE -> {
                // Circulating-share markets and boards take the else branch. Other counters go
                // either to the zero-default branch, where null shares become "0", or to the plain
                // branch, where null is passed through. A counter matching neither gets no call,
                // so its text stays as it was.
                if (!QuoteUtils.isCirculatingSharesMarket(counterId) && !QuoteUtils.isCirculatingSharesBoard(counterId)) {
                    if (QuoteUtils.isZeroDefaultSharesMarket(counterId)) {
                        StockDetailFormatter.setDiffTextOrHide(
                            textView,
                            stockDetail.circulating_shares ?: "0",
                            stockDetail.last_done,
                            context
                        )
                    } else if (QuoteUtils.isPlainSharesMarket(counterId)) {
                        StockDetailFormatter.setDiffTextOrHide(
                            textView,
                            stockDetail.circulating_shares,
                            stockDetail.last_done,
                            context
                        )
                    }
                } else {
                    StockDetailFormatter.setDiffTextOrHide(
                        textView,
                        stockDetail.circulating_shares,
                        stockDetail.last_done,
                        context
                    )
                }
            }
            // PB hands bps and last_done to the formatter, which derives the shown value from that
            // pair.
            StockDetailParamsItem.PB ->
                StockDetailFormatter.setChangeAndPercentText(textView, stockDetail.bps, stockDetail.last_done, context)

            // 价格数据类
            StockDetailParamsItem.AVE_PRICE ->
                StockDetailFormatter.setRatioTextWithDigits(
                    textView,
                    counterId,
                    stockDetail.last_done,
                    stockDetail.amount,
                    stockDetail.balance
                )
            // BPS shows the bps field alone; PB above uses the same field together with the price.
            StockDetailParamsItem.BPS ->
                StockDetailFormatter.setNumberText(textView, stockDetail.bps, context)

            // 换手率类
            StockDetailParamsItem.TUROVER_RATIO -> {
                // Counters that QuoteUtils marks as total-share counters divide amount by
                // total_shares; all others divide it by circulating_shares.
                if (QuoteUtils.isTotalSharesCounter(counterId)) {
                    StockDetailFormatter.setPercentRatioText(textView, stockDetail.amount, stockDetail.total_shares, counterId)
                } else {
                    StockDetailFormatter.setPercentRatioText(textView, stockDetail.amount, stockDetail.circulating_shares, counterId)
                }
            }
            // Amplitude is derived from high, low and prev_close; any of them may arrive null or
            // empty, and the formatter method receives them unchanged.
            StockDetailParamsItem.AMPLITUDE ->
                StockDetailFormatter.setPercentFromRatio(textView, stockDetail.high, stockDetail.low, stockDetail.prev_close)
            // TOTAL_SHARES and ETF_SHARES both show total_shares through this same formatter
            // method.
            StockDetailParamsItem.TOTAL_SHARES ->
                StockDetailFormatter.setStockUnitText(textView, stockDetail.total_shares, context)
            // Uses the same three-way market split as FLOAT_CAP_VALUE: null becomes "0" only in
            // the zero-default branch, and a counter matching none of the checks gets no text
            // update.
            StockDetailParamsItem.FLOAT_SHARES -> {
                if (!QuoteUtils.isCirculatingSharesMarket(counterId) && !QuoteUtils.isCirculatingSharesBoard(counterId)) {
                    if (QuoteUtils.isZeroDefaultSharesMarket(counterId)) {
                        StockDetailFormatter.setUnitSuffixText(textView, stockDetail.circulating_shares ?: "0", context)
                    } else if (QuoteUtils.isPlainSharesMarket(counterId)) {
                        StockDetailFormatter.setUnitSuffixText(textView, stockDetail.circulating_shares, context)
                    }
                } else {
                    StockDetailFormatter.setUnitSuffixText(textView, stockDetail.circulating_shares, context)
                }
            }

            // 股息类数据
            StockDetailParamsItem.DIVIDEND_RATIO_TTM ->
                StockDetailFormatter.setPercentChangeText(textView, stockDetail.dps_rate, stockDetail.dividend_yield, stockDetail.last_done, context)
            // dividend_yield is shown raw here, while DIVIDEND_RATIO_TTM above combines dps_rate
            // and dividend_yield with last_done.
            StockDetailParamsItem.DIVIDEND_TTM ->
                StockDetailFormatter.setRawTextOrPlaceholder(textView, stockDetail.dividend_yield)

            // 单位数据类
            StockDetailParamsItem.LOT_SIZE ->
                StockDetailFormatter.setRawTextOrKeepPlaceholder(textView, stockDetail.unit)

            // 统计数据类
            StockDetailParamsItem.EQUAL ->
                TextViewUtils.setTextSafely(
                    textView,
                    if (TextUtils.isEmpty(stockDetail.flatline)) context.getString(R.string.market_text_placeholder) else stockDetail.flatline
                )
            // The flatline, fall and rise counts are plain strings shown as given; an empty value
            // shows the market placeholder resource. Of the templates built below, only 4, 5 and 6
            // list these items.
            StockDetailParamsItem.DOWN_LOW ->
                TextViewUtils.setTextSafely(
                    textView,
                    if (TextUtils.isEmpty(stockDetail.fall)) context.getString(R.string.market_text_placeholder) else stockDetail.fall
                )
            StockDetailParamsItem.RISE_UP ->
                TextViewUtils.setTextSafely(
                    textView,
                    if (TextUtils.isEmpty(stockDetail.rise)) context.getString(R.string.market_text_placeholder) else stockDetail.rise
                )

            // Same call as TOTAL_SHARES, so ETF shares and total shares always render identically
            // from total_shares.
            StockDetailParamsItem.ETF_SHARES ->
                StockDetailFormatter.setStockUnitText(textView, stockDetail.total_shares, context)
            // AUM gets last_done and total_shares, so assets under management are derived from
            // price and share count rather than read from a field.
            StockDetailParamsItem.AUM ->
                StockDetailFormatter.setDifferenceText(textView, stockDetail.last_done, stockDetail.total_shares, context)

            // Any total_shares that toFloatSafe turns into 0f shows the literal "--"; all other
            // values go through the same formatter as AMOUNT, with counterId.
            StockDetailParamsItem.FICTITIOUS_ASSETS_MAX_SUPPLY -> {
                if (stockDetail.total_shares.toFloatSafe() == 0f) {
                    textView.text = "--"
                } else {
                    StockDetailFormatter.setValueTextDefault(textView, stockDetail.total_shares, counterId, context)
                }
            }

            // With an empty total_shares no branch runs, so the view keeps whatever it showed
            // before. It is still colored at the end of the method.
            StockDetailParamsItem.FICTITIOUS_ASSETS_MAX_SUPPLY_MARKET_CAP -> {
                if (!TextUtils.isEmpty(stockDetail.total_shares)) {
                    StockDetailFormatter.setPositiveProductText(textView, stockDetail.last_done, stockDetail.total_shares, context)
                }
            }

            // Same rule as max supply, applied to circulating_shares: a value converting to 0f
            // shows "--", anything else is formatted with counterId.
            StockDetailParamsItem.FICTITIOUS_ASSETS_CIRCULATING_SUPPLY -> {
                if (stockDetail.circulating_shares.toFloatSafe() == 0f) {
                    textView.text = "--"
                } else {
                    StockDetailFormatter.setValueTextDefault(textView, stockDetail.circulating_shares, counterId, context)
                }
            }

            // Market cap from circulating supply is last_done times circulating_shares via the
            // same formatter as MARKET_VALUE; empty shares leave the text unchanged.
            StockDetailParamsItem.FICTITIOUS_ASSETS_PARAMS_FLOAT_CAP -> {
                if (!TextUtils.isEmpty(stockDetail.circulating_shares)) {
                    StockDetailFormatter.setPositiveProductText(textView, stockDetail.last_done, stockDetail.circulating_shares, context)
                }
            }

            else -> {}
        }

        // A null prev_close is passed on as an empty string, so applyPriceColor always receives a
        // non-null reference price.
        val prevClose = stockDetail.prev_close ?: ""
        // Runs after every branch, including ones that set nothing, so a reused view is recolored
        // against its current text.
        applyPriceColor(textView, prevClose, stockDetailParamsItem, isVAHK)
    }

    /**
     * Fills one warrant item; stockDetail is the quote whose last_done feeds the premium,
     * call-distance, moneyness, leverage, delta and in/out-line calculations. When it is null
     * those branches set nothing and the old text remains. There is no isVAHK parameter, so
     * coloring always uses its default false.
     */
    fun bindWarrantDetail(
        warrantDetail: WarrantDetail,
        stockDetailParamsItem: StockDetailParamsItem,
        textView: TextView,
        context: Context,
        stockDetail: StockDetail?
    ) {
        // counter_id is used only by the AMOUNT branch in this method.
        val counterId = warrantDetail.counter_id
        when (stockDetailParamsItem) {
            // Warrant currency is shown as received, without the uppercasing the stock branch
            // applies.
            StockDetailParamsItem.CURRENCY ->
                textView.text = warrantDetail.currency ?: ""
            StockDetailParamsItem.HIGH -> StockDetailFormatter.setPlainTextOrPlaceholder(textView, warrantDetail.high)
            StockDetailParamsItem.LOW -> StockDetailFormatter.setPlainTextWithFallback(textView, warrantDetail.low)
            StockDetailParamsItem.OPEN -> StockDetailFormatter.setTextValueOrPlaceholder(textView, warrantDetail.open)
            StockDetailParamsItem.PRE_CLOSE -> StockDetailFormatter.setTextOnly(textView, warrantDetail.prev_close)
            // amount and outstanding_qty are turned into strings with toString before formatting,
            // because the formatter methods take string input.
            StockDetailParamsItem.AMOUNT -> StockDetailFormatter.setValueTextDefault(textView, warrantDetail.amount.toString(), counterId, context)
            StockDetailParamsItem.BALANCE -> StockDetailFormatter.setFormattedTextOrPlaceholder(textView, warrantDetail.balance, context)
            StockDetailParamsItem.WARRANT_OUTSTANDING_QTY -> StockDetailFormatter.setFormattedTextOrPlaceholder(textView, warrantDetail.outstanding_qty.toString(), context)
            // Outstanding ratio and implied volatility go through formatter methods that take only
            // the value and context, with no counter-specific handling.
            StockDetailParamsItem.WARRANT_OUTSTANDING_RATIO -> StockDetailFormatter.setStockHkConvert(textView, warrantDetail.outstanding_ratio, context)
            StockDetailParamsItem.WARRANT_IMPLIED_VOLATILITY -> StockDetailFormatter.setUnitPriceText(textView, warrantDetail.implied_volatility, context)
            StockDetailParamsItem.WARRANT_LAST_TRADE_DATE -> {
                // last_trade_date is parsed with the fixed "yyyyMMdd" pattern and then re-rendered
                // by DateUtils.formatDate in its own output pattern; the expiry branch below does
                // the same.
                TextViewUtils.setTextSafely(
                    textView,
                    DateUtils.formatDate(
                        DateUtils.parseDate(
                            warrantDetail.last_trade_date,
                            "yyyyMMdd"
                        )
                    )
                )
            }
            StockDetailParamsItem.WARRANT_CONVERSION_RATIO -> {
                // Conversion ratio, lot size, strike, call price and the strike floor and ceiling
                // are shown as the raw strings from the warrant quote.
                TextViewUtils.setTextSafely(
                    textView,
                    warrantDetail.conversion_ratio
                )
            }
            StockDetailParamsItem.WARRANT_LOTSIZE -> {
                TextViewUtils.setTextSafely(
                    textView,
                    warrantDetail.min_trading_unit
                )
            }
            StockDetailParamsItem.WARRANT_EXPIRY_DATE -> {
                TextViewUtils.setTextSafely(
                    textView,
                    DateUtils.formatDate(
                        DateUtils.parseDate(
                            warrantDetail.expire_date,
                            "yyyyMMdd"
                        )
                    )
                )
            }
            StockDetailParamsItem.WARRANT_CONVERSION_PRICE -> {
                // Conversion price is the warrant's last price times its conversion ratio, with 3
                // passed as the digit count. Example: 0.25 × 10 = 2.5.
                TextViewUtils.setTextSafely(
                    textView,
                    ChartFormatter.formatFloat(
                        NumberUtils2.toFloatValue(warrantDetail.last_done) * NumberUtils2.toFloatValue(warrantDetail.conversion_ratio),
                        3
                    )
                )
            }
            StockDetailParamsItem.WARRANT_EXERCISE_PRICE -> {
                TextViewUtils.setTextSafely(textView, warrantDetail.strike_price)
            }
            StockDetailParamsItem.WARRANT_CALL_PRICE -> {
                TextViewUtils.setTextSafely(
                    textView,
                    warrantDetail.call_price
                )
            }
            StockDetailParamsItem.WARRANT_BREAK_EVEN_POINT -> {
                // Break-even is computed by WarrantCalculator from strike, warrant price,
                // conversion ratio and category, then formatted with 3 passed as the digit count.
                TextViewUtils.setTextSafely(textView, ChartFormatter.formatFloat(WarrantCalculator.calcBreakEven(
                    warrantDetail.strike_price.toFloatSafe(),
                    warrantDetail.last_done.toFloatSafe(),
                    warrantDetail.conversion_ratio.toFloatSafe(),
                    warrantDetail.category
                ), 3))
            }
            StockDetailParamsItem.WARRANT_PREMIUM -> {
                // Premium also needs the underlying price; a null last_done on the underlying
                // becomes 0f before reaching formatPremium.
                if (stockDetail != null) {
                    val premium = WarrantCalculator.formatPremium(
                        warrantDetail.last_done.toFloatSafe(),
                        warrantDetail.conversion_ratio.toFloatSafe(),
                        warrantDetail.strike_price.toFloatSafe(),
                        stockDetail.last_done?.toFloatSafe() ?: 0f,
                        warrantDetail.category
                    )
                    TextViewUtils.setTextSafely(textView, premium)
                }
            }
            StockDetailParamsItem.WARRANT_TO_CALL_PRICE -> {
                if (stockDetail != null) {
                    // Distance to call price compares the underlying's last price with the
                    // warrant's call_price; the calculator returns the display string directly.
                    val toCallPrice = WarrantCalculator.calcCallToPrice(
                        stockDetail.last_done?.toFloatSafe() ?: 0f,
                        NumberUtils2.toFloatValue(warrantDetail.call_price)
                    )
                    TextViewUtils.setTextSafely(textView, toCallPrice)
                }
            }
            StockDetailParamsItem.WARRANT_IN_OUT_PRICE -> {
                if (stockDetail != null) {
                    // Moneyness uses underlying price, strike and category, so calls and puts can
                    // be treated differently inside the calculator.
                    val inOutPrice = WarrantCalculator.calcInOutPrice(
                        stockDetail.last_done?.toFloatSafe() ?: 0f,
                        warrantDetail.strike_price.toFloatSafe(),
                        warrantDetail.category
                    )
                    TextViewUtils.setTextSafely(textView, inOutPrice)
                }
            }
            StockDetailParamsItem.WARRANT_LEVERAGE_RATIO -> {
                if (stockDetail != null) {
                    // Leverage combines underlying price, warrant price and conversion ratio; the
                    // calculator returns the text to show.
                    val leverageRatio = WarrantCalculator.calcLeverageRatio(
                        stockDetail.last_done?.toFloatSafe() ?: 0f,
                        warrantDetail.last_done.toFloatSafe(),
                        warrantDetail.conversion_ratio.toFloatSafe()
                    )
                    TextViewUtils.setTextSafely(textView, leverageRatio)
                }
            }
            StockDetailParamsItem.WARRANT_DELTA -> {
                if (stockDetail != null) {
                    // Spot is the underlying last price minus dividend_to_expire, and time is
                    // day_to_expire / 365f in years, so 73 days gives 0.2. The risk-free rate
                    // comes from MarketConfig at the moment of binding.
                    val value = WarrantCalculator.calcDelta(
                        stockDetail.last_done.toFloatSafe() - NumberUtils2.toFloatValue(warrantDetail.dividend_to_expire),
                        warrantDetail.strike_price.toFloatSafe(),
                        warrantDetail.day_to_expire / 365f,
                        MarketConfig.instance.riskFreeRate,
                        NumberUtils2.toFloatValue(warrantDetail.implied_volatility),
                        warrantDetail.category
                    )
                    // The raw delta is turned into display text by formatDelta; the
                    // effective-leverage branch reuses this same formatting step.
                    val formattedValue = WarrantCalculator.formatDelta(value)
                    TextViewUtils.setTextSafely(textView, formattedValue)
                }
            }
            // Effective leverage recomputes the delta with the same inputs as WARRANT_DELTA,
            // formats it, and parses the text back with toFloatSafe. The leverage therefore uses
            // the rounded delta that the user sees, not the raw value, so keep both branches'
            // delta inputs in step.
            StockDetailParamsItem.WARRANT_EFFECTIVE_LEVERAGE -> {
                if (stockDetail != null) {
                    // Read once because it is used both for the dividend-adjusted spot in the
                    // delta and as the stock price argument to calcEffectiveLeverage.
                    val stockPrice = stockDetail.last_done.toFloatSafe()
                    val effectivePrice = WarrantCalculator.calcEffectiveLeverage(
                        WarrantCalculator.formatDelta(WarrantCalculator.calcDelta(
                            stockPrice - NumberUtils2.toFloatValue(warrantDetail.dividend_to_expire),
                            warrantDetail.strike_price.toFloatSafe(),
                            warrantDetail.day_to_expire / 365f,
                            MarketConfig.instance.riskFreeRate,
                            NumberUtils2.toFloatValue(warrantDetail.implied_volatility),
                            warrantDetail.category
                        )).toFloatSafe(),
                        stockPrice,
                        warrantDetail.last_done.toFloatSafe(),
                        warrantDetail.conversion_ratio.toFloatSafe()
                    )
                    TextViewUtils.setTextSafely(textView, effectivePrice)
                }
            }
            StockDetailParamsItem.WARRANT_LIMITDOWN_PRICE -> {
                TextViewUtils.setTextSafely(
                    textView,
                    warrantDetail.strike_price_floor
                )
            }
            StockDetailParamsItem.WARRANT_LIMITUP_PRICE -> {
                TextViewUtils.setTextSafely(
                    textView,
                    warrantDetail.strike_price_ceiling
                )
            }
            StockDetailParamsItem.WARRANT_INOUTLINE -> {
                if (stockDetail != null) {
                    // The in/out-line status places the underlying price against the strike
                    // ceiling and floor for the warrant's category; the result is assigned to text
                    // directly, not through setTextSafely.
                    val status = WarrantCalculator.calcPriceStatus(
                        stockDetail.last_done.toFloatSafe(),
                        NumberUtils2.toFloatValue(warrantDetail.strike_price_ceiling),
                        NumberUtils2.toFloatValue(warrantDetail.strike_price_floor),
                        warrantDetail.category
                    )
                    textView.text = status
                }
            }

            else -> {}
        }

        // Colors against the warrant's own prev_close, with no null fallback as in
        // bindStockDetail.
        applyPriceColor(textView, warrantDetail.prev_close, stockDetailParamsItem)
    }

    /**
     * Fills one option item from the option detail response; stockDetail supplies the underlying
     * price for the premium, Greek, effective-gear, intrinsic and time-value branches, which set
     * nothing when it is null. String getters on generated protobuf messages return an empty
     * string, never null, for unset fields, so the TextUtils.isEmpty checks here are what catch
     * missing values.
     */
    fun bindOptionDetail(
        optionDetail: OptionDetailResponseOuterClass.OptionDetailResponse,
        stockDetailParamsItem: StockDetailParamsItem,
        textView: TextView,
        context: Context,
        stockDetail: StockDetail?
    ) {
        // counterId is used only by AMOUNT and OPTION_OPEN_INTEREST for counter-specific
        // formatting.
        val counterId = optionDetail.counterId
        when (stockDetailParamsItem) {
            StockDetailParamsItem.HIGH -> StockDetailFormatter.setPlainTextOrPlaceholder(textView, optionDetail.high)
            StockDetailParamsItem.LOW -> StockDetailFormatter.setPlainTextWithFallback(textView, optionDetail.low)
            StockDetailParamsItem.OPEN -> StockDetailFormatter.setTextValueOrPlaceholder(textView, optionDetail.open)
            StockDetailParamsItem.PRE_CLOSE -> StockDetailFormatter.setTextOnly(textView, optionDetail.prevClose)
            // Numeric amount is converted with toString before going to the shared formatter, as
            // in the warrant branch.
            StockDetailParamsItem.AMOUNT -> StockDetailFormatter.setValueTextDefault(textView, optionDetail.amount.toString(), counterId, context)
            StockDetailParamsItem.BALANCE -> StockDetailFormatter.setFormattedTextOrPlaceholder(textView, optionDetail.balance, context)
            // 期权合约大小
            StockDetailParamsItem.OPTION_CONTRACT_SIZE ->
                TextViewUtils.setTextSafely(
                    textView,
                    optionDetail.contractSize
                )

            // 行权价
            StockDetailParamsItem.OPTION_EXERCISE_PRICE ->
                StockDetailFormatter.setStringTextOrPlaceholder(textView, optionDetail.strikePrice)

            // 期权到期日期
            StockDetailParamsItem.OPTION_EXPIRE_DATE -> {
                // An empty expireDate skips the branch, so the previous text remains; a present
                // one is parsed as "yyyyMMdd" and re-rendered by DateUtils.formatDate.
                if (!TextUtils.isEmpty(optionDetail.expireDate)) {
                    StockDetailFormatter.setStringTextOrPlaceholder( textView, DateUtils.formatDate(
                        DateUtils.parseDate(
                            optionDetail.expireDate,
                            "yyyyMMdd"
                        )
                    ))
                }
            }

            // 距离行权天数
            StockDetailParamsItem.OPTION_EXERCISE_DATE_TO_NOW -> {
                // Without an expiry date nothing is written. Note that the Greek branches parse
                // the same field with the US time zone, while this branch uses parseDateTime with
                // no zone.
                if (!TextUtils.isEmpty(optionDetail.expireDate)) {
                    val today = DateUtils.today()
                    val expiryDate = DateUtils.parseDateTime(optionDetail.expireDate, "yyyyMMdd")
                    // Day 0 (expiry today) still counts as not expired and shows "0" plus the day
                    // suffix; only a negative count switches to the expired text.
                    val daysToExpire = DateUtils.daysBetween(today, expiryDate)
                    if (daysToExpire >= 0) {
                        textView.text = "${daysToExpire}${context.getString(R.string.common_simple_day_number)}"
                    } else {
                        textView.text = context.getString(R.string.option_have_expired)
                    }
                }
            }

            // 合约乘数
            StockDetailParamsItem.OPTION_CONTRACT_MULTIPLIER ->
                TextViewUtils.setTextSafely(
                    textView,
                    optionDetail.contractMultiplier
                )

            // 未平仓数
            StockDetailParamsItem.OPTION_OPEN_INTEREST ->
                StockDetailFormatter.setValueTextDefault(textView, optionDetail.openInterest.toString(), counterId, context)

            // 波动率
            StockDetailParamsItem.OPTION_IMPLIED_VOLATILITY -> {
                // Implied and historical volatility strings are converted to doubles and formatted
                // as percentages by QuoteUtils; an empty string leaves the view unchanged.
                if (!TextUtils.isEmpty(optionDetail.impliedVolatility)) {
                    textView.text =
                        QuoteUtils.formatPercentOrDash(NumberUtils2.toDoubleValue(optionDetail.impliedVolatility))
                }
            }

            // 历史波动率
            StockDetailParamsItem.OPTION_HISTORY_VOLTILITY -> {
                if (!TextUtils.isEmpty(optionDetail.historicalVolatility)) {
                    textView.text =
                        QuoteUtils.formatPercentOrDash(NumberUtils2.toDoubleValue(optionDetail.historicalVolatility))
                }
            }

            // 期权溢价
            StockDetailParamsItem.OPTION_PREMIUM -> {
                // All three prices go through toFloatOrNaN, so an unparsable value surfaces as NaN
                // and the branch shows "--" instead of calling calcPremium.
                if (stockDetail != null) {
                    val optionPrice = NumberUtils2.toFloatOrNaN(optionDetail.lastDone)
                    val strikePrice = NumberUtils2.toFloatOrNaN(optionDetail.strikePrice)
                    val stockPrice = NumberUtils2.toFloatOrNaN(stockDetail.last_done)
                    // Only direction "C" is treated as a call by TextUtils.equals; any other
                    // value, including empty, is passed as not-call to the calculators.
                    if (optionPrice.isNaN() || strikePrice.isNaN() || stockPrice.isNaN()) {
                        textView.text = "--"
                    } else {
                        textView.text =
                            QuoteUtils.formatPercentOrDash(
                                OptionCalcUtils.calcPremium(
                                    optionPrice,
                                    strikePrice,
                                    stockPrice,
                                    TextUtils.equals(optionDetail.direction, "C")
                                )
                            )
                    }
                }
            }

            // Delta
            StockDetailParamsItem.OPTION_DELTA -> {
                if (stockDetail != null) {
                    // time here is the whole-day count from daysBetween, passed to calcDelta as
                    // is; the warrant branch instead divides days by 365f. Each Greek branch
                    // repeats this same day count.
                    val time = DateUtils.daysBetween(
                        DateUtils.today(), DateUtils.parseDateInZone(
                            optionDetail.expireDate, "yyyyMMdd",
                            getUsaTimeZone()
                        )
                    )
                    // calcDelta gets the direction flag, strike, dividend-adjusted spot, days, the
                    // configured risk-free rate and implied volatility; formatGreekValue turns the
                    // result into display text using context.
                    textView.text = OptionCalcUtils.formatGreekValue(
                        context,
                        OptionCalcUtils.calcDelta(
                            TextUtils.equals(optionDetail.direction, "C"),
                            NumberUtils2.toFloatValue(optionDetail.strikePrice),
                            NumberUtils2.toFloatValue(stockDetail.last_done) - NumberUtils2.toFloatValue(optionDetail.dividendToExpire),
                            time,
                            MarketConfig.instance.riskFreeRate,
                            NumberUtils2.toFloatValue(optionDetail.impliedVolatility)
                        )
                    )
                }
            }

            // 有效杠杆
            StockDetailParamsItem.OPTION_EFFECTIVE_GEAR -> {
                if (stockDetail != null) {
                    val time = DateUtils.daysBetween(
                        DateUtils.today(), DateUtils.parseDateInZone(
                            optionDetail.expireDate,
                            "yyyyMMdd",
                            getUsaTimeZone()
                        )
                    )
                    // Same delta inputs as OPTION_DELTA, recomputed here because the value feeds
                    // the gearing formula rather than being shown.
                    val delta = OptionCalcUtils.calcDelta(
                        TextUtils.equals(optionDetail.direction, "C"),
                        NumberUtils2.toFloatValue(optionDetail.strikePrice),
                        NumberUtils2.toFloatValue(stockDetail.last_done) - NumberUtils2.toFloatValue(optionDetail.dividendToExpire),
                        time,
                        MarketConfig.instance.riskFreeRate,
                        NumberUtils2.toFloatValue(optionDetail.impliedVolatility)
                    )
                    // Gearing is the delta rounded via formatFloat to 3 digits and parsed back,
                    // times the stock price, divided by the option price. Example: 0.5 × 100 / 5 =
                    // 10, shown as "10.00". The separator follows the default locale. If the
                    // option price converts to 0f, float division gives Infinity or NaN, and %.2f
                    // prints it as such.
                    textView.text = String.format(
                        Locale.getDefault(),
                        "%.2f",
                        NumberUtils2.toFloatValue(
                            ChartFormatter.formatFloat(
                                delta,
                                3
                            )
                        ) * NumberUtils2.toFloatValue(stockDetail.last_done) / NumberUtils2.toFloatValue(
                            optionDetail.lastDone
                        )
                    )
                }
            }

            // Gamma
            StockDetailParamsItem.OPTION_GAMMA -> {
                if (stockDetail != null) {
                    val time = DateUtils.daysBetween(
                        DateUtils.today(), DateUtils.parseDateInZone(
                            optionDetail.expireDate,
                            "yyyyMMdd",
                            getUsaTimeZone()
                        )
                    )
                    // Gamma and vega are called without the call/put flag; rho and theta below
                    // pass it. All four share the same strike, dividend-adjusted spot, day count,
                    // rate and volatility inputs.
                    textView.text = OptionCalcUtils.formatGreekValue(
                        context,
                        OptionCalcUtils.calcGamma(
                            NumberUtils2.toFloatValue(optionDetail.strikePrice),
                            NumberUtils2.toFloatValue(stockDetail.last_done) - NumberUtils2.toFloatValue(
                                optionDetail.dividendToExpire
                            ),
                            time,
                            MarketConfig.instance.riskFreeRate,
                            NumberUtils2.toFloatValue(optionDetail.impliedVolatility)
                        )
                    )
                }
            }

            // Vega
            StockDetailParamsItem.OPTION_VEGA -> {
                if (stockDetail != null) {
                    val time = DateUtils.daysBetween(
                        DateUtils.today(), DateUtils.parseDateInZone(
                            optionDetail.expireDate,
                            "yyyyMMdd",
                            getUsaTimeZone()
                        )
                    )
                    textView.text = OptionCalcUtils.formatGreekValue(
                        context,
                        OptionCalcUtils.calcVega(
                            NumberUtils2.toFloatValue(optionDetail.strikePrice),
                            NumberUtils2.toFloatValue(stockDetail.last_done) - NumberUtils2.toFloatValue(
                                optionDetail.dividendToExpire
                            ),
                            time,
                            MarketConfig.instance.riskFreeRate,
                            NumberUtils2.toFloatValue(optionDetail.impliedVolatility)
                        )
                    )
                }
            }

            // RHO
            StockDetailParamsItem.OPTION_RHO -> {
                if (stockDetail != null) {
                    val time = DateUtils.daysBetween(
                        DateUtils.today(), DateUtils.parseDateInZone(
                            optionDetail.expireDate,
                            "yyyyMMdd",
                            getUsaTimeZone()
                        )
                    )
                    textView.text = OptionCalcUtils.formatGreekValue(
                        context,
                        OptionCalcUtils.calcRho(
                            TextUtils.equals(optionDetail.direction, "C"),
                            NumberUtils2.toFloatValue(optionDetail.strikePrice),
                            NumberUtils2.toFloatValue(stockDetail.last_done) - NumberUtils2.toFloatValue(
                                optionDetail.dividendToExpire
                            ),
                            time,
                            MarketConfig.instance.riskFreeRate,
                            NumberUtils2.toFloatValue(optionDetail.impliedVolatility)
                        )
                    )
                }
            }

            // Theta
            StockDetailParamsItem.OPTION_THETA -> {
                if (stockDetail != null) {
                    val time = DateUtils.daysBetween(
                        DateUtils.today(), DateUtils.parseDateInZone(
                            optionDetail.expireDate,
                            "yyyyMMdd",
                            getUsaTimeZone()
                        )
                    )
                    textView.text = OptionCalcUtils.formatGreekValue(
                        context,
                        OptionCalcUtils.calcTheta(
                            TextUtils.equals(optionDetail.direction, "C"),
                            NumberUtils2.toFloatValue(optionDetail.strikePrice),
                            NumberUtils2.toFloatValue(stockDetail.last_done) - NumberUtils2.toFloatValue(
                                optionDetail.dividendToExpire
                            ),
                            time,
                            MarketConfig.instance.riskFreeRate,
                            NumberUtils2.toFloatValue(optionDetail.impliedVolatility)
                        )
                    )
                }
            }

            // 币种（写死 USD）
            StockDetailParamsItem.CURRENCY -> textView.text = "USD"

            // Intrinsic value needs a nonzero stock price and strike, plus a non-empty option
            // lastDone; lastDone only gates the branch and is not part of the calculation.
            // Otherwise the text is left as it was.
            StockDetailParamsItem.OPTION_INTRINSIC_VALUE -> {
                if (stockDetail != null) {
                    val currentStockPrice = NumberUtils2.toFloatValue(stockDetail.last_done)
                    val strikePrice = NumberUtils2.toFloatValue(optionDetail.strikePrice)
                    if (currentStockPrice != 0f && strikePrice != 0f && !TextUtils.isEmpty(
                            optionDetail.lastDone
                        )
                    ) {
                        textView.text = OptionCalcUtils.formatOptionValue(
                            OptionCalcUtils.calcIntrinsicValue(
                                TextUtils.equals(
                                    optionDetail.direction,
                                    "C"
                                ), currentStockPrice, strikePrice
                            )
                        )
                    }
                }
            }

            StockDetailParamsItem.OPTION_TIME_VALUE -> {
                if (stockDetail != null) {
                    val currentStockPrice = NumberUtils2.toFloatValue(stockDetail.last_done)
                    val strikePrice = NumberUtils2.toFloatValue(optionDetail.strikePrice)
                    if (currentStockPrice != 0f && strikePrice != 0f && !TextUtils.isEmpty(optionDetail.lastDone)) {
                        // Uses the same gate as intrinsic value; the intrinsic value computed here
                        // is then passed with the option's last price to calcTimeValue.
                        val intrinsicValue = OptionCalcUtils.calcIntrinsicValue(
                            TextUtils.equals(optionDetail.direction, "C"),
                            currentStockPrice,
                            strikePrice
                        )

                        textView.text =
                            OptionCalcUtils.formatOptionValue(
                                OptionCalcUtils.calcTimeValue(
                                    NumberUtils2.toFloatValue(optionDetail.lastDone),
                                    intrinsicValue
                                )
                            )
                    }
                }
            }

            else -> {}
        }

        // Colors against the option's prevClose; as a protobuf string this is never null.
        applyPriceColor(textView, optionDetail.prevClose, stockDetailParamsItem)
    }

    /**
     * Every Greek branch parses the expiry date in this zone, so the day count they use follows US
     * dates rather than the device's zone.
     */
    private fun getUsaTimeZone(): TimeZone {
        return DateUtils.usaTimeZone
    }

    /**
     * 获取模板项目列表（带缓存）
     */
    fun getTemplateItems(tpl: Int): List<List<StockDetailParamsItem>>? {
        // Hits return the cached lists. Misses build, store and return the same instance, so later
        // lookups get the identical object.
        val cache = switchCache
        if (cache.containsKey(tpl)) {
            return cache[tpl]
        }
        val items = buildTemplateItems(tpl)
        // The null check guards the cache against a null build, though every branch of
        // buildTemplateItems as shown returns a list.
        if (items != null) {
            cache[tpl] = items
        }
        return cache[tpl]
    }

    /**
     * Builds the two ordered item groups for a template. In every template shown, the first group
     * has exactly eight items and the second ends with CURRENCY then HELP. HELP has no branch in
     * any bind method, so it keeps whatever text its view already had. The inner lists are created
     * mutable, so anything that casts and edits them changes the cached layout for later calls.
     */
    private fun buildTemplateItems(tpl: Int): List<List<StockDetailParamsItem>>? {
        return when (tpl) {
            // Template 1 is the full stock layout; unknown templates fall back to it. Its items
            // are all handled by bindStockDetail.
            1 -> listOf(
                mutableListOf(
                    StockDetailParamsItem.HIGH,
                    StockDetailParamsItem.OPEN,
                    StockDetailParamsItem.TUROVER_RATIO,
                    StockDetailParamsItem.PE_TTM,
                    StockDetailParamsItem.LOW,
                    StockDetailParamsItem.PRE_CLOSE,
                    StockDetailParamsItem.BALANCE,
                    StockDetailParamsItem.MARKET_VALUE
                ),
                mutableListOf(
                    StockDetailParamsItem.HIGH_52_WEEK,
                    StockDetailParamsItem.BID_ASK_RATIO,
                    StockDetailParamsItem.AMOUNT,
                    StockDetailParamsItem.TOTAL_SHARES,
                    StockDetailParamsItem.LOW_52_WEEK,
                    StockDetailParamsItem.VOLUME_RATIO,
                    StockDetailParamsItem.AMPLITUDE,
                    StockDetailParamsItem.FLOAT_SHARES,
                    StockDetailParamsItem.FLOAT_CAP_VALUE,
                    StockDetailParamsItem.EPS_TTM,
                    StockDetailParamsItem.PB,
                    StockDetailParamsItem.DIVIDEND_RATIO_TTM,
                    StockDetailParamsItem.PE_DYNAMIC,
                    StockDetailParamsItem.EPS_DYNAMIC,
                    StockDetailParamsItem.AVE_PRICE,
                    StockDetailParamsItem.DIVIDEND_TTM,
                    StockDetailParamsItem.PE_STATIC,
                    StockDetailParamsItem.EPS_STATIC,
                    StockDetailParamsItem.BPS,
                    StockDetailParamsItem.LOT_SIZE,
                    StockDetailParamsItem.CURRENCY,
                    StockDetailParamsItem.HELP
                )
            )

            // Template 2 swaps the valuation items for the ETF items (DISC_PREM_RATE, ETF_SHARES,
            // NAV, AUM, NAV_DATE).
            2 -> listOf(
                mutableListOf(
                    StockDetailParamsItem.HIGH,
                    StockDetailParamsItem.OPEN,
                    StockDetailParamsItem.AMOUNT,
                    StockDetailParamsItem.TUROVER_RATIO,
                    StockDetailParamsItem.LOW,
                    StockDetailParamsItem.PRE_CLOSE,
                    StockDetailParamsItem.BALANCE,
                    StockDetailParamsItem.AMPLITUDE
                ),
                mutableListOf(
                    StockDetailParamsItem.HIGH_52_WEEK,
                    StockDetailParamsItem.BID_ASK_RATIO,
                    StockDetailParamsItem.DISC_PREM_RATE,
                    StockDetailParamsItem.ETF_SHARES,
                    StockDetailParamsItem.LOW_52_WEEK,
                    StockDetailParamsItem.VOLUME_RATIO,
                    StockDetailParamsItem.NAV,
                    StockDetailParamsItem.AUM,
                    StockDetailParamsItem.DIVIDEND_RATIO_TTM,
                    StockDetailParamsItem.DIVIDEND_TTM,
                    StockDetailParamsItem.NAV_DATE,
                    StockDetailParamsItem.LOT_SIZE,
                    StockDetailParamsItem.CURRENCY,
                    StockDetailParamsItem.HELP
                )
            )

            // Template 3 keeps only price ranges, volume, 52-week range, lot size and currency,
            // with no valuation or share items.
            3 -> listOf(
                mutableListOf(
                    StockDetailParamsItem.HIGH,
                    StockDetailParamsItem.OPEN,
                    StockDetailParamsItem.AMOUNT,
                    StockDetailParamsItem.HIGH_52_WEEK,
                    StockDetailParamsItem.LOW,
                    StockDetailParamsItem.PRE_CLOSE,
                    StockDetailParamsItem.BALANCE,
                    StockDetailParamsItem.LOW_52_WEEK
                ),
                mutableListOf(
                    StockDetailParamsItem.LOT_SIZE,
                    StockDetailParamsItem.CURRENCY,
                    StockDetailParamsItem.HELP
                )
            )

            // Templates 4, 5 and 6 share one layout; each key still gets its own cache entry and
            // its own list instances.
            4, 5, 6 -> listOf(
                mutableListOf(
                    StockDetailParamsItem.HIGH,
                    StockDetailParamsItem.OPEN,
                    StockDetailParamsItem.AMOUNT,
                    StockDetailParamsItem.AMPLITUDE,
                    StockDetailParamsItem.LOW,
                    StockDetailParamsItem.PRE_CLOSE,
                    StockDetailParamsItem.BALANCE,
                    StockDetailParamsItem.MARKET_VALUE
                ),
                mutableListOf(
                    StockDetailParamsItem.HIGH_52_WEEK,
                    StockDetailParamsItem.RISE_UP,
                    StockDetailParamsItem.DOWN_LOW,
                    StockDetailParamsItem.EQUAL,
                    StockDetailParamsItem.LOW_52_WEEK,
                    StockDetailParamsItem.CURRENCY,
                    StockDetailParamsItem.HELP
                )
            )

            // Template 20 lists option items, which only bindOptionDetail fills; bindStockDetail
            // leaves them untouched.
            20 -> listOf(
                mutableListOf(
                    StockDetailParamsItem.HIGH,
                    StockDetailParamsItem.OPEN,
                    StockDetailParamsItem.AMOUNT,
                    StockDetailParamsItem.OPTION_OPEN_INTEREST,
                    StockDetailParamsItem.LOW,
                    StockDetailParamsItem.PRE_CLOSE,
                    StockDetailParamsItem.BALANCE,
                    StockDetailParamsItem.OPTION_PREMIUM
                ),
                mutableListOf(
                    StockDetailParamsItem.OPTION_IMPLIED_VOLATILITY,
                    StockDetailParamsItem.OPTION_DELTA,
                    StockDetailParamsItem.OPTION_GAMMA,
                    StockDetailParamsItem.OPTION_TIME_VALUE,
                    StockDetailParamsItem.OPTION_HISTORY_VOLTILITY,
                    StockDetailParamsItem.OPTION_VEGA,
                    StockDetailParamsItem.OPTION_THETA,
                    StockDetailParamsItem.OPTION_INTRINSIC_VALUE,
                    StockDetailParamsItem.OPTION_CONTRACT_MULTIPLIER,
                    StockDetailParamsItem.OPTION_RHO,
                    StockDetailParamsItem.OPTION_EXERCISE_PRICE,
                    StockDetailParamsItem.OPTION_EFFECTIVE_GEAR,
                    StockDetailParamsItem.OPTION_CONTRACT_SIZE,
                    StockDetailParamsItem.OPTION_EXPIRE_DATE,
                    StockDetailParamsItem.OPTION_EXERCISE_DATE_TO_NOW,
                    StockDetailParamsItem.CURRENCY,
                    StockDetailParamsItem.HELP
                )
            )

            // Warrant templates 31, 32 and 33 share the same first group and differ in the second:
            // 31 has volatility, delta and effective leverage; 32 has call price and distance to
            // it; 33 has the in/out line and strike ceiling and floor.
            31 -> listOf(
                mutableListOf(
                    StockDetailParamsItem.HIGH,
                    StockDetailParamsItem.OPEN,
                    StockDetailParamsItem.AMOUNT,
                    StockDetailParamsItem.WARRANT_OUTSTANDING_QTY,
                    StockDetailParamsItem.LOW,
                    StockDetailParamsItem.PRE_CLOSE,
                    StockDetailParamsItem.BALANCE,
                    StockDetailParamsItem.WARRANT_OUTSTANDING_RATIO
                ),
                mutableListOf(
                    StockDetailParamsItem.WARRANT_PREMIUM,
                    StockDetailParamsItem.WARRANT_IMPLIED_VOLATILITY,
                    StockDetailParamsItem.WARRANT_LEVERAGE_RATIO,
                    StockDetailParamsItem.WARRANT_EXERCISE_PRICE,
                    StockDetailParamsItem.WARRANT_EFFECTIVE_LEVERAGE,
                    StockDetailParamsItem.WARRANT_DELTA,
                    StockDetailParamsItem.WARRANT_BREAK_EVEN_POINT,
                    StockDetailParamsItem.WARRANT_CONVERSION_PRICE,
                    StockDetailParamsItem.WARRANT_EXPIRY_DATE,
                    StockDetailParamsItem.WARRANT_IN_OUT_PRICE,
                    StockDetailParamsItem.WARRANT_LOTSIZE,
                    StockDetailParamsItem.WARRANT_CONVERSION_RATIO,
                    StockDetailParamsItem.WARRANT_LAST_TRADE_DATE,
                    StockDetailParamsItem.CURRENCY,
                    StockDetailParamsItem.HELP
                )
            )

            32 -> listOf(
                mutableListOf(
                    StockDetailParamsItem.HIGH,
                    StockDetailParamsItem.OPEN,
                    StockDetailParamsItem.AMOUNT,
                    StockDetailParamsItem.WARRANT_OUTSTANDING_QTY,
                    StockDetailParamsItem.LOW,
                    StockDetailParamsItem.PRE_CLOSE,
                    StockDetailParamsItem.BALANCE,
                    StockDetailParamsItem.WARRANT_OUTSTANDING_RATIO
                ),
                mutableListOf(
                    StockDetailParamsItem.WARRANT_PREMIUM,
                    StockDetailParamsItem.WARRANT_CALL_PRICE,
                    StockDetailParamsItem.WARRANT_LEVERAGE_RATIO,
                    StockDetailParamsItem.WARRANT_EXERCISE_PRICE,
                    StockDetailParamsItem.WARRANT_EXPIRY_DATE,
                    StockDetailParamsItem.WARRANT_TO_CALL_PRICE,
                    StockDetailParamsItem.WARRANT_BREAK_EVEN_POINT,
                    StockDetailParamsItem.WARRANT_CONVERSION_PRICE,
                    StockDetailParamsItem.WARRANT_LAST_TRADE_DATE,
                    StockDetailParamsItem.WARRANT_IN_OUT_PRICE,
                    StockDetailParamsItem.WARRANT_LOTSIZE,
                    StockDetailParamsItem.WARRANT_CONVERSION_RATIO,
                    StockDetailParamsItem.CURRENCY,
                    StockDetailParamsItem.HELP
                )
            )

            33 -> listOf(
                mutableListOf(
                    StockDetailParamsItem.HIGH,
                    StockDetailParamsItem.OPEN,
                    StockDetailParamsItem.AMOUNT,
                    StockDetailParamsItem.WARRANT_OUTSTANDING_QTY,
                    StockDetailParamsItem.LOW,
                    StockDetailParamsItem.PRE_CLOSE,
                    StockDetailParamsItem.BALANCE,
                    StockDetailParamsItem.WARRANT_OUTSTANDING_RATIO
                ),
                mutableListOf(
                    StockDetailParamsItem.WARRANT_PREMIUM,
                    StockDetailParamsItem.WARRANT_INOUTLINE,
                    StockDetailParamsItem.WARRANT_LIMITUP_PRICE,
                    StockDetailParamsItem.WARRANT_EXPIRY_DATE,
                    StockDetailParamsItem.WARRANT_LEVERAGE_RATIO,
                    StockDetailParamsItem.WARRANT_LOTSIZE,
                    StockDetailParamsItem.WARRANT_LIMITDOWN_PRICE,
                    StockDetailParamsItem.WARRANT_LAST_TRADE_DATE,
                    StockDetailParamsItem.CURRENCY,
                    StockDetailParamsItem.HELP
                )
            )

            // Template 35 uses the fictitious-asset items, whose branches handle zero supply and
            // empty share counts separately.
            35 -> listOf(
                mutableListOf(
                    StockDetailParamsItem.FICTITIOUS_ASSETS_24_HOUR_HIGH,
                    StockDetailParamsItem.FICTITIOUS_ASSETS_24_HOUR_AMOUNT,
                    StockDetailParamsItem.AMPLITUDE,
                    StockDetailParamsItem.FICTITIOUS_ASSETS_PARAMS_FLOAT_CAP,
                    StockDetailParamsItem.FICTITIOUS_ASSETS_24_HOUR_LOW,
                    StockDetailParamsItem.FICTITIOUS_ASSETS_24_HOUR_BALANCE,
                    StockDetailParamsItem.BID_ASK_RATIO,
                    StockDetailParamsItem.FICTITIOUS_ASSETS_MAX_SUPPLY_MARKET_CAP
                ),
                mutableListOf(
                    StockDetailParamsItem.HIGH_52_WEEK,
                    StockDetailParamsItem.LOW_52_WEEK,
                    StockDetailParamsItem.FICTITIOUS_ASSETS_CIRCULATING_SUPPLY,
                    StockDetailParamsItem.FICTITIOUS_ASSETS_MAX_SUPPLY,
                    StockDetailParamsItem.CURRENCY,
                    StockDetailParamsItem.HELP
                )
            )

            // 其他模板使用股票布局
            else -> buildTemplateItems(1)
        }
    }

    /**
     * 设置价格颜色
     */
    fun applyPriceColor(
        textView: TextView,
        preClose: String,
        stockDetailParamsItem: StockDetailParamsItem,
        isVAHK: Boolean = false
    ) {
        // The account service is looked up on every call, even when the item needs no color. The
        // cast throws ClassCastException if the provider returns any other type.
        val service = AppRoutes.instance.openAccountService().provider.getService() as AccountService
        // needTextColor on the item decides whether the text is colored by price movement or reset
        // to the neutral skin color.
        if (stockDetailParamsItem.needTextColor) {
            // Text that toFloatOrZero maps to 0f gets the title color without any comparison with
            // preClose.
            if (textView.text.toFloatOrZero() == 0f) {
                textView.setTextColor(service.getTitleColor(isVAHK))
            } else {
                // The shown text is compared with preClose. Above it uses getRiseColor, equal
                // uses getTitleColor, below uses getFallColor, each for the same isVAHK flag.
                val num = NumberUtils.compare(textView.text.toString(), preClose)
                if (num > 0.0) {
                    textView.setTextColor(
                        service.getRiseColor(
                            isVAHK
                        )
                    )
                } else if (num == 0) {
                    textView.setTextColor(service.getTitleColor(isVAHK))
                } else {
                    textView.setTextColor(service.getFallColor(isVAHK))
                }
            }
        } else {
            // Items that need no price color are explicitly reset to text_color_1 from the skin
            // resources, so a recycled view does not keep a rise or fall color from an earlier
            // item.
            textView.setTextColor(SkinCompatResources.getColor(textView.context, R.color.text_color_1))
        }
    }
}
