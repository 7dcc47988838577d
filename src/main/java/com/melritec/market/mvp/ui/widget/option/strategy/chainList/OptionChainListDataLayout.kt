/*
 * Draws one option-chain row as layered drawing: a column of Call and/or Put rows, each with an
 * optional side title and one two-line cell per configured field. The setters only store the side,
 * strategy, extended-hours flags, field bridge and click callback, and none of them redraws.
 * setOptionDatas stores the row, then either refreshes the layers in place or requests a new
 * layout. After that, getLayerBuilder rebuilds the whole tree from the stored state. Cell text,
 * colour and secondary value come from the current strategy's calculate object, gated by the
 * vendor overnight flag, counter availability and the extend/support flags. Call the setters
 * before setOptionDatas, because its size check reads them.
 */
package com.melritec.market.mvp.ui.widget.option.strategy.chainList

import android.content.Context
import android.util.AttributeSet
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.OptionFieldSortBean
import com.melritec.common.kotlin.extends_.dimen
import com.melritec.common.kotlin.extends_.resColor
import com.melritec.common.kotlin.extends_.resColorCompat
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.uitls.DebugLogUtil
import com.melritec.core.uitls.StringUtils
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.option.OptionChainRow
import com.melritec.market.mvp.ui.widget.option.OptionFieldManager
import com.melritec.market.mvp.ui.widget.option.strategy.OptionStrategy
import com.melritec.market.mvp.ui.widget.option.strategy.OptionStrategyUtil
import com.melritec.watchlist.export.widget.draw.BaseDrawLayerView
import com.melritec.watchlist.export.widget.draw.DrawLayerDsl
import com.melritec.watchlist.export.widget.draw.DrawLayerDsl.DrawLayerBuilder

open class OptionChainListDataLayout(
        context: Context,
        attrs: AttributeSet?
) : BaseDrawLayerView(context, attrs) {

    /**
     * Shared sizes: each field column is cellWidth wide, and each row is cellHeight tall, split
     * into two lines of cellHeight / 2.
     */
    private val largeFontSize = dimen(14)
    private val smallFontSize = dimen(12)
    private val cellWidth = dimen(68)
    private val cellHeight = dimen(50)


    /**
     * call/Put
     * */
    private var side = SIDE_ALL

    private var optionData: OptionChainRow? = null

    private val placeholder = "--"


    private val dayContentColor = resColor(R.color.text_color_1)

    private val nightContentColor = resColor(R.color.text_color_1_night)

    private val textColorSecondary = resColorCompat(R.color.text_color_2)

    /**
     * Resolved through the router when the view is constructed, and cast to AccountService. It is
     * read only to choose the day or night text colour.
     */
    private val accountService = AppRoutes.instance.openAccountService().navigation().get() as AccountService

    /**
     * 期权策略
     */
    private var strategy = OptionStrategy.OPTION_SINGLE

    /*期权盘前盘后*/
    private var extend = false

    /**
     * Set together with extend by setExtendSupport. isQuoteExtendSupported requires support, while
     * isExtendAvailable requires extend.
     */
    private var support = false

    /**
     * Used as the padding of every row; its nonzero entries are dimen(7).
     */
    private val padding = floatArrayOf(0f, dimen(7), 0f, dimen(7))

    private val margin = floatArrayOf(dimen(2), dimen(1), dimen(2), dimen(1))

    private val highlightBackground =
            DrawableUtils.solidDrawable(R.color.color_blue_35)

    private var chainFieldBridge: ChainFieldBridge? = null

    private var itemClick: ((isCallSide: Boolean) -> Unit)? = null

    private val isAllSide
        get() = side == SIDE_ALL

    private val isCallSide
        get() = side == SIDE_CALL

    /**
     * The tree is cleared and rebuilt on every call. The side, bridge fields and option data are
     * read fresh each time, so a change only shows after updateLayers or a layout pass.
     */
    override fun getLayerBuilder(): DrawLayerBuilder.() -> Unit = {
        clear()
        val isAllSide = isAllSide
        val isExtendSettingOn = isExtendAvailable()
        val optionData = optionData
        val supportExtend = isExtendSettingOn && support
        val counterId = chainFieldBridge?.counterId()
        val isSingle = strategy == OptionStrategy.OPTION_SINGLE
        val realCount = ChainLayoutCalc.calcRealCount(optionData, isAllSide, supportExtend, isSingle, counterId)
        Column({
            gravity = DrawLayerDsl.CENTER
            // Total height is rows × cellHeight. setOptionDatas compares this same product with
            // measuredHeight.
            height = realCount * cellHeight
        }) {
            (0 until realCount).forEach { index ->
                var isCallSide = isCallSide
                if (isAllSide) {
                    if (supportExtend) {
                        // Index 0 is Call only when the strike supports call extended hours, or
                        // when the data or strike is missing (the elvis defaults to true). Every
                        // other index is Put.
                        isCallSide = index == 0 && (this@OptionChainListDataLayout.optionData?.strikePrice?.supportCallExtend() ?: true)
                    } else {
                        // Without extended hours, row 0 is Call and any further row is Put.
                        isCallSide = index == 0
                    }
                }
                Row({
                    gravity = DrawLayerDsl.CENTER_VERTICAL
                    height = cellHeight
                    padding = this@OptionChainListDataLayout.padding
                    // Highlighted only when the bridge reports an extended quote for this row's
                    // side. A missing bridge gives null, so there is no background.
                    background = if (chainFieldBridge?.hasExtend(this@OptionChainListDataLayout.optionData, isCallSide) == true) highlightBackground else null
                    // Captures this row's isCallSide, so each row reports its own side to
                    // itemClick.
                    click = {
                        DebugLogUtil.log("测试期权链点击", "点击了 ${if (isCallSide) "Call 期权" else "Put 期权"}")
                        itemClick?.invoke(isCallSide)
                    }
                }) {
                    if (isAllSide) {
                        // In SIDE_ALL mode the extra title column adds one cellWidth, matching
                        // realCol in setOptionDatas.
                        Text(getSideTitle(isCallSide)) {
                            contentColor = getContentColor()
                            fontSize = largeFontSize
                            isBold = true
                            gravity = DrawLayerDsl.CENTER
                            width = cellWidth
                            height = cellHeight / 2
                        }
                    }

                    // Without a bridge, the list is empty and the row holds only the optional
                    // title.
                    val fields = chainFieldBridge?.fields() ?: mutableListOf()
                    fields.forEach {
                        val fieldType = CommonConst.OptionKeyTypes.typeOf(it.key)
                        Column({
                            width = cellWidth
                            gravity = DrawLayerDsl.END or DrawLayerDsl.CENTER_VERTICAL
                        }) {
                            // The colour is derived from the already resolved text, which may be
                            // the placeholder.
                            val fieldText = getFieldText(it, isCallSide)
                            Text(fieldText) {
                                contentColor = getFieldColor(it, fieldText, isCallSide)
                                fontSize = largeFontSize
                                isBold = true
                                gravity = DrawLayerDsl.CENTER
                                width = cellWidth
                                height = cellHeight / 2
                            }
                            // 类型 1002、1003 的字段下方再显示一行附加数值
                            if (fieldType == 1002 || fieldType == 1003) {
                                // The secondary value is prefixed with "x", so a value of 5 shows
                                // as "x5". An empty value shows the placeholder instead.
                                val volumeText = getFieldValue(it, isCallSide)
                                Text(if (!StringUtils.isEmpty(volumeText)) "x$volumeText" else placeholder) {
                                    fontSize = smallFontSize
                                    isBold = true
                                    gravity = DrawLayerDsl.END or DrawLayerDsl.CENTER_VERTICAL
                                    contentColor = textColorSecondary
                                    width = cellWidth
                                    marginTop = dimen(2)
                                    height = cellHeight / 2
                                }
                            } else {
                                // The empty half-height slot keeps single-line fields aligned with
                                // the two-line ones.
                                Space { width = cellWidth; height = cellHeight / 2 }
                            }
                        }
                    }
                }
            }
        }

    }

    fun setExtendSupport(extend: Boolean, support: Boolean) {
        this.extend = extend
        this.support = support
    }

    fun setChainFieldBridge(bridge: ChainFieldBridge) {
        chainFieldBridge = bridge
    }

    fun setItemClick(call: (isCallSide: Boolean) -> Unit) {
        itemClick = call
    }

    fun setSide(side: Int) {
        this.side = side
    }

    fun setStrategy(strategy: OptionStrategy) {
        this.strategy = strategy
    }

    /**
     * Worked size check: with 3 fields in SIDE_ALL, realCol = 4, so the expected width is 4 ×
     * dimen(68). The expected height is realCount × dimen(50).
     */
    fun setOptionDatas(data: OptionChainRow) {
        this.optionData = data
        val isAllSide = isAllSide
        val optionFieldSize = chainFieldBridge?.fields()?.size ?: 0
        val realCol = if (isAllSide) {
            optionFieldSize + 1
        } else {
            optionFieldSize
        }
        val counterId = chainFieldBridge?.counterId()
        val isSingle = strategy == OptionStrategy.OPTION_SINGLE
        // Passes extend && support as the extended setting, which is a different condition from
        // the one getLayerBuilder uses for the row count.
        val realCount = ChainLayoutCalc.calcRealCount(optionData = optionData, isAllSide = isAllSide, isExtendSettingOn = extend && support, isSingle = isSingle, counterId = counterId)
        //大小一致时不重新布局
        if (realCol * cellWidth == measuredWidth.toFloat() && realCount * cellHeight == measuredHeight.toFloat()) {
            // When the measured size already matches, only the layers are rebuilt, which avoids a
            // layout pass.
            updateLayers()
        } else {
            requestLayout()
        }
    }

    /**
     * 期权策略获取涨跌码
     */
    private fun getFieldColor(bean: OptionFieldSortBean, content: String, isCallSide: Boolean): Int {
        // Without extended-quote support, the strategy gets a market-price flag of false and
        // decides the colour itself.
        if (!isQuoteExtendSupported()) {
            return strategy.calculate.getDisplayCode(context, "", content, bean, optionData, isCallSide, false, "option_chain")
        }
        val isExtendAvailable = isExtendAvailable()
        val isPreMarketPriceOn = OptionFieldManager.getInstance().isPreMarketPriceOn
        // While extended hours are on, a side whose strike lacks extended support is drawn in the
        // neutral content colour. This matches the placeholder that getFieldText returns for that
        // side.
        if (isExtendAvailable && isCallSide && optionData?.strikePrice?.supportCallExtend() == false) {
            return getContentColor()
        }
        if (isExtendAvailable && !isCallSide && optionData?.strikePrice?.supportPutExtend() == false) {
            return getContentColor()
        }
        // The elvis binds tighter than && and ||, so this reads as (call && callExtend) || (put &&
        // putExtend). A null strike counts as false.
        val isMarketPrice = (isCallSide && optionData?.strikePrice?.supportCallExtend() ?: false)
                || (!isCallSide && optionData?.strikePrice?.supportPutExtend() ?: false)
        // The market-price flag reaches the strategy as true only when this side supports extended
        // quotes and the pre-market price setting is off.
        return strategy.calculate.getDisplayCode(context, "", content, bean, optionData, isCallSide, isMarketPrice && !isPreMarketPriceOn, "option_chain")
    }

    /**
     * 期权策略获取内容
     */
    private fun getFieldText(field: OptionFieldSortBean, isCallSide: Boolean): String {

        if (!isQuoteExtendSupported()) {
            // Whenever the strategy returns an empty string, the text is replaced by the
            // placeholder.
            return strategy.calculate.getPriceText(context, "", field, optionData, isCallSide, false, "option_chain")
                    .takeIf { it.isNotEmpty() } ?: placeholder
        }
        val isExtendAvailable = isExtendAvailable()
        val isPreMarketPriceOn = OptionFieldManager.getInstance().isPreMarketPriceOn
        // Shows the placeholder for the unsupported side, mirroring getFieldColor's neutral
        // colour.
        if (isExtendAvailable && isCallSide && optionData?.strikePrice?.supportCallExtend() == false){
            return placeholder
        }
        if (isExtendAvailable && !isCallSide && optionData?.strikePrice?.supportPutExtend() == false){
            return placeholder
        }
        val isMarketPrice = isCallSide && optionData?.strikePrice?.supportCallExtend() ?: false
                || !isCallSide && optionData?.strikePrice?.supportPutExtend() ?: false
        // Uses the same flag rule as getFieldColor, so the text and its colour are resolved under
        // the same market-price mode.
        return strategy.calculate.getPriceText(context, "", field, optionData, isCallSide, isMarketPrice && !isPreMarketPriceOn, "option_chain")
                .takeIf { it.isNotEmpty() } ?: placeholder
    }

    /**
     * 期权策略获取字段附加数值
     */
    private fun getFieldValue(field: OptionFieldSortBean, isCallSide: Boolean): String {
        if (!isQuoteExtendSupported()) {
            // May return an empty string here. The caller turns that into the placeholder.
            return strategy.calculate.getVolumeText(context, "", field, optionData, isCallSide, false, "option_chain")
        }
        val isExtendAvailable = isExtendAvailable()
        val isPreMarketPriceOn = OptionFieldManager.getInstance().isPreMarketPriceOn
        if (isExtendAvailable && isCallSide && optionData?.strikePrice?.supportCallExtend() == false) {
            // Returns an empty string rather than the placeholder, so the caller's empty check
            // shows the placeholder once, without the "x" prefix.
            return ""
        }
        if (isExtendAvailable && !isCallSide && optionData?.strikePrice?.supportPutExtend() == false) {
            return ""
        }
        val isMarketPrice = isCallSide && optionData?.strikePrice?.supportCallExtend() ?: false
                || !isCallSide && optionData?.strikePrice?.supportPutExtend() ?: false

        // Uses the same market-price rule as getFieldText, so the secondary value is resolved
        // under the same mode as the text above it.
        return strategy.calculate.getVolumeText(context, "", field, optionData, isCallSide, isMarketPrice && !isPreMarketPriceOn, "option_chain")
    }

    /*获取当前行期权标题*/
    private fun getSideTitle(isCallSide: Boolean) = if (isCallSide) "Call" else "Put"

    /*取买权 or 卖权 title*/
    fun getOptionLabel(isCall: Boolean) = when (strategy) {
        // Only the single-leg strategy yields a label; every other strategy returns null.
        OptionStrategy.OPTION_SINGLE -> strategy.calculate.getDisplayText(context, "", optionData, isCall, "option_chain")
        else -> null
    }

    /*判断期权盘前盘后设置有没有开启*/
    private fun isExtendAvailable() =
            VendorFeatureConfig.isOptionsOvernightEnabled && extend && strategy == OptionStrategy.OPTION_SINGLE
                    && OptionStrategyUtil.isAvailable(chainFieldBridge?.counterId())

    /*根据期权行情是否支持盘前盘后*/
    private fun isQuoteExtendSupported() =
            VendorFeatureConfig.isOptionsOvernightEnabled && strategy == OptionStrategy.OPTION_SINGLE
                    && OptionStrategyUtil.isAvailable(chainFieldBridge?.counterId()) && support

    /**
     * The night-mode state is read at draw time, so the next rebuild picks up a theme change.
     */
    private fun getContentColor(): Int {
        return if (accountService.isNightMode) {
            nightContentColor
        } else {
            dayContentColor
        }
    }

    companion object {

        /**
         * These values are passed to setSide. Any value other than SIDE_ALL or SIDE_CALL is
         * treated as Put.
         */
        const val SIDE_CALL = 5

        const val SIDE_PUT = 6

        const val SIDE_ALL = 7

    }
}
