/*
 * Base view for stock detail page modules that takes the page's IStockDetailInterface from its
 * Context and listens for quotes only while attached to the window. Each pushed quote detail is
 * cached, but it reaches onQuoteDetailUpdated only while the view is visible, and it is replayed
 * when the view turns visible again. The page pushes settings such as style, divider, config and
 * share flags through setters, and the module answers through getters. Sharing goes to a warrant
 * dialog, a screenshot helper for the two flow child views, or a generic dialog. Most lifecycle
 * callbacks are empty hooks for subclasses.
 */
package com.melritec.market.mvp.ui.widget.stockDetail;

import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.melritec.android.mdmarket.export.viewmodel.OverViewFragmentTabViewModel;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.common.uiLib.listener.ImageLoadListener;
import com.melritec.common.utils.ViewVisibilityUtil;
import com.melritec.common.utils.track.ShareTrackHelper;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.PadUtils;
import com.melritec.market.mvp.model.data.CombineChartDataCenter;
import com.melritec.market.mvp.ui.dialog.OverviewShareDialog2;
import com.melritec.market.mvp.ui.utils.stockshare.StockShareHelper;
import com.melritec.market.mvp.ui.widget.stockDetail.base.StockDetailModule;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.StockDetailFlowChildCapitalView;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.StockDetailFlowChildShortSellDataView;
import com.melritec.market.mvvm.utils.PathTitleUtils;

import appcontext.AppContextHolder;

import quotedetail.IStockDetailInterface;
import quote.detail.QuoteListener;
import quote.detail.StockQuote;

import share.ShareCallback;

import java.util.List;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteMarketTimeOuterClass;
import lb.quote.gateway.MarketClearOuterClass;

import skin.support.widget.SkinCompatLinearLayout;

public abstract class BaseStockDetailView extends SkinCompatLinearLayout implements QuoteListener, StockDetailModule {
    private LifecycleOwner lifecycleOwner;
    private FragmentManager fragmentManager;
    protected Unbinder unbinder;

    /**
     * Visibility as last seen by onVisibilityChanged. Starting at false makes the first visible
     * report replay the cached quote.
     */
    protected boolean wasVisible = false;
    protected String sensorModeName = "";
    protected JSONObject configJson;
    protected int style = 0;
    protected boolean hidden = false;
    private boolean needDivider;
    private long lastUpdateTime = 0;

    protected IStockDetailInterface stockDetailInterface;
    /**
     * Taken once in the constructor from the page. It stays null when the Context is not an
     * IStockDetailInterface.
     */
    protected StockQuote securityInfoProvider;
    protected StockDetail stockDetail;
    /**
     * Latest pushed quote detail, stored even while the view is hidden so that refreshWithQuote
     * can deliver it later.
     */
    protected OSLQuoteDetail.QuoteDetail quoteDetail;

    private boolean shareNoSecurity;

    public BaseStockDetailView(Context context) {
        this(context, null);
    }

    public BaseStockDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Only a Context that implements IStockDetailInterface links the view to a page. Otherwise the
     * page fields stay null, getCounterID returns "" and no quote listener is added. onInit runs
     * inside this super constructor, so field initializers of a subclass have not run yet when it
     * is called.
     */
    public BaseStockDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof IStockDetailInterface) {
            stockDetailInterface = (IStockDetailInterface) context;
            stockDetail = stockDetailInterface.getStockDetail();
            securityInfoProvider = stockDetailInterface.getQuoteSnapshot();
        }
        onInit();
    }

    /**
     * Picks the share path in shareInternal: these two types take a screenshot through
     * StockShareHelper instead of opening the overview dialog.
     */
    private boolean isFlowChildView() {
        return this instanceof StockDetailFlowChildCapitalView || this instanceof StockDetailFlowChildShortSellDataView;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void hide() {
        hidden = true;
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onMarketClear(MarketClearOuterClass.MarketClear marketClear) {

    }

    @Override
    public void onPause() {

    }

    public boolean isNeedDivider() {
        return needDivider;
    }

    @Override
    public boolean isShareNoSecurity() {
        return shareNoSecurity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onVisibilityChanged() {
        // Acts only on a change from not visible to visible. A view that stays visible gets no
        // repeat delivery from here, since onQuoteDetail already delivers to it.
        if (!wasVisible && ViewVisibilityUtil.isVisible(this)) {
            refreshWithQuote();
        }
        wasVisible = ViewVisibilityUtil.isVisible(this);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onEvent(Object o, String str) {

    }

    @Override
    public void onHideConfigChanged(boolean isHideConfig) {

    }

    @Override
    public void show2() {
        hidden = false;
    }

    protected String getCounterID() {
        // Returns "" before a page is found or after release().
        return stockDetailInterface != null ? stockDetailInterface.getCounterId() : "";
    }

    @Override
    public IStockDetailInterface getIStockDetailInterface() {
        return stockDetailInterface;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams layoutParams = super.getLayoutParams();
        // The 8dp bottom margin is written into the params object itself each time the params are
        // read, and only for LinearLayout params. Other layout types get no margin.
        if (needDivider) {
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dp2px(8f);
            }
        }
        return layoutParams;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    @Override
    public String getSensorModeName() {
        return sensorModeName;
    }

    @Override
    public List<View> getShareHideViews() {
        return null;
    }

    /**
     * The whole module is captured by default. Subclasses can return a smaller view for the share
     * image.
     */
    protected View getShareView() {
        return this;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public StockQuote getiBaseSecurityInfoProvide() {
        return securityInfoProvider;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * The ViewModel is scoped to the activity, so every module in the same FBaseActivity registers
     * with one instance. Any other Context does nothing.
     */
    protected void bindOverviewViewModel() {
        Context context = getContext();
        if (context instanceof FBaseActivity) {
            OverViewFragmentTabViewModel overViewFragmentTabViewModel = new ViewModelProvider(((FBaseActivity) context)).get(OverViewFragmentTabViewModel.class);
            overViewFragmentTabViewModel.registerModule(this);
        }
    }

    /**
     * Once the page is cleared, getCounterID returns "", shareCounter builds no callback, and a
     * later detach skips removeQuoteListener.
     */
    @Override
    public void release() {
        stockDetailInterface = null;
    }

    public void onInit() {

    }

    @Override
    public void onCombineChartData(String combineSymbol, String periodStr, boolean isLevel, CombineChartDataCenter.ICombineChartData combineChartData) {

    }

    @Override
    public void refreshData() {

    }

    /**
     * Does nothing until the first quote detail has arrived.
     */
    public void refreshWithQuote() {
        if (quoteDetail != null) {
            onQuoteDetailUpdated(quoteDetail);
        }
    }

    @Override
    public void onStockDetail(StockDetail stockDetail) {
        // A null detail is ignored and the previous one stays. A new one triggers updateDetail for
        // the current counter.
        if (stockDetail != null) {
            this.stockDetail = stockDetail;
            updateDetail(getCounterID());
        }
    }

    /** Subclass hook: the page's stock detail changed. */
    public void updateDetail(String counterID) {
        // loadDetail runs before setCounterId, so subclasses that use either name get the new
        // stockDetail.
        loadDetail(counterID);
        setCounterId(counterID);
    }

    /** Subclass hook (another name modules use): the counter whose detail the page now holds. */
    public void setCounterId(String counterId) {
    }

    /** Subclass hook: the view is attached to the page and may load its data. */
    protected void onViewInitialized() {
    }

    @Override
    public void onOptionPrice(QuoteOptionPriceOuterClass.QuoteOptionPrice optionPrice) {
        onOptionPriceUpdated(optionPrice);
    }

    /** Subclass hook: an option price push of the page's counter. */
    public void onOptionPriceUpdated(QuoteOptionPriceOuterClass.QuoteOptionPrice optionPrice) {
    }

    /** Subclass hook (the other name modules use): reload from the page's held details. */
    public void loadDetail(String counterID) {
    }

    @Override
    public void onSubMarketTime(QuoteMarketTimeOuterClass.QuoteMarketTime.SubMarketTime subMarketTime) {

    }

    public void onQuoteDetailUpdated(OSLQuoteDetail.QuoteDetail quoteDetail) {

    }

    @Override
    public void onQuoteDetail(OSLQuoteDetail.QuoteDetail quoteDetail) {
        // Caching comes before the visibility check, so a push that arrives while hidden is not
        // lost.
        this.quoteDetail = quoteDetail;
        if (ViewVisibilityUtil.isVisible(this)) {
            onQuoteDetailUpdated(quoteDetail);
        }
    }

    @Override
    public void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void setNeedDivider(boolean isNeedDivider) {
        this.needDivider = isNeedDivider;
    }

    @Override
    public void setShareNoSecurity(boolean shareNoSecurity) {
        this.shareNoSecurity = shareNoSecurity;
    }

    @Override
    public void setStyle(int style) {
        this.style = style;
    }

    public void share(ShareCallback shareCallback, ImageLoadListener imageLoadListener) {
        // Plain sharing: isShare is false and no extra string is passed.
        shareInternal(shareCallback, false, null, imageLoadListener);
    }

    public void shareCounter() {
        ShareCallback shareCallback = null;
        // Both the page and the quote snapshot are needed to name the counter. Without them the
        // share goes ahead with a null callback.
        if (stockDetailInterface != null && securityInfoProvider != null) {
            shareCallback = ShareTrackHelper.createShareInfo("个股详情（模块分享）", "股票", stockDetailInterface.getCounterId());
            shareCallback.counter_id = stockDetailInterface.getCounterId();
            shareCallback.stockName = securityInfoProvider.getStockName();
        }
        share(shareCallback, null);
    }

    public void shareInternal(ShareCallback shareCallback, boolean isShare, String any, ImageLoadListener imageLoadListener) {
        // Warrant counters get the warrant dialog only when the page has a WarrantDetail and the
        // current activity is usable. Otherwise they fall through to the generic path below.
        if (stockDetailInterface != null && QuoteUtils.isWarrant(stockDetailInterface.getCounterId())) {
            WarrantDetail warrantDetail = stockDetailInterface.getWarrantDetail();
            // The current activity is later cast to AppCompatActivity, so this path expects the
            // top activity to be one.
            if (null != warrantDetail && AppContextHolder.getCurrentActivity() != null && PadUtils.isActivityAvailable(AppContextHolder.getCurrentActivity())) {
                OverviewShareDialog2 overviewShareDialog = new OverviewShareDialog2(getShareView(), stockDetail, warrantDetail, imageLoadListener, shareCallback);
                overviewShareDialog.show(((AppCompatActivity) AppContextHolder.getCurrentActivity()).getSupportFragmentManager());
                return;
            }
        }
        // With no stockDetail nothing is shown at all.
        if (stockDetail != null && AppContextHolder.getCurrentActivity() != null && PadUtils.isActivityAvailable(AppContextHolder.getCurrentActivity())) {
            if (isFlowChildView()) {
                // The helper is made on the first flow child share and reused, so it keeps the
                // counter, snapshot and page it was built with.
                if (shareHelper == null) {
                    shareHelper = new StockShareHelper((FBaseActivity) AppContextHolder.getCurrentActivity(), getCounterID(), securityInfoProvider, stockDetailInterface);
                }
                shareHelper.captureAndShare(this);
            } else {
                OverviewShareDialog2 overviewShareDialog = new OverviewShareDialog2(getShareView(), stockDetail, imageLoadListener, shareCallback, isShare);
                overviewShareDialog.show(((AppCompatActivity) AppContextHolder.getCurrentActivity()).getSupportFragmentManager());
            }
        }
    }

    /**
     * Created lazily in shareInternal and used only by flow child views.
     */
    private StockShareHelper shareHelper;

    public void shareFlowDetail(String symbol, int type) {
        share(PathTitleUtils.INSTANCE.buildFlowShareInfo(symbol, stockDetail, type), null);
    }

    public void shareStockDetail(ImageLoadListener imageLoadListener) {
        ShareCallback shareCallback = null;
        if (stockDetail != null) {
            // Without stockDetail the callback stays null. shareInternal then shows nothing unless
            // this is a warrant with a WarrantDetail.
            shareCallback = PathTitleUtils.INSTANCE.buildStockShareInfo(stockDetail);
        }
        share(shareCallback, imageLoadListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added before the subclass hooks run, so onAttach and onViewInitialized
        // can rely on pushes arriving.
        if (stockDetailInterface != null) {
            stockDetailInterface.addQuoteListener(this);
        }
        onAttach();
        onViewInitialized();
    }

    /** Subclass hooks: attached to / detached from the window. */
    public void onAttach() {

    }

    public void onDetach() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is removed before onDetach. If release() already cleared the page, this
        // removal is skipped.
        if (stockDetailInterface != null) {
            stockDetailInterface.removeQuoteListener(this);
        }
        onDetach();
    }
}
