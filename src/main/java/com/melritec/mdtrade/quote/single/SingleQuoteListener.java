package com.melritec.mdtrade.quote.single;

import com.melritec.common.global.entity.StockDetail;

import java.util.List;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.DepthOuterClass;
import lb.quote.gateway.OptionDetailResponseOuterClass;

/**
 * des： 单股订阅行情监听
 */

public interface SingleQuoteListener {
    /**
     * 期权详情
     */
    default void onOptionDetail(OptionDetailResponseOuterClass.OptionDetailResponse optionDetail) {

    }

    /**
     * 盘口深度
     */
    default void onDepth(DepthOuterClass.Depth depth) {

    }

    /**
     * 盘口深度列表
     */
    default void onDepthList(List<DepthOuterClass.Depth> depths) {

    }

    /**
     * 期权价格推送
     */
    default void onOptionPrice(QuoteOptionPriceOuterClass.QuoteOptionPrice price) {

    }

    /**
     * 盘口深度列表更新
     */
    default void onDepthsUpdate(List<DepthOuterClass.Depth> depths) {

    }

    /**
     * 股票详情
     */
    default void onStockDetail(final StockDetail quote) {

    }

    /**
     * 盘口深度更新
     */
    default void onDepthUpdate(DepthOuterClass.Depth depth) {

    }

    /**
     * 实时行情
     */
    default void onQuoteDetail(final OSLQuoteDetail.QuoteDetail quote) {

    }

}
