/*
 * Shows a full-screen landscape detail page for one instrument, identified by the routed
 * counterId. It picks a presenter by counter type, loads the detail and subscribes to quotes.
 * Quote and detail callbacks are passed on to every registered QuoteListener, and detail callbacks
 * also go to one template-specific parameter panel held in flParams. A registered orientation
 * observer ends the page when the device turns to portrait, either by finishing or by reopening
 * the portrait detail route. The resumed and firstResume flags link the lifecycle callbacks to
 * that observer and to chart start-up. initViews relies on the presenter that initParams has
 * already created.
 */
package com.melritec.market.mvp.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.mdmarket.export.util.ChartViewIdUtils;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.common.quoteCenter.subcribe.QuoteSubscribeManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.common.router.ServiceRouter;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.stutusbar.NotchUtils;
import com.melritec.core.uitls.stutusbar.StatusBarUtils;
import com.melritec.lib.lbcharts.ChartsManager;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.presenter.OptionDetailPresenter;
import com.melritec.market.mvp.presenter.StockDetailPresenter;
import com.melritec.market.mvp.presenter.UnQuoteDetailPresenter;
import com.melritec.market.mvp.ui.fragment.TransactionFragment;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailQuoteFragment;
import com.melritec.market.mvp.ui.widget.StockDetailLbMinuteKlineHorizontalViewOpenGL;
import com.melritec.market.mvp.ui.widget.stockDetail.param.hor.BaseStockDetailParam;
import com.melritec.market.mvp.ui.widget.stockDetail.param.hor.StockDetailParamHorBullBear;
import com.melritec.market.mvp.ui.widget.stockDetail.param.hor.StockDetailParamHorDLC;
import com.melritec.market.mvp.ui.widget.stockDetail.param.hor.StockDetailParamHorIX;
import com.melritec.market.mvp.ui.widget.stockDetail.param.hor.StockDetailParamHorInline;
import com.melritec.market.mvp.ui.widget.stockDetail.param.hor.StockDetailParamHorOption;
import com.melritec.market.mvp.ui.widget.stockDetail.param.hor.StockDetailParamHorStEtf;
import com.melritec.market.mvp.ui.widget.stockDetail.param.hor.StockDetailParamHorVAHK;
import com.melritec.market.mvp.ui.widget.stockDetail.param.hor.StockDetailParamHorWarrant;
import com.melritec.market.mvvm.entity.UnQuoteDetail;
import com.melritec.market.util.LandscapeUtil;
import com.melritec.watchlist.export.manager.OrientationManager;

import appcontext.AppContextHolder;

import detailhost.DetailHost;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import quote.detail.QuoteListener;
import quote.detail.StockDetailView;
import quote.detail.StockQuote;
import quote.detail.StringCallback;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteMarketTimeOuterClass;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.MarketClearOuterClass;
import lb.quote.gateway.OptionDetailResponseOuterClass;

import viewhost.ViewHost;

@SuppressLint("NonConstantResourceId")
@Route(path = "/stock/detail/horizontal")
public class DynamicStockDetailHorizontalActivity extends FBaseActivity implements
        StockDetailView, QuoteListener, DetailHost, ViewHost {
    private static final String TAG = "DynamicStockDetailHorizontalActivity";
    /**
     * Used only to write a log entry from onDestroy when a presenter exists.
     */
    IVolcengineService volcengineService = ServiceRouter.getVolcengineService();

    @BindView(R2.id.flParams)
    FrameLayout flParams;
    @BindView(R2.id.ivClose)
    ImageView ivClose;
    /**
     * Routed extra, empty by default; it chooses the presenter type and market restriction, and it
     * is passed on when the portrait detail is reopened.
     */
    @Autowired(name = "counterId")
    public String counterId = "";
    /**
     * A value of 0 means rotating to portrait just finishes this page and finish plays the rotate
     * transition; any other value reopens the portrait detail route on rotation. getPriceScale
     * also returns it.
     */
    @Autowired(name = "sourceId")
    public int sourceId = 0;

    @BindView(R2.id.lottie_refresh)
    LottieAnimationView lottie_refresh;
    @BindView(R2.id.stockDetailLbMinuteKlineHorizontalView)
    StockDetailLbMinuteKlineHorizontalViewOpenGL stockDetailLbMinuteKlineHorizontalView;
    @BindView(R2.id.consLayout_container)
    ConstraintLayout consLayout_container;

    /**
     * Set only in initViews on cutout or notch screens; elsewhere it stays 0, so the landscape
     * right padding in onConfigurationChanged is then 0.
     */
    private int statusBarHeight;
    /**
     * 是否正在刷新
     */
    private boolean refreshing;
    private StockDetailPresenter presenter;
    /**
     * Computed once in initPresenter from counterId and reported through isRealtime.
     */
    private boolean boardFlag;
    /**
     * 行情观察者
     */
    private List<QuoteListener> stockDataWatchers = new CopyOnWriteArrayList<>();

    /**
     * The first onResume starts the chart; every later onResume reloads the detail instead.
     */
    private boolean firstResume = true;
    /**
     * Returned by the orientation observer's isInterceptingDirection; set true in onResume and on
     * a landscape configuration, and false in onPause and on a portrait configuration.
     */
    private boolean resumed = false;

    /**
     * 40dp, used as the left padding in landscape and as the top padding in portrait.
     */
    private final int paddingPx = DensityUtils.dp2px(40.0F);


    /**
     * Registered on the application context in onCreate and unregistered in onDestroy. It makes
     * the chart visible again on any landscape configuration, which undoes the GONE that finish
     * sets.
     */
    private ComponentCallbacks configurationCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(@NonNull Configuration configuration) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                stockDetailLbMinuteKlineHorizontalView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLowMemory() {

        }
    };

    /**
     * Reacts only to a confirmed direction; direction changes that are still in progress are
     * ignored.
     */
    private OrientationManager.OrientationObserver orientationListener = new OrientationManager.OrientationObserver() {
        @Override
        public boolean isInterceptingDirection() {
            return resumed;
        }

        @Override
        public void onDirectionConfirmed(@NonNull OrientationManager.ScreenDirection direction) {

            // Both portrait directions are handled the same way; landscape confirmations do
            // nothing.
            if (direction == OrientationManager.ScreenDirection.PORTTAIT_REVERSE || direction == OrientationManager.ScreenDirection.PORTTAIT) {
                // The observer is removed before finishing, so further portrait confirmations
                // cannot trigger a second finish.
                if (sourceId == 0) {
                    unregisterAndFinish();
                } else {
                    // On landscape-only configurations the page stays open. Otherwise the portrait
                    // detail opens with source 0, and then this page finishes.
                    if (!LandscapeUtil.isLandscapeOnly()) {
                        AppRoutes.INSTANCE.openStockDetailWithSource(0, counterId, 1, "quote").build().navigation();
                        finish();
                    }
                }
            }
        }

        @Override
        public void onDirectionChanged(@NonNull OrientationManager.ScreenDirection direction) {
        }
    };


    /**
     * Option counters are checked first, then unquoted ones, with the plain stock presenter as the
     * fallback. All three receive this activity as both the view and the quote listener.
     */
    private void initPresenter() {

        if (QuoteUtils.isOptionCounter(counterId)) {
            presenter = new OptionDetailPresenter(counterId, this, this);
        } else if (QuoteUtils.isUnQuoteCounter(counterId)) {
            presenter = new UnQuoteDetailPresenter(counterId, this, this);
        } else {
            presenter = new StockDetailPresenter(counterId, this, this);
        }
        boardFlag = QuoteUtils.isBoardCounter(counterId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_detail_horizontal;
    }

    /**
     * Left empty so the base default is skipped; insets are handled by the manual padding in
     * initViews and onConfigurationChanged.
     */
    @Override
    protected void setFitsSystemWindows() {
        //不进行默认实现
    }

    @Override
    protected void initParams() {
        initPresenter();
    }

    @Override
    protected void initViews() {
        // On cutout screens the right side is padded by the status bar height, falling back to
        // 38dp when the reported height is 0 or negative.
        if (StatusBarUtils.hasCutout(this, this.getWindow()) || NotchUtils.isNotchScreen()) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            if (statusBarHeight <= 0) {
                statusBarHeight = DensityUtils.dp2px(38f);
            }
            consLayout_container.setPadding(paddingPx, 0, statusBarHeight, 0);
        }

        // Hides the status bar and lets the layout extend past the window bounds;
        // onConfigurationChanged and finish undo these flags for portrait.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        stockDetailLbMinuteKlineHorizontalView.setLifecycleOwner(this);

        // Needs the presenter from initParams. Detail loading starts before the quote
        // subscription.
        presenter.loadDetail(false);
        presenter.subscribe();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The manual refresh button appears only for restricted markets; taps made while an
        // animation is running are ignored.
        if (AppConfigManager.getInstance().isMarketRestricted(QuoteUtils.getMarket(counterId))) {
            lottie_refresh.setVisibility(View.VISIBLE);
            lottie_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshing) {
                        return;
                    }
                    lottie_refresh.playAnimation();
                    refresh();
                }
            });
            // The refreshing flag follows the animation: it turns true once the fraction passes 0
            // and false at exactly 1. For example, a tap at fraction 0.4 is dropped, and a tap
            // after the run finishes refreshes again.
            lottie_refresh.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedFraction() == 1f) {
                        refreshing = false;
                    } else if (animation.getAnimatedFraction() > 0) {
                        refreshing = true;
                    }
                }
            });
        } else {
            lottie_refresh.setVisibility(View.GONE);
        }

        // Removed again in unregisterAndFinish and in onDestroy.
        OrientationManager.INSTANCE.addObserver(orientationListener);

        // Also called from every detail callback. If the template has no match yet, nothing is
        // added and a later call retries.
        addParamView();

    }


    /**
     * Adds the landscape parameter panel that matches the quote template, once.
     */
    private void addParamView() {
        // The child-count check keeps at most one panel. Once a panel is added, later calls with a
        // different template leave it unchanged.
        if (flParams.getChildCount() == 0) {
            int tpl = presenter.getTpl();
            // Templates 13, 14, 1 and 2 all use the same stock/ETF panel; any value not listed
            // here adds no panel.
            if (tpl == 13 || tpl == 14) {
                flParams.addView(new StockDetailParamHorStEtf(getContext(), null));
                return;
            }
            if (tpl == 32) {
                flParams.addView(new StockDetailParamHorBullBear(getContext(), null));
                return;
            }
            if (tpl == 33) {
                flParams.addView(new StockDetailParamHorInline(getContext(), null));
                return;
            }
            if (tpl == 31) {
                flParams.addView(new StockDetailParamHorWarrant(getContext(), null));
                return;
            }
            if (tpl == 20) {
                flParams.addView(new StockDetailParamHorOption(getContext(), null));
                return;
            }
            if (tpl == 35) {
                flParams.addView(new StockDetailParamHorVAHK(getContext(), null));
                return;
            }
            if (tpl == 1 || tpl == 2) {
                flParams.addView(new StockDetailParamHorStEtf(getContext(), null));
                return;
            }
            if (tpl == 3) {
                flParams.addView(new StockDetailParamHorDLC(getContext(), null));
                return;
            }
            // Templates 4, 5 and 6 share the IX panel.
            if (tpl == 4 || tpl == 5 || tpl == 6) {
                flParams.addView(new StockDetailParamHorIX(getContext(), null));
                return;
            }
        }
    }

    /**
     * 停止监听
     */
    public void unregisterAndFinish() {
        // Removes the observer first so portrait confirmations that arrive while finishing are not
        // handled again.
        OrientationManager.INSTANCE.removeObserver(orientationListener);
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open transaction fragment is closed with its own callback rather than finishing the
        // page. If the tagged fragment is not a TransactionFragment, back does nothing.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("transaction");
        if (fragment != null) {
            if (fragment instanceof TransactionFragment) {
                ((TransactionFragment) fragment).closeWithCallback(() -> removeFragmentAndRestore(fragmentManager, fragment));
            }
        } else {
            finish();
        }
    }

    private Unit removeFragmentAndRestore(FragmentManager manager, Fragment fragment) {
        // After the fragment is removed, landscape is requested again so the page goes back to its
        // own orientation.
        manager.beginTransaction().remove(fragment).commit();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return null;
    }

    @Override
    public FragmentManager getChildFragmentManager2() {
        return getSupportFragmentManager();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape reapplies the cutout padding and the full-screen flags, and it makes the
        // orientation observer intercept again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            consLayout_container.setPadding(paddingPx, 0, statusBarHeight, 0);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            resumed = true;

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            consLayout_container.setPadding(0, paddingPx, 0, 0);
            resumed = false;
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is off, so only back, the close button, or rotation can leave this page.
        setSwipeBackEnable(false);
        // Registered on the application context so configuration changes still arrive through it;
        // onDestroy must unregister it.
        AppContextHolder.getContext().registerComponentCallbacks(configurationCallbacks);
    }


    @Override
    protected void onDestroy() {

        // Stops quote delivery to this activity before the presenter unsubscribes and the chart is
        // destroyed.
        QuoteDataCenter.getInstance().unregisterObserver(this);
        QuoteSubscribeManager.getInstance().unregister(this);
        OrientationManager.INSTANCE.removeObserver(orientationListener);
        super.onDestroy();
        AppContextHolder.getContext().unregisterComponentCallbacks(configurationCallbacks);

        if (presenter != null) {
            volcengineService.log("QuoteScribeLog", "DynamicStockDetailHorizontalActivity onDestroy");
            presenter.unsubscribe();
            presenter.destroy();
        }
        stockDetailLbMinuteKlineHorizontalView.destroy();
        // 释放资源
        int chartViewId = ChartViewIdUtils.getChartViewId(toString());
        // The chart id is keyed by this activity's toString(), the same string getPageTag returns.
        // The chart and the id mapping are released for this instance.
        ChartsManager.getInstance().releaseChart(chartViewId);
        ChartViewIdUtils.releaseChartViewId(toString());

    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so the orientation observer stops intercepting as soon as
        // the page leaves the foreground.
        resumed = false;
        super.onPause();
        // The wealth service is hidden while paused and shown again in onResume.
        AppRoutes.INSTANCE.openWealthService().build().navigation()
                .setWealthVisible(false);
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        // Later resumes reload the detail with the same non-forced load that initViews used.
        if (!firstResume) {
            refresh();
        }
        // The chart is set up once, on the first resume only.
        if (firstResume) {
            stockDetailLbMinuteKlineHorizontalView.initChart();
        }
        firstResume = false;
        if (stockDetailLbMinuteKlineHorizontalView != null) {
            stockDetailLbMinuteKlineHorizontalView.onHostResume();
        }
        AppRoutes.INSTANCE.openWealthService().build().navigation()
                .setWealthVisible(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (stockDetailLbMinuteKlineHorizontalView != null) {
            stockDetailLbMinuteKlineHorizontalView.onHostStart();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stockDetailLbMinuteKlineHorizontalView != null) {
            stockDetailLbMinuteKlineHorizontalView.onHostStop();
        }
    }

    @Override
    public boolean isCleanSaveStateWhenSizeLarge() {
        return true;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return null;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public String getPageTag() {
        return toString();
    }

    @Override
    public StockDetail getStockDetail() {
        return presenter.getStockDetail();
    }

    @Override
    public String getCounterId() {
        return counterId;
    }

    @Override
    public String getStockSymbol() {
        return null;
    }

    @Override
    public OptionDetailResponseOuterClass.OptionDetailResponse getOptionDetail() {
        return presenter.getOptionDetail();
    }

    @Override
    public UnQuoteDetail getUnQuoteDetail() {
        return presenter.getUnQuoteDetail();
    }

    @Override
    public WarrantDetail getWarrantDetail() {
        return presenter.getWarrantDetail();
    }

    @Override
    public DynamicStockDetailQuoteFragment getDetailFragment() {
        return null;
    }

    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    public String getFlag() {
        return null;
    }

    @Override
    public int getPriceScale() {
        return sourceId;
    }

    @Override
    public boolean isRealtime() {
        return boardFlag;
    }

    /**
     * The presenter itself serves as the quote snapshot.
     */
    @Override
    public StockQuote getQuoteSnapshot() {
        return presenter;
    }

    @Override
    public FragmentManager getActivityFragmentManager() {
        return null;
    }

    @Override
    public void refresh() {
        presenter.loadDetail(false);
    }

    /**
     * Duplicates are ignored. The copy-on-write list lets a listener remove itself during a
     * dispatch loop without breaking the iteration.
     */
    @Override
    public void addQuoteListener(QuoteListener iStockDataWatcher) {
        if (!stockDataWatchers.contains(iStockDataWatcher)) {
            stockDataWatchers.add(iStockDataWatcher);
        }
    }

    @Override
    public void removeQuoteListener(QuoteListener iStockDataWatcher) {
        stockDataWatchers.remove(iStockDataWatcher);
    }

    @Override
    public void addValueListener(StringCallback stringCallback) {
    }

    @Override
    public void removeValueListener(StringCallback stringCallback) {

    }

    /**
     * Listeners are notified first; then the panel is created if it is still missing and given the
     * same detail.
     */
    @Override
    public void onStockDetailInited(StockDetail stockDetail) {
        LogUtils.info(TAG, "onStockDetailInited stockDataWatchers.size() = " + stockDataWatchers.size());

        for (QuoteListener iStockDataWatcher : stockDataWatchers) {
            iStockDataWatcher.onStockDetail(stockDetail);
        }
        addParamView();
        // Only the first child is fed, which is the single panel that addParamView allows.
        if (flParams.getChildCount() > 0) {
            View childAt = flParams.getChildAt(0);
            if (childAt instanceof BaseStockDetailParam) {
                ((BaseStockDetailParam) childAt).onStockDetail(stockDetail);
            }
        }
    }

    @Override
    public boolean isPriceVisible() {
        return presenter.isPriceVisible();
    }

    @Override
    public void onFlagChanged(boolean b) {

    }

    /**
     * Built lazily on the first call from the decimal count of the last done price at that moment.
     * Later calls reuse it even if that price changes.
     */
    DecimalFormat priceFormat = null;

    @Override
    public DecimalFormat getPriceFormat() {
        if (priceFormat == null) {
            // Goes through getQuoteSnapshot, so the presenter must already exist.
            priceFormat = NumberFormatUtils.getDecimalFormat(QuoteUtils.getDecimalCount(getQuoteSnapshot().getLastDone()));
        }

        return priceFormat;
    }

    /**
     * Passed on to listeners only; the parameter panel does not receive quote pushes.
     */
    @Override
    public void onStockQuoteDetail(StockDetail stockDetail, OSLQuoteDetail.QuoteDetail quoteDetail) {
        for (QuoteListener iStockDataWatcher : stockDataWatchers) {
            iStockDataWatcher.onStockQuoteDetail(stockDetail, quoteDetail);
        }
    }

    @Override
    public void onQuoteDetail(OSLQuoteDetail.QuoteDetail quoteDetail) {
        for (QuoteListener iStockDataWatcher : stockDataWatchers) {
            iStockDataWatcher.onQuoteDetail(quoteDetail);
        }
    }

    @Override
    public void onWarrantDetail(WarrantDetail warrantDetail) {
        for (QuoteListener iStockDataWatcher : stockDataWatchers) {
            iStockDataWatcher.onWarrantDetail(warrantDetail);
        }
        // Warrant details also create the panel if needed, the same way onStockDetailInited does.
        addParamView();
        if (flParams.getChildCount() > 0) {
            View childAt = flParams.getChildAt(0);
            if (childAt instanceof BaseStockDetailParam) {
                ((BaseStockDetailParam) childAt).onWarrantDetail(warrantDetail);
            }
        }
    }

    @Override
    public void onOptionDetail(OptionDetailResponseOuterClass.OptionDetailResponse optionDetail) {
        for (QuoteListener iStockDataWatcher : stockDataWatchers) {
            iStockDataWatcher.onOptionDetail(optionDetail);
        }

        // Option details follow the same path: listeners first, then the panel.
        addParamView();
        if (flParams.getChildCount() > 0) {
            View childAt = flParams.getChildAt(0);
            if (childAt instanceof BaseStockDetailParam) {
                ((BaseStockDetailParam) childAt).onOptionDetail(optionDetail);
            }
        }
    }

    /**
     * Option price, market time and market clear updates go only to the registered listeners.
     */
    @Override
    public void onOptionPrice(QuoteOptionPriceOuterClass.QuoteOptionPrice price) {
        for (QuoteListener iStockDataWatcher : stockDataWatchers) {
            iStockDataWatcher.onOptionPrice(price);
        }
    }

    @Override
    public void onSubMarketTime(QuoteMarketTimeOuterClass.QuoteMarketTime.SubMarketTime quoteMarketTime) {
        for (QuoteListener iStockDataWatcher : stockDataWatchers) {
            iStockDataWatcher.onSubMarketTime(quoteMarketTime);
        }
    }

    @Override
    public void onMarketClear(MarketClearOuterClass.MarketClear marketClear) {
        for (QuoteListener iStockDataWatcher : stockDataWatchers) {
            iStockDataWatcher.onMarketClear(marketClear);
        }

    }

    @Override
    public void onTypeChanged(int type) {
    }

    @Override
    public void onPageStateChanged(boolean isDrawer, int page, boolean isFull, boolean isLiveMode) {
    }

    @Override
    public void finish() {
        // The chart is hidden and the full-screen flags are cleared before super.finish, so the
        // page below is not left in full-screen mode.
        if(stockDetailLbMinuteKlineHorizontalView != null) {
            stockDetailLbMinuteKlineHorizontalView.setVisibility(View.GONE);
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.finish();
        // Only pages opened with source 0 use the rotate-out transition; others use the default.
        if(sourceId == 0){
            ((Activity)getContext()).overridePendingTransition(R.anim.rotate_out_in, R.anim.rotate_out_close);
        }
    }
}
