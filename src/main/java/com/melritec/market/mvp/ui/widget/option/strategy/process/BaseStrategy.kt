/*
 * Builds the option-chain rows with one row per strike price, then inserts a marker row at the
 * current price; subclasses reuse or override this. buildRows checks the bridge, which is attached
 * by setBridge and dropped by clearBridge, to skip strikes without extended support. When
 * usesDynamicWidth is true, it measures each getItemLabel text with the shared paint to grow
 * maxWidth. At the end of every build, maxWidth is raised to at least 68dp, so subclasses can
 * return it from getMinWidth once buildRows has run.
 */
package com.melritec.market.mvp.ui.widget.option.strategy.process

import android.graphics.Paint
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.global.entity.StrikePriceInfo
import com.melritec.common.kotlin.extends_.addAllSafely
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.kotlin.extends_.parseFloatSafe
import com.melritec.common.kotlin.extends_.styled
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.market.mvp.ui.widget.option.OptionChainRow
import com.melritec.market.mvp.ui.widget.option.strategy.chainList.ChainBridge
import pricing.PriceResolver

/**
 * 无策略的情况处理逻辑，也是基类的处理逻辑
 */
open class BaseStrategy : OptionStrategy {

    override fun buildRows(stockDetail: StockDetail?, strikePrice: List<StrikePriceInfo>?): List<OptionChainRow> {

        // The price comes from the resolver's first element; if that is null it falls back to 0f,
        // so the marker lands before the first row whose price parses to 0 or more.
        val curPrice = PriceResolver.resolve(stockDetail).first?.let { parseFloatSafe(it) } ?: 0f

        val items = mutableListOf<OptionChainRow>()
        // When no strike list is given, coreList stays null and nothing is collected, so the
        // result holds only the marker row.
        val coreList = if (strikePrice == null) null else mutableListOf<OptionChainRow>()
        // Only dynamic-width strategies reset here; otherwise maxWidth keeps its earlier value and
        // only gets the 68dp floor.
        if (usesDynamicWidth()) maxWidth = 0f

        strikePrice?.let {
            for (data in it) {
                // Strikes supporting neither call nor put extension are skipped only in
                // extended-only mode; with no bridge attached, no strike is skipped.
                if (bridge?.isExtendedOnly() == true
                        && !data.supportCallExtend() && !data.supportPutExtend()) continue
                val item = OptionChainRow()
                    item.strikePrice = data
                    item.strikePrices = arrayOf(data)
                    item.label = stockDetail?.last_done
                    item.code = stockDetail?.prev_close
                    // 仅会每个strike一个，所以index都是0
                    item.index = 0
                    // Order is call then put for this single strike.
                    item.counterIds = arrayOf(data.call_counter_id,data.put_counter_id)
                    // Holds the strike price as a float, the same value used for the marker
                    // lookup.
                    item.values = arrayOf(parseFloatSafe(data.price))

                if (usesDynamicWidth()){
                    // maxWidth is reset at the start of each build, so it keeps the widest label
                    // of this build.
                    maxWidth = maxOf(maxWidth, paint.measureText(getItemLabel(item)) + padding * 2)
                }
                coreList?.add(item)
            }
        }
        // 加入核心数据列表
        items.addAllSafely(coreList)
        // 设置合理的最小宽度
        maxWidth = maxOf(68.dpToPx(), maxWidth)

        // 塞入当前价格标记
        val curPosition = items.indexOfFirst { curPrice <= parseFloatSafe(it.strikePrice.price) }
        // The marker row uses index 1, which separates it from strike rows (index 0).
        val curItem = OptionChainRow()
            curItem.label = stockDetail?.last_done
            curItem.code = stockDetail?.prev_close
            curItem.index = 1

        // With strikes 10, 12, 14 and a price of 12.5, the first strike at or above the price is
        // 14 at position 2, giving 10, 12, marker, 14; a price of 15 finds nothing (-1), so the
        // marker is appended last.
        if (curPosition != -1){
            items.add(curPosition, curItem)
        } else {
            items.add(curItem)
        }

        return items
    }

    /**
     * The raw strike price string, also the text measured for dynamic width.
     */
    override fun getItemLabel(item: OptionChainRow): String {
        return item.strikePrice.price
    }
    override fun setBridge(bridge: ChainBridge) {
        this.bridge = bridge
    }

    override fun clearBridge() {
        bridge = null
    }

    /**
     * 账户服务
     */
    protected val accountService = AppRoutes.instance.openAccountService().build().navigate() as AccountService

    /**
     * Used only through safe calls, so when it is null nothing is filtered.
     */
    @JvmField
    protected var bridge: ChainBridge? = null
    /**
     *  动态计算标签渲染宽度
     */
    protected var maxWidth: Float = 0f

    /**
     * Subclasses return true to reset maxWidth and widen it from the measured labels on each
     * build.
     */
    open fun usesDynamicWidth(): Boolean = false

    // ---- 计算工具 -----
    // 用作计算size的工具
    protected val paint: Paint = Paint().styled(textSize = dpToPx(14))
    // 计算padding
    protected  val padding: Float = 6.dpToPx()


}
