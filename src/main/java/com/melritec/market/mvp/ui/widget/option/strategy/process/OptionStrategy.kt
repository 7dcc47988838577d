/*
 * Contract the option-chain view uses to turn stock detail and strike prices into rows and to get
 * a title, click handling and a minimum width. Only buildRows, getItemLabel, setBridge and
 * clearBridge have no default. setStrikePrices lets a strategy precompute from the strike list.
 */
package com.melritec.market.mvp.ui.widget.option.strategy.process

import android.view.View
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.global.entity.StrikePriceInfo
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.market.mvp.ui.widget.option.OptionChainRow
import com.melritec.market.mvp.ui.widget.option.strategy.chainList.ChainBridge

interface OptionStrategy {
    /**
     * 构造出所需行列的数据
     */
    fun buildRows(stockDetail: StockDetail?, strikePrice: List<StrikePriceInfo>?):List<OptionChainRow>

    /**
     * Shown implementations also measure this text for column width.
     */
    fun getItemLabel(item: OptionChainRow):String

    fun setBridge(bridge:ChainBridge)
    fun clearBridge()

    fun getTitle():String="" //标题

    fun bindView(view: View){} //点击事件

    /**
     * Same 68dp value BaseStrategy uses as the floor for maxWidth.
     */
    fun getMinWidth(): Float = 68.dpToPx()

    fun setStrikePrices(strikePrice:List<StrikePriceInfo>?){} //预加载部分数据，不强制，不是所有策略都要实现
}
