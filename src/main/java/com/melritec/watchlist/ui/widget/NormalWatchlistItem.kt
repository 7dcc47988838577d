/*
 * Renders one watchlist row's quote area: last price, a rate slot that shows a change, a
 * header-chosen figure or a trade-status name, an optional extended-hours row and an optional
 * ADR/HK row. The caller picks one bind method per update. bindCounter writes placeholders,
 * bindQuote does the full stock render, bindOption handles options and setNoLastdone handles a
 * missing last price. All four go through the private helpers, and those helpers do nothing while
 * the view is GONE. The rate slot's final color comes from applyRateColor, which reads the
 * isPortAIMode property. The trade-status and ADR rows must be settled before bindQuote re-anchors
 * the view in its ConstraintLayout parent.
 */
package com.melritec.watchlist.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil

import com.melritec.android.mdaccount.export.entity.WatchListHeaderData
import com.melritec.android.mdmarket.export.router.MarketConfigureService
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.DrawableUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.TextViewUtils
import com.melritec.watchlist.R
import com.melritec.watchlist.databinding.ItemNormalWatchlistBinding
import com.melritec.watchlist.utils.WatchListManager
import com.melritec.watchlist.utils.WatchListHeaderHelper

import lb.quote.gateway.GetStocksFieldsResponseOuterClass
import lb.quote.gateway.OptionFieldsResponseOuterClass

import marketrouter.TrackerHelper

import skin.support.content.res.SkinCompatResources

import unnamed.setVisible

/**
 * Inflates item_normal_watchlist with attachToRoot true, so the bound views become children of
 * this layout itself.
 */
class NormalWatchlistItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Assigned once in init; every bind method writes through it.
     */
    private val binding: ItemNormalWatchlistBinding
    /**
     * One rounded rectangle reused for every color change; setColor mutates it in place, so
     * reassigning it to the rate view picks up the new color.
     */
    private val rateBackground: GradientDrawable
    /**
     * Shown wherever a value is missing, and compared against rate text to treat it as a zero
     * change.
     */
    private val placeholderText = "--"
    /**
     * When true, the trade-status row is always hidden, bindQuote forces the quote-change header
     * and the ADR row stays hidden.
     */
    var isDemo: Boolean = false
    /**
     * Read by applyRateColor; bindQuote's isPortAIMode parameter does not change it, so set the
     * property before binding.
     */
    private var portAIMode: Boolean = false

    /**
     * Exposes the container of the rate text so callers can work with the whole rate slot.
     */
    fun getRateLayout(): LinearLayout {
        return this.binding.groupMarketTvMarketItemRate
    }
    /**
     * Both services are resolved through router navigation at construction; the as-casts throw if
     * the route yields another type.
     */
    private val accountService: AccountService= AppRoutes.instance.openAccountService().build().navigation() as AccountService
    private val marketConfigureService: MarketConfigureService=  TrackerHelper.openMarketConfigureService().build().navigation() as MarketConfigureService

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_normal_watchlist,
            this,
            true
        )
        // Corner radius comes from card_radius_3; the fill color is set later in applyRateColor.
        rateBackground = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.RECTANGLE
            cornerRadius = getContext().resources.getDimension(R.dimen.card_radius_3)
        }
    }

    /**
     * Runs after all status texts are set. A price of nine or more characters, such as
     * "12,345.67", gets uniform auto-size, posted so it runs after the current layout work.
     */
    private fun scheduleAutoSize() {
        if (binding.tvTradeStatusPrice.text.length >= 9) {
            post {
                applyUniformAutoSize(this@NormalWatchlistItem)
            }
        }
    }

    /**
     * Shrinks the extended-hours price between 10sp and 12sp in 1sp steps so long prices fit.
     */
    private fun applyUniformAutoSize(item:NormalWatchlistItem) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            item.binding.tvTradeStatusPrice,
            10,
            12,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
    }

    /**
     * Two styles. In port AI mode the color goes to the text over a transparent background,
     * aligned to the end. Otherwise the color fills the shared rounded background and the text
     * turns white and centred.
     */
    private fun applyRateColor(bgColor: Int) {
        val rateView = binding.marketTvMarketItemRate
        if (portAIMode) {
            rateView.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
            rateView.setBackgroundColor(SkinCompatResources.getColor(rateView.context, R.color.transparent))
            rateView.setTextColor(bgColor)
        } else {
            rateView.setGravity(Gravity.CENTER)
            rateBackground.setColor(bgColor)
            rateView.background = rateBackground
            rateView.setTextColor(SkinCompatResources.getColor(rateView.context, R.color.white))
        }
    }

    /**
     * Turns auto-size off and pins 12sp on the four secondary texts, so sizes from an earlier bind
     * don't carry over; scheduleAutoSize may then re-enable it for the price only.
     */
    private fun resetAutoSizeText() {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.tvTradeStatusPrice,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.tvTradeStatusRate,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.tvAdrPrice,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.tvAdrRate,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
        binding.tvTradeStatusPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        binding.tvTradeStatusRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        binding.tvAdrPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        binding.tvAdrRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    /**
     * Neutral rate style: 14sp and text_color_3 fed through applyRateColor, which paints text or
     * background depending on the mode.
     */
    private fun resetRateStyle() {
        if (getVisibility() == View.GONE) return
        binding.marketTvMarketItemRate.setTextSize(14f)
        applyRateColor(SkinCompatResources.getColor(getContext(), R.color.text_color_3))
    }

    /**
     * Shows or hides the four views of the extended-hours row together; in demo mode the show flag
     * is ignored and the row stays hidden.
     */
    private fun setTradeStatusVisible(show: Boolean) {
        if (getVisibility() == View.GONE) return
        if (isDemo) {
            binding.layoutTradeStatus.setVisible(false)
            binding.tradeStatusDivider.setVisible(false)
            binding.tvTradeStatus.setVisible(false)
            binding.tvTradeStatusRate.setVisible(false)
        } else {
            binding.layoutTradeStatus.setVisible(show)
            binding.tradeStatusDivider.setVisible(show)
            binding.tvTradeStatus.setVisible(show)
            binding.tvTradeStatusRate.setVisible(show)
        }
    }

    /**
     * Toggles the ADR/HK row's five views together.
     */
    private fun setAdrGroupVisible(show: Boolean) {
        if (getVisibility() == View.GONE) return
        binding.layoutAdr.setVisible(show)
        binding.tvAdrLabel.setVisible(show)
        binding.tvAdrPrice.setVisible(show)
        binding.tvAdrRate.setVisible(show)
        binding.adrDivider.setVisible(show)
    }

    /**
     * Binds the quote fields of a stock to this item.
     */
    fun bindQuote(multiData: GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse.Security?, rate: Double, rateType: Int, isPortAIMode: Boolean) {
        // A GONE view is skipped entirely. A null security only logs and returns, which leaves the
        // previous row content on screen.
        if (getVisibility() == View.GONE) return
        if (multiData == null) {
            LogUtils.log("QuoteDataCenter", "multiData == null")
            return
        }
        val counterId = multiData.counterId
        val lastDone = multiData.field.lastDone
        val tradeStatus = multiData.field.tradeStatus
        val symbol: String = QuoteUtils.getSymbol(counterId)
        val market = QuoteUtils.isSpecialMarket(symbol)
        val isTradingTime = QuoteUtils.isTradingTime(tradeStatus)

        // An empty or null last price becomes "--".
        binding.tvLastDone.text = if (lastDone.isNullOrEmpty()) placeholderText else lastDone

        // Outside trading time the style is reset for closing statuses unless rateType is 2, and
        // for a zero rate; otherwise only the size is set. The color is replaced once the rate
        // text is known.
        if (!isTradingTime) {
            when {
                QuoteUtils.isClosing(tradeStatus) && rateType != 2 -> resetRateStyle()
                rate == 0.0 -> resetRateStyle()
                else -> {
                    binding.marketTvMarketItemRate.setTextSize(14f)
                }
            }
        } else {
            resetRateStyle()
        }

        // Port AI mode keeps both main texts between 12sp and 14sp; the regular layout allows the
        // rate 8–14sp and the last price 10–16sp.
        if (isPortAIMode){
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.marketTvMarketItemRate,
                12,
                14,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.tvLastDone,
                12,
                14,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
        }else{
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.marketTvMarketItemRate,
                8,
                14,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.tvLastDone,
                10,
                16,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
        }

        // Clears auto-size on the status and ADR texts before they are refilled below.
        resetAutoSizeText()
        val helper = WatchListHeaderHelper
        var headerData = helper.currentHeaderData()
        // Port AI and demo rows ignore the user's header choice and always show the quote change.
        if (isPortAIMode || this.isDemo) {
            headerData = WatchListHeaderData.HEADER_DATA_QUOTE_CHANGE
        }
        // Under the quote-change header, when isTradingTime reports true, the rate slot shows the
        // market's trade-status name instead of a number and both extra rows are hidden. The
        // extended-hours block below can still show its row again.
        if (QuoteUtils.isTradingTime(multiData.field.tradeStatus)
            && headerData == WatchListHeaderData.HEADER_DATA_QUOTE_CHANGE) {
            binding.marketTvMarketItemRate.text =
                marketConfigureService
                    .getTradeStatusName(context, multiData.field.tradeStatus, multiData.field.subStatus)
            setTradeStatusVisible(false)
            setAdrGroupVisible(false)
        } else {
            // For every other case the helper writes the header's figure into the rate text.
            helper.applyQuoteRate(binding.marketTvMarketItemRate, headerData, rate, multiData, false, false)
        }
        // Only the sign matters here. For background headers it is read from the rendered text:
        // "+1.25%" gives 1.0, "-0.80%" gives -1.0, and "--", empty or unsigned text gives 0.0.
        // Otherwise it is lastDone minus prevClose, or 0.0 when either is empty.
        val earlyRate = when {
        headerData.needBackground -> {
            val text = binding.marketTvMarketItemRate.text
            when {
                text.isNullOrEmpty() || text == placeholderText -> 0.0
                text.startsWith("+") -> 1.0
                text.startsWith("-") -> -1.0
                else -> 0.0
            }
        }
        else -> {
            if (multiData.field.prevClose.isNullOrEmpty()
                || multiData.field.lastDone.isNullOrEmpty()) {
                0.0
            } else {
                NumberUtils.subtract(multiData.field.lastDone, multiData.field.prevClose)
            }
        }
    }

        // Positive uses the market's rise color, negative the fall color, and zero the neutral
        // grey.
        val colorInt =
            when {
                earlyRate > 0.0 -> accountService.getRiseColor(market)
                earlyRate < 0.0 -> accountService.getFallColor(market)
                else -> ContextCompat.getColor(context, R.color.color_neutral_colour_80)
            }
        applyRateColor(colorInt)

        // Only symbols whose market has extended sessions reach the label and price logic; all
        // others hide the row.
        val isPreOrAfter = QuoteUtils.isPreOrAfterMarket(symbol)
        val tradePrice = multiData.field.marketPrice
        if (!isPreOrAfter) {
            setTradeStatusVisible(false)
        } else {
            // 根据状态设置 label
            when {
                QuoteUtils.isPreMarket(tradeStatus) -> binding.tvTradeStatus.setText(R.string.market_list_trade_status_pre)
                QuoteUtils.isAfterHours(tradeStatus) -> binding.tvTradeStatus.setText(R.string.market_list_trade_status_after)
                QuoteUtils.isOvernight(tradeStatus) -> binding.tvTradeStatus.setText(R.string.market_list_trade_status_overnight_watchlist)
                else -> setTradeStatusVisible(false)
            }
            // Pre-market and after-hours use marketPrice against a base price picked for the
            // status from pretradingPrevClose or lastDone. This inner earlyRate holds that base
            // price, not the sign used for coloring.
            if ((QuoteUtils.isPreOrAfterHours(tradeStatus))) {
                binding.tvTradeStatusPrice.text = tradePrice
                val earlyRate =
                    QuoteUtils.getBasePrice(
                        tradeStatus,
                        multiData.field.pretradingPrevClose,
                        lastDone
                    )
                val pricePeriodAfter = QuoteUtils.calcChangeRate(earlyRate, tradePrice)
                TextViewUtils.setText(
                    binding.tvTradeStatusRate,
                    QuoteUtils.formatChangeRate(pricePeriodAfter)
                )
                // Shows the row, then hides it again when there is no extended-hours price.
                setTradeStatusVisible(true)
                if (TextUtils.isEmpty(tradePrice)) {
                    setTradeStatusVisible(false)
                }
                binding.tvTradeStatus.setTextColor(context.getColor(R.color.common_color_level_2))
                // Pre/after labels get a transparent fill with a thin text_color_3 outline; the
                // overnight label below is filled instead.
                binding.tvTradeStatus.background = DrawableUtils.createStrokeDrawable(
                    R.color.transparent,
                    0f,
                    R.color.text_color_3,
                    0.5f.dpToPx()
                )
            } else if (QuoteUtils.isOvernight(tradeStatus)) {
                // Overnight figures come from the separate overnightPrice block, with its own
                // prevClose as base.
                binding.tvTradeStatusPrice.text = multiData.field.overnightPrice.lastDone
                val rateStr = QuoteUtils.calcChangeRate(multiData.field.overnightPrice.prevClose,multiData.field.overnightPrice.lastDone)
                TextViewUtils.setText(
                    binding.tvTradeStatusRate,
                    QuoteUtils.formatChangeRate(rateStr)
                )
                setTradeStatusVisible(true)
                binding.tvTradeStatus.setTextColor(SkinCompatResources.getColor(context, R.color.front_bg_color_1))
                binding.tvTradeStatus.background = DrawableUtils.createStrokeDrawable(
                    R.color.text_color_3,
                    0f,
                    R.color.text_color_3,
                    0.5f.dpToPx()
                )
            }
        }

        // The ADR/HK row needs an "adr" extra stored for this counter, an uploaded document, and
        // neither port AI nor demo mode. A null extra yields a null string and so counts as empty.
        val isDocumentUploaded = accountService.isDocumentUploaded()
        val details = WatchListManager.getInstance().getExtra(counterId, "adr", null)
        if (TextUtils.isEmpty(details?.toString()) || !isDocumentUploaded || isPortAIMode || isDemo) {
            setAdrGroupVisible(false)
        } else {
            // The extra is used as a counter id for a cached security; with no cached quote the
            // row stays hidden.
            val security = QuoteDataCenter.getInstance().getSecurity(details.toString())
            if (security != null) {
                setAdrGroupVisible(true)
                if(QuoteUtils.isHkMarket(details.toString())){
                    binding.tvAdrLabel.setText("HK")
                }else{
                    binding.tvAdrLabel.setText("ADR")
                }
                binding.tvAdrPrice.text = security.field.lastDone
                val adrRateStr = QuoteUtils.calcChangeRate(security.field.prevClose, security.field.lastDone)
                TextViewUtils.setText(
                    binding.tvAdrRate,
                    QuoteUtils.formatChangeRate(adrRateStr)
                )
            } else {
                setAdrGroupVisible(false)
            }
        }
        // Runs after every text in the extra rows is final, since it measures the price length.
        scheduleAutoSize()
        // Assumes a ConstraintLayout parent. With both extra rows gone the view spans from
        // group_name_code to group_name_code_bottom; otherwise only the top is anchored.
        val params = layoutParams as ConstraintLayout.LayoutParams
        if (binding.layoutTradeStatus.visibility == View.GONE && binding.layoutAdr.visibility == View.GONE) {
            params.bottomToBottom = R.id.group_name_code_bottom
            params.topToTop = R.id.group_name_code
        } else {
            // -1 clears the bottom constraint, so the view can grow downward to fit the extra
            // rows.
            params.bottomToBottom = -1
            params.topToTop = R.id.group_name_code
        }
        // Reassigning the params makes the parent apply the new constraints.
        layoutParams = params
    }

    /**
     * Placeholder state for a counter before quotes arrive; the tab selects which header's
     * placeholder is shown.
     */
    fun bindCounter(counterId: String, tab: String = "general") {
        if (getVisibility() == View.GONE) return
        binding.tvLastDone.text = placeholderText
        val helper = WatchListHeaderHelper
        val headerData = helper.headerDataFor(tab)
        val symbol = QuoteUtils.getSymbol(counterId)
        // Counters of an unsupported market get the current header's placeholder, while valid ones
        // use the tab's header.
        if (!QuoteUtils.isValidMarket(symbol)) {
            binding.marketTvMarketItemRate.text = helper.currentHeaderData().defaultPlaceHolder
        } else {
            if (QuoteUtils.isUnlisted(counterId)) {
                binding.marketTvMarketItemRate.setText(R.string.market_text_unlisted)
            } else {
                // Shows the tab header's default placeholder, which may itself be "--".
                if (headerData.defaultPlaceHolder != placeholderText) {
                    binding.marketTvMarketItemRate.text = headerData.defaultPlaceHolder
                } else {
                    binding.marketTvMarketItemRate.text = placeholderText
                }
            }
        }
        // Hides both extra rows and restores the neutral 14sp style, whatever an earlier bind
        // left.
        setTradeStatusVisible(false)
        setAdrGroupVisible(false)
        resetRateStyle()
        binding.marketTvMarketItemRate.setTextSize(14f)
        applyRateColor(SkinCompatResources.getColor(context, R.color.text_color_3))
    }

    /**
     * Hides the extended-hours row but leaves the ADR row as it was.
     */
    fun bindOption(optionData: OptionFieldsResponseOuterClass.OptionFieldsResponse.Security?, tab: String = "general") {
        if (getVisibility() == View.GONE) return
        setTradeStatusVisible(false)
        // Without data the row shows "--" twice on a neutral color and stops.
        if (optionData == null) {
            binding.tvLastDone.text = placeholderText
            binding.marketTvMarketItemRate.text = placeholderText
            applyRateColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_neutral_colour_80
                )
            )
            return
        }
        val lastDone = optionData.field.lastDone
        binding.tvLastDone.text =
            if (lastDone.isNullOrEmpty()) placeholderText else lastDone
        val helper = WatchListHeaderHelper
        val headerData = helper.headerDataFor(tab)
        // The helper writes the option's figure for the tab's header into the rate slot.
        helper.applyOptionRate(
            binding.marketTvMarketItemRate,
            headerData,
            optionData,
            false,
            false
        )
        // For background headers the rendered text is parsed after stripping "+", "%" and
        // magnitude suffixes. "+1.2K" parses as 1.2 and "-3.5%" as -3.5; the minus sign is kept,
        // so the sign survives.
        val earlyRate = when {
            headerData.needBackground -> {
                val text = binding.marketTvMarketItemRate.text
                when {
                    text.isNullOrEmpty() || text == placeholderText -> 0.0
                    else -> NumberUtils2.parseDouble(
                        text.replace("(?:\\+|%|K|B|M|十|百|千|万|亿|萬|億)".toRegex(), "")
                    )
                }
            }
            else -> {
                if (optionData.field.prevClose.isNullOrEmpty()
                    || optionData.field.lastDone.isNullOrEmpty()) {
                    0.0
                } else {
                    NumberUtils.subtract(optionData.field.lastDone, optionData.field.prevClose)
                }
            }
        }
        // Options use the account's default and text colors rather than the market rise/fall
        // colors.
        val colorInt =
            when {
                earlyRate > 0.0 -> accountService.getDefaultColor()
                earlyRate < 0.0 -> accountService.getTextColor()
                else -> ContextCompat.getColor(context, R.color.color_neutral_colour_80)
            }
        applyRateColor(colorInt)
    }

    /**
     * For a security without a last price: both extra rows are hidden and the price shows "--".
     * The rate slot gets a status name, header text or placeholder.
     */
    fun setNoLastdone(data: GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse.Security?) {
        if (getVisibility() == View.GONE) return
        setTradeStatusVisible(false)
        setAdrGroupVisible(false)
        binding.tvLastDone.text = placeholderText
        // data may be null here, so counterId can be null when the symbol is looked up.
        val counterId = data?.counterId
        val symbol: String = QuoteUtils.getSymbol(counterId)
        if (!QuoteUtils.isValidMarket(symbol)) {
            val helper = WatchListHeaderHelper
            binding.marketTvMarketItemRate.text = helper.currentHeaderData().defaultPlaceHolder
        } else {
            val tradeStatus = data?.field?.tradeStatus
            if (data == null || tradeStatus == null) {
                binding.marketTvMarketItemRate.text = placeholderText
            } else {
                val isTradingTime = QuoteUtils.isTradingTime(data.field.tradeStatus)
                val helper = WatchListHeaderHelper
                val headerData = helper.currentHeaderData()
                var tradeStatusStr: String
                // The quote-change header shows the status name. Other headers get their text from
                // the helper with a rate of 0.0.
                if (headerData == WatchListHeaderData.HEADER_DATA_QUOTE_CHANGE) {
                    tradeStatusStr =
                        marketConfigureService
                            .getTradeStatusName(context, data.field.tradeStatus, data.field.subStatus)
                } else {
                    tradeStatusStr = helper.headerText(binding.marketTvMarketItemRate.context, headerData, data, 0.0)
                }
                // That text is shown only when isTradingTime reports true; otherwise the header's
                // placeholder is used.
                if (isTradingTime) {
                    binding.marketTvMarketItemRate.text = tradeStatusStr
                } else {
                    if (headerData.defaultPlaceHolder != placeholderText) {
                        binding.marketTvMarketItemRate.text = headerData.defaultPlaceHolder
                    } else {
                        binding.marketTvMarketItemRate.text = placeholderText
                    }
                }
            }
        }
        // The rate slot always ends neutral here, as there is no price to compare.
        resetRateStyle()
    }

    /**
     * Backed by portAIMode so applyRateColor can read it during every bind.
     */
    var isPortAIMode: Boolean
        get() = portAIMode
        set(value) {
            portAIMode = value
        }
}
