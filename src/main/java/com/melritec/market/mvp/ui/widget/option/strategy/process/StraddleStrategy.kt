/*
 * Pairs each strike with the strike one chosen width above it, making one row per pair plus a
 * current-price marker. setStrikePrices collects every pairwise price difference into widthOptions
 * and picks the width that pairs the most strikes as strikeWidth. Until a nonzero width exists,
 * buildRows falls back to BaseStrategy. bindView opens a dialog over widthOptions, stores the
 * picked value and index, and asks the bridge to refresh so the rows can be rebuilt with the new
 * width.
 */
package com.melritec.market.mvp.ui.widget.option.strategy.process

import android.view.View
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.global.entity.StrikePriceInfo
import com.melritec.common.kotlin.extends_.addAllSafely
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.kotlin.extends_.parseFloatSafe
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.kotlin.extends_.stringOf
import com.melritec.common.kotlin.extends_.traceBlock
import com.melritec.common.kotlin.extends_.traceStep
import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.option.OptionChainRow
import pricing.PriceResolver

/**
 * 实现跨式的功能
 */
class StraddleStrategy : BaseStrategy() {

    /**
     * setStrikePrices resets this to 0 and the dialog stores the picked index; index 0 of
     * widthOptions is the auto-picked width, so picking it keeps the default title.
     */
    private var widthMode: Int = 0// 选中的价差序号，0代表默认取行权价价差最多

    /**
     * 0f means no width is known yet, which sends buildRows to the base logic.
     */
    private var strikeWidth: Float =  0f  //当前波动价差

    /**
     * Sorted distinct widths, with the auto-picked width also inserted at index 0, so it appears
     * twice.
     */
    private val widthOptions = ArrayList<Float>()

    /**
     * 构造跨式行列的方式
     */
    override fun buildRows(stockDetail: StockDetail?, strikePrice: List<StrikePriceInfo>?): List<OptionChainRow> {
        // 未得出价差或没有行权价时走基类逻辑
        if (strikeWidth == 0f || strikePrice.isNullOrEmpty()) return super.buildRows(stockDetail, strikePrice)


        // 这里要建立价格到行权价的映射
        val keyMap = strikePrice.associateBy { parseFloatSafe(it.price) }

        // keyMap keeps the last strike for duplicate prices; a pair exists only when price plus
        // strikeWidth is exactly one of its keys.
        val items = ArrayList<OptionChainRow>()

        // Unlike the base class, there is no explicit 0f fallback here; the resolved value goes
        // straight to parseFloatSafe.
        val curPrice = parseFloatSafe(PriceResolver.resolve(stockDetail).first)

        // Reset on every paired build even though usesDynamicWidth stays false here.
        maxWidth = 0f
        strikePrice.forEach {
            val num = parseFloatSafe(it.price)
            // With strikes 10, 12, 14, 16 and width 2, the rows are 10/12, 12/14 and 14/16; 16 has
            // no partner and is skipped.
            if (keyMap.containsKey(num + strikeWidth)) {
                val v1 = it

                val item = OptionChainRow()
                    item.label = stockDetail?.last_done
                    item.code = stockDetail?.prev_close
                    item.strikePrice =  v1
                    item.strikePrices = arrayOf(v1, keyMap[num + strikeWidth])
                    // 更新counterId列表
                    item.counterIds = arrayOf(v1.call_counter_id, v1.put_counter_id, keyMap[num + strikeWidth]?.call_counter_id, keyMap[num + strikeWidth]?.put_counter_id)
                    // The lower and upper strike prices as floats.
                    item.values = arrayOf(num, num + strikeWidth)
                    item.index = 0

                    maxWidth = maxOf(maxWidth, paint.measureText(getItemLabel(item)) + padding * 2)
                items.add(item)
            }
        }

        // 重新设置一下最小宽度
        maxWidth = maxOf(68.dpToPx(), maxWidth)

        // 塞入当前价格标记
        val curPosition = items.indexOfFirst { curPrice <= parseFloatSafe(it.strikePrice.price) }
        // The marker position compares the current price against the lower strike of each pair.
        val curItem = OptionChainRow()
            curItem.label = stockDetail?.last_done
            curItem.code = stockDetail?.prev_close
            curItem.index = 1

        if (curPosition!=-1){
            items.add(curPosition, curItem)
        } else {
            items.add(curItem)
        }
        return items
    }

    override fun getTitle(): String {
        return if (widthMode == 0){ // 默认
            stringOf(R.string.option_chain_default_strike_width)
        } else {
            // Printed as a Float, so a width of 5 shows as "5.0".
            strikeWidth.toString()
        }
    }

    override fun bindView(view: View){
        // 跨式/Straddle
        (StrikeWidthDialog(view.context, widthMode, options = widthOptions).Build() as StrikeWidthDialog).setOnWidthSelected { selectedValue, selectedIndex ->
            this@StraddleStrategy.widthMode = selectedIndex
            this@StraddleStrategy.strikeWidth = selectedValue
            // The refresh request is skipped when no bridge is attached.
            bridge?.notifyRefresh()
        }.show()
    }

    override fun getItemLabel(item: OptionChainRow): String {
        return "${item.strikePrices.safeGet(0)?.price}/${item.strikePrices.safeGet(1)?.price}"
    }

    override fun getMinWidth(): Float {
        return maxWidth
    }

    /**
     * 计算所有可能的价差，选出有对应行权价最多的价差
     */
    override fun setStrikePrices(strikePrice: List<StrikePriceInfo>?) {
        // Clearing comes first, but an empty list returns before strikeWidth and widthMode are
        // touched, so they keep their earlier values.
        traceBlock("测试行权价价差计算", TraceConfig){
            widthOptions.clear()
            if (strikePrice.isNullOrEmpty())return@traceBlock
            val keys = strikePrice.map { parseFloatSafe(it.price) }
            val widthArr = hashSetOf<Float>()
            // Every pair with i < j adds keys[j] - keys[i]; for keys 10, 12, 14 the set is {2, 4}.
            for (i in keys.indices){
                for (j in (i+1 until keys.size)) {
                    widthArr.add(keys[j]-keys[i])
                }
            }
            traceStep("得出价差set")
            val sizeMap = hashMapOf<Float, Int>()
            val keyMap = strikePrice.associateBy { parseFloatSafe(it.price) }
            // For keys 10, 12, 14, width 2 gets count 2 (10→12, 12→14) and width 4 gets count 1.
            for (width in widthArr){
                for (num in keys){
                    if (keyMap.containsKey(num + width)){
                        sizeMap[width] = (sizeMap[width]?:0)+1
                    }
                }
            }
            traceStep("计算出价差列表")
            // 添加进入数据
            widthOptions.addAllSafely(widthArr.sorted())
            // 已知wth和行权价个数对应关系，从wth小到大遍侧，从中选择最大值 =》
            val maxPriceEntry = sizeMap.toList().sortedBy { it.first }.maxByOrNull {
                it.second
            }
            // There are no entries when no width pairs any strike, for example with a single
            // strike; a width of 0 then makes buildRows use the base logic.
            if (maxPriceEntry == null) {
                strikeWidth = 0f
                widthMode = 0
                return@traceBlock
            }
            strikeWidth = maxPriceEntry.first
            widthMode = 0
            // Placing the auto width first makes dialog index 0 match widthMode 0.
            widthOptions.add(0, strikeWidth)
            traceStep("处理计算数据")
        }
    }

    /**
     * Supplies the Preview passed to traceBlock in setStrikePrices.
     */
    private object TraceConfig : BetterCallable<Preview?> {
        override fun call(): Preview {
            return Preview(true, "计算行权价", 7)
        }
    }

}
