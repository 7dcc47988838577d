/*
 * Declares the contract for option strategy strike cell providers. Callers attach a default
 * QuoteBridge with setDataBridge or tagged bridges with registerCustomDataBridge, which
 * clearCustomDataBridge removes by tag. They then ask, per row and side, for text, color, volume
 * or trade data. getDisplayText, buildTradeData and findSecurity have defaults, so an implementer
 * must supply only the bridge and cell methods.
 */
package com.melritec.market.mvp.ui.widget.option.strategy.calculate

import android.content.Context
import optionstrategy.QuoteBridge
import com.melritec.android.mdmarket.export.entity.OptionStrikeTradeData
import com.melritec.common.global.entity.OptionFieldSortBean
import com.melritec.market.mvp.ui.widget.option.OptionChainRow
import lb.quote.gateway.OptionFieldsResponseOuterClass

/**
 * 期权价格等数据提供类
 */
interface StrikeCalculator {

    /**
     * 设置期权及期权动态的数据桥接
     * */
    fun setDataBridge(bridge: QuoteBridge)

    /**
     * 注册自定义的数据桥接处理方式
     * */
    fun registerCustomDataBridge(
        bridge: QuoteBridge,
        tag: String? = null,
    )

    /**
     * 移除注册的数据桥接处理
     * */
    fun clearCustomDataBridge(tag: String? = null)

    /**
     * 获取字段内容显示正负的颜色
     * */
    fun getDisplayCode(
        context: Context,
        counterId: String,
        content: String,
        bean: OptionFieldSortBean,
        item: OptionChainRow?,
        isCall: Boolean,
        useQuoteExtend: Boolean,
        useCustomBridge: String?,
    ): Int

    /**
     * 获取最终被显示的字段值
     * */
    fun getDisplayText(
        context: Context,
        counterId: String,
        item: OptionChainRow?,
        isCall: Boolean,
        useCustomBridge: String?,
    ): String? {
        // By default there is no display text; an implementation returns a string only when it has
        // one.
        return null
    }

    /**
     * 获取实际展示的内容
     * */
    fun getPriceText(
        context: Context,
        counterId: String,
        bean: OptionFieldSortBean,
        item: OptionChainRow?,
        isCall: Boolean,
        useQuoteExtend: Boolean,
        useCustomBridge: String?,
    ): String

    /**
     * 获取实际展示的 volumn 的内容
     * */
    fun getVolumeText(
        context: Context,
        counterId: String,
        bean: OptionFieldSortBean,
        item: OptionChainRow?,
        isCall: Boolean,
        useQuoteExtend: Boolean,
        useCustomBridge: String?,
    ): String

    /**
     * 构建对应用于交易页面的 trade 的数据
     * */
    fun buildTradeData(
        item: OptionChainRow,
        isCall: Boolean,
        expireDate: String?,
    ): List<OptionStrikeTradeData> {
        // The default returns a new, empty list, so callers get no trade entries rather than null.
        return ArrayList()
    }

    /**
     * 查找已被注册的 security
     * */
    fun findSecurity(
        counterId: String,
        item: OptionChainRow?,
        isCall: Boolean,
        useCustomBridge: String?,
    ): OptionFieldsResponseOuterClass.OptionFieldsResponse.Security? {
        // The default finds nothing; looking up registered securities is left to implementations.
        return null
    }

    /**
     * EMPTY_VALUE is both the shown placeholder and the sentinel that implementations compare
     * against to detect missing data; for example, PriceStrikeCalculator.getVolumeText turns it
     * into "0". Changing its value therefore changes that detection everywhere.
     */
    companion object {
        /**
         * 空值标记 "--"
         * */
        const val EMPTY_VALUE = "--"

        /**
         * 全局的 期权价格的数据源的 tag
         * */
        const val OPTION_CHAIN_TAG = "option_chain"

        /**
         * 之前的单独桥接的 options 对应数据源的 tag
         * */
        const val ONCE_BRIDGE_TAG = "once_bridge"
    }
}
