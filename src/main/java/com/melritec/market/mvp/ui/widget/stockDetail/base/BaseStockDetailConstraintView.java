package com.melritec.market.mvp.ui.widget.stockDetail.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.common.utils.ViewVisibilityUtil;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.quote.gateway.OptionDetailResponseOuterClass;

import quote.detail.QuoteListener;
import quote.detail.StockQuote;
import quote.detail.StringCallback;
import quotedetail.IStockDetailInterface;

import skin.support.constraint.SkinCompatConstraintLayout;

/**
 * Base for stock detail modules laid out as a ConstraintLayout (price header, chart, landscape
 * order book), as BaseStockDetailView is for the linear ones: it reaches the page when its context
 * is one, receives quote callbacks while attached, caches the latest quote and hands each update
 * to the on...Updated hooks.
 */
public abstract class BaseStockDetailConstraintView extends SkinCompatConstraintLayout implements QuoteListener, StockDetailModule {
    protected IStockDetailInterface stockDetailInterface;
    protected StockQuote securityInfoProvider;
    protected StockDetail stockDetail;
    protected OSLQuoteDetail.QuoteDetail quoteDetail;
    protected JSONObject configJson;
    protected boolean hidden;
    private LifecycleOwner lifecycleOwner;

    public BaseStockDetailConstraintView(Context context) {
        this(context, null);
    }

    public BaseStockDetailConstraintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseStockDetailConstraintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof IStockDetailInterface) {
            stockDetailInterface = (IStockDetailInterface) context;
            stockDetail = stockDetailInterface.getStockDetail();
            securityInfoProvider = stockDetailInterface.getQuoteSnapshot();
        }
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void hide() {
        hidden = true;
        unbindWs();
    }

    @Override
    public void show2() {
        hidden = false;
        bindWs();
    }

    /** The module is shown: it takes its quote pushes from here on. */
    public void bindWs() {
    }

    /** The module is hidden: it stops taking quote pushes. */
    public void unbindWs() {
    }

    /** The page switched between portrait and landscape layout. */
    public void onLayoutModeChanged() {
    }

    /** The page came back to the front. */
    public void onPageResume() {
    }

    @Override
    public void onResume() {
        onPageResume();
    }

    public String getCounterId() {
        return stockDetailInterface != null ? stockDetailInterface.getCounterId() : "";
    }

    @Override
    public IStockDetailInterface getIStockDetailInterface() {
        return stockDetailInterface;
    }

    @Override
    public StockQuote getiBaseSecurityInfoProvide() {
        return securityInfoProvider;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }

    @Override
    public void release() {
        stockDetailInterface = null;
    }

    @Override
    public void onStockDetail(StockDetail stockDetail) {
        if (stockDetail != null) {
            this.stockDetail = stockDetail;
            onStockDetailUpdated(stockDetail);
        }
    }

    /** The quote is cached even when hidden, and shown once the view is visible. */
    @Override
    public void onQuoteDetail(OSLQuoteDetail.QuoteDetail quoteDetail) {
        this.quoteDetail = quoteDetail;
        if (ViewVisibilityUtil.isVisible(this)) {
            onQuoteDetailUpdated(quoteDetail);
        }
    }

    @Override
    public void onOptionDetail(OptionDetailResponseOuterClass.OptionDetailResponse detailResponse) {
        onOptionDetailUpdated(detailResponse);
    }

    @Override
    public void onWarrantDetail(WarrantDetail warrantDetail) {
        onWarrantDetailUpdated(warrantDetail);
    }

    /** Hooks for the subclasses. */
    @Override
    public void onCounterIdChanged(String counterId) {
    }

    public void onStockDetailUpdated(StockDetail stockDetail) {
    }

    public void onQuoteDetailUpdated(OSLQuoteDetail.QuoteDetail quoteDetail) {
    }

    public void onOptionDetailUpdated(OptionDetailResponseOuterClass.OptionDetailResponse detailResponse) {
    }

    public void onWarrantDetailUpdated(WarrantDetail warrantDetail) {
    }

    /** The page switched to another tab (quote, overview ...): the page's value listener hands it on. */
    public void onTabChanged(String tab) {
    }

    private final StringCallback tabListener = this::onTabChanged;

    /** Quote callbacks and tab changes arrive only between attach and detach. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stockDetailInterface != null) {
            stockDetailInterface.addQuoteListener(this);
            stockDetailInterface.addValueListener(tabListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (stockDetailInterface != null) {
            stockDetailInterface.removeQuoteListener(this);
            stockDetailInterface.removeValueListener(tabListener);
        }
    }
}
