/*
 * Declares the quote provider resolved through ARouter. Its methods take counter ids or symbols,
 * QuoteManager subscribers, and the quote gateway's protobuf messages.
 */
package com.melritec.common.router.service;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.QuoteWebBridge;
import com.melritec.quote.QuoteManager;

import java.util.List;

import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.OptionDetailResponseOuterClass;
import lb.quote.gateway.QuoteDetailOuterClass;

public interface MarketService extends IProvider {

    List<Integer> getMinuteSteps(String counterId);

    boolean isStockSupported(String counterId);

    void registerQuoteListener(QuoteManager.QuoteSubscriber quoteSubscriber);

    void subscribeQuote(String counterId);

    void updateQuoteField(String symbol, String counterId);

    void showStockDialog(FragmentManager fragmentManager, String symbol, String counterId, String type);

    int getMarketTypeCode(String market);

    QuoteWebBridge createQuoteBridge(LBWebView mWebView, Activity context);

    /**
     * Returns nothing, so anything it produces has to reach the caller through the StockDetail
     * passed in.
     */
    void fillStockDetail(QuoteDetailOuterClass.QuoteDetail quoteDetail, StockDetail stockDetail);

    /**
     * Generated protobuf messages are immutable, so the merged detail comes back as the return
     * value rather than by changing either argument.
     */
    OptionDetailResponseOuterClass.OptionDetailResponse mergeOptionDetail(QuoteOptionPriceOuterClass.QuoteOptionPrice quoteOptionPrice, OptionDetailResponseOuterClass.OptionDetailResponse optionDetailResponse);
}
