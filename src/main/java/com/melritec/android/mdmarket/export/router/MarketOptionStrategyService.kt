package com.melritec.android.mdmarket.export.router

import android.content.Context
import androidx.annotation.StringRes
import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.android.mdmarket.export.entity.OptionStrategyTypeExport
import com.melritec.common.global.entity.StrikePriceInfo
import optionstrategy.QuoteBridge

/**
 * 期权策略计算相关服务。
 */
interface MarketOptionStrategyService : IProvider {
    
    // 计算策略组合数据
    fun calculateFieldData(
        context: Context,
        strategyType: OptionStrategyTypeExport,
        counterId: String,
        strikePriceList: List<StrikePriceInfo>,
        fieldType: Int,
        isCall: Boolean,
        useQuoteExtend: Boolean,
        bridge: QuoteBridge? = null,
    ): String
    
    // 计算深度定义
    fun calculateFieldDepthCount(
        context: Context,
        strategyType: OptionStrategyTypeExport,
        counterId: String,
        strikePriceList: List<StrikePriceInfo>,
        fieldType: Int,
        isCall: Boolean,
        useQuoteExtend: Boolean,
        bridge: QuoteBridge? = null,
    ): String
    
    // 获取策略名称
    @StringRes
    fun getStrategyNameRes(strategyType: OptionStrategyTypeExport): Int
    
    // 获取策略说明
    @StringRes
    fun getStrategyDescRes(strategyType: OptionStrategyTypeExport): Int
    
    // 注册行情桥接
    fun registerStrategyBridge(bridge: QuoteBridge)
    
    // 重置状态
    fun reset()
}
