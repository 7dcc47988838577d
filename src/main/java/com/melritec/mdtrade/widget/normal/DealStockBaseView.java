/*
 * Base for deal-form views that share a DealStockInterface. Setting the interface stores it and
 * its lifecycle owner, runs the subclass's initViews, hands over the view model at once if it is
 * already ready, and registers the view as a callback. Attaching the view to a window adds that
 * registration and detaching removes it. The accessors return null, false or an empty string while
 * no interface has been set.
 */
package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleOwner;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import dealstock.DealStockCallback;
import deal.DealStockInterface;

/**
 * 交易核心模块 DealBaseView,用于交易的核心
 */

public abstract class DealStockBaseView extends DebounceBaseView implements DealStockCallback {

    /**
     * Null until setDealStockInterface receives a non-null interface.
     */
    protected DealStockInterface dealInterface;

    /**
     * Receives action messages from subclasses, such as the button steps.
     */
    protected DealStockCallback watcher;

    @Nullable
    protected LifecycleOwner lifecycleOwner;

    public DealStockBaseView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public DealStockBaseView(Context context) {
        this(context, null);
    }

    public DealStockBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * viewmodel 准备好
     */
    protected void onViewModelReady(StockDealViewModel viewModel, @Nonnull LifecycleOwner lifecycleOwner) {

    }

    /**
     * 当前是否是交易时间
     *
     * @return boolean
     */
    public boolean isTrading() {
        // False when there is no view model or the trading live data holds no value yet.
        return getStockDealViewModel() == null ? false : Boolean.TRUE.equals(getStockDealViewModel().getTradingLiveData().getValue());
    }

    public LifecycleOwner getBaseViewLifecycleOwner() {
        return lifecycleOwner;
    }

    public String getCounterId() {
        if (dealInterface == null) {
            return "";
        }
        return dealInterface.getCounterId();
    }

    @Nullable
    public DealInfoBean getDealInfoBean() {
        return dealInterface == null ? null : dealInterface.getDealInfo();
    }

    @Nullable
    public StockDealViewModel getStockDealViewModel() {
        return dealInterface == null ? null : dealInterface.getViewModel();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (dealInterface != null) {
            dealInterface.addCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dealInterface != null) {
            dealInterface.removeCallback(this);
        }
    }

    public void setDealStockInterface(DealStockInterface dealInterface) {
        // A null argument is ignored, and the current interface stays in place.
        if (dealInterface == null) {
            return;
        }
        // A view moved to another interface stops hearing the one it leaves.
        if (this.dealInterface != null && this.dealInterface != dealInterface) {
            this.dealInterface.removeCallback(this);
        }
        this.dealInterface = dealInterface;
        this.lifecycleOwner = dealInterface.getLifecycleOwner();
        // initViews runs on every call, even when the same interface is set again.
        initViews();
        // The view model is delivered here only if it is ready and a lifecycle owner exists; this
        // method makes no later call for it.
        if (dealInterface.isViewModelReady() && lifecycleOwner != null) {
            onViewModelReady(this.dealInterface.getViewModel(), lifecycleOwner);
        }
        dealInterface.addCallback(this);
    }

    public void setWatcher(DealStockCallback watcher) {
        this.watcher = watcher;
    }
}
