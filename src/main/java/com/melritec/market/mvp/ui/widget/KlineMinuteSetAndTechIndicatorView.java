/*
 * Wraps a horizontal chart toolbar row. It inflates its layout, binds the child views, and exposes
 * setters that the host uses to show or hide the minute and technical indicator selectors and the
 * statistics, cyq, overlay and drawing icons. setupWithStock must run first, because it stores the
 * symbol and market code that the dialogs, visibility rules and click handlers read, and it
 * attaches the drawing click listener. Toggles are kept in SharedPrefs or ChartSettingsStore and
 * posted through EventBusHelper so chart views can react. The host supplies market type and
 * drawing state through KlineTypeProvider and learns of finished overlays through
 * OverlayFinishListener.
 */
package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.utils.ActivityUtils;
import com.melritec.common.utils.FastClickUtils;
import com.melritec.common.utils.NumericViewIds;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.ui.dialog.LandOverlayResultDialog;
import com.melritec.market.mvp.ui.utils.FeatureSwitches;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.DrawColor;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.StockDetailDrawTypeDialog;
import com.melritec.market.mvp.ui.widget.stockDetail.draw.StockDetailDrawTypeDialogHorizontal;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartTrackUtils;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import eventbus.EventBusHelper;
import prefs.SharedPrefs;
import skin.support.widget.SkinCompatLinearLayout;

import chart.CyqOpenEvent;
import chartevent.StatisticsToggleEvent;

/**
 * 用于K线分钟线设置和技术指标Selector的封装
 */
public class KlineMinuteSetAndTechIndicatorView extends SkinCompatLinearLayout {
    /**
     * Child views are looked up by numeric ids once NumericViewIds.apply has run in the
     * constructor.
     */
    @BindView(11114)
    MinuteTechIndicatorSelectorHorizontalView mMinuteTechIndicatorSelectorView;
    @BindView(12033)
    TechIndicatorSelectorHorizontalView mTechIndicatorSelectorView;
    @BindView(12034)
    TechIndicatorSelectorHorizontalViewOpenGL mTechIndicatorSelectorViewOpengl;
    @BindView(10208)
    ImageView ivQuoteStatistics;
    @BindView(10205)
    ImageView ivQuoteCYQ;
    @BindView(9755)
    ImageView mOverlayEntrance;
    @BindView(14115)
    View mOverlayLine;
    @BindView(10087)
    ImageView ivDrawSetting;
    @BindView(14114)
    View view_split_cyq;
    @BindView(14116)
    View view_split_statistics;
    /**
     * Set by setupWithStock and null until then, which turns showOverlayDialog into a no-op.
     */
    private String stockSymbol;
    private String marketCode;
    /**
     * Whether statistics are offered for this stock; while it is false, taps on the statistics
     * icon change nothing.
     */
    private boolean quoteEnabled;
    /**
     * Must be set before the drawing icon is tapped, because onDrawSettingClick calls it without a
     * null check; the update methods just return while it is null.
     */
    private KlineTypeProvider klineTypeProvider;
    /**
     * Created once and reused, so repeated taps do not build new dialogs.
     */
    private StockDetailDrawTypeDialogHorizontal drawTypeDialog;
    private OverlayFinishListener overlayFinishListener;

    public KlineMinuteSetAndTechIndicatorView(Context context) {
        this(context, null);
    }

    public KlineMinuteSetAndTechIndicatorView(Context context, AttributeSet attrs) {
        // -1 is passed as the default style attribute.
        this(context, attrs, -1);
    }

    public KlineMinuteSetAndTechIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.market_kline_minute_set_and_tech_indicator_view, this, true);
        // Runs before ButterKnife.bind so that the numeric ids in the BindView annotations match
        // the inflated children.
        NumericViewIds.apply(this);
        ButterKnife.bind(this, this);

        // The drawing icon's listener is attached in setupWithStock instead, so that icon ignores
        // taps until then.
        ivQuoteStatistics.setOnClickListener(this::onStatisticsClick);
        ivQuoteCYQ.setOnClickListener(this::onCyqClick);
        mOverlayEntrance.setOnClickListener(this::onOverlayEntranceClick);
    }

    @SensorsDataInstrumented
    private void onOverlayEntranceClick(View v) {
        showOverlayDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDrawSettingClick(View v) {
        // For unsupported markets the tap is only tracked and nothing else happens.
        if (CommonConst.MarketFilter.isMarketUnsupported(klineTypeProvider.getMarketType())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The same icon acts as a toggle: when drawings exist it clears them, otherwise it opens
        // the drawing type picker.
        if (klineTypeProvider.hasDrawings()) {
            klineTypeProvider.clearDrawings();
        } else {
            showDrawTypeDialog();
        }
        // Tracking runs on every exit path, so each tap is recorded once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showDrawTypeDialog() {
        // Expects the context to be a FragmentActivity and returns early if that activity is
        // finishing or destroyed.
        FragmentActivity activity = (FragmentActivity) getContext();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (drawTypeDialog == null) {
            drawTypeDialog = StockDetailDrawTypeDialogHorizontal.newInstance(true, stockSymbol);
        }
        // isAdded keeps the cached dialog from being shown twice; the draw event is tracked only
        // when the dialog actually opens.
        if (!drawTypeDialog.isAdded()) {
            drawTypeDialog.show(activity.getSupportFragmentManager(), StockDetailDrawTypeDialog.class.getSimpleName());
            ChartTrackUtils.trackDraw("横屏画线", stockSymbol);
        }
    }

    public void showOverlayDialog() {
        Context context = getContext();
        // Needs a live activity and both values stored by setupWithStock.
        if (!ActivityUtils.isActivityAlive(context) || stockSymbol == null || marketCode == null) return;

        // A fresh dialog is built on each call, unlike the cached drawing dialog.
        LandOverlayResultDialog dialog = LandOverlayResultDialog.newInstance(stockSymbol, marketCode, "");

        // The listener field is read when the dialog finishes, so a listener set after the dialog
        // opens still gets the callback.
        dialog.setOnFinishListener(() -> {
            if (overlayFinishListener != null) {
                overlayFinishListener.onOverlayFinish();
            }
        });

        if (context instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), LandOverlayResultDialog.class.getSimpleName());
        }
    }


    /**
     * 统计图标点击事件
     */
    @SensorsDataInstrumented
    private void onStatisticsClick(View v) {
        // Taps in quick succession are dropped, as is any tap while statistics are not offered.
        if (FastClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!quoteEnabled) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Flips the selected state. For example, an unselected icon becomes selected, shows the
        // highlighted image, saves true under the key that setupWithStock reads back, and posts
        // true.
        boolean selected = !ivQuoteStatistics.isSelected();
        ivQuoteStatistics.setSelected(selected);
        ivQuoteStatistics.setImageResource(selected ? R.mipmap.market_icon_quote_statistics : R.mipmap.market_icon_quote_statistics_normal);
        SharedPrefs.putBoolean("index_statistics_show_horizontal", selected);
        EventBusHelper.post(new StatisticsToggleEvent(selected));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 筹码图标点击事件
     */
    @SensorsDataInstrumented
    private void onCyqClick(View v) {
        if (FastClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Reads the stored flag before inverting it. The image is chosen from the old value, so a
        // chart that was expanded (true) gets the unselected icon after this tap.
        boolean cyqIsExpand = ChartSettingsStore.getInstance().isCyqExpand();
        ChartSettingsStore.getInstance().setCyqExpand(!cyqIsExpand);
        EventBusHelper.post(new CyqOpenEvent(!cyqIsExpand));
        ivQuoteCYQ.setImageResource(cyqIsExpand ? R.mipmap.market_icon_quote_cyq_unselected : R.mipmap.market_icon_quote_cyq_selected);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCyqVisible(boolean isVisible) {
        // The divider is hidden along with the icon so no separator is left standing alone.
        ivQuoteCYQ.setVisibility(isVisible ? VISIBLE : GONE);
        view_split_cyq.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void updateStatisticsVisibility(boolean isStatisticsContain, int viewVisibility) {
        this.quoteEnabled = isStatisticsContain;
        // Overrides the requested visibility. For example, a call with VISIBLE still hides the
        // icon when statistics are not contained or the symbol matches QuoteUtils.isStock or
        // isSupportJcp.
        if (!isStatisticsContain || QuoteUtils.isStock(stockSymbol) || QuoteUtils.isSupportJcp(stockSymbol)) {
            viewVisibility = GONE;
        }
        if (ivQuoteStatistics != null) {
            ivQuoteStatistics.setVisibility(viewVisibility);
        }
        if (view_split_statistics != null) {
            view_split_statistics.setVisibility(viewVisibility);
        }
    }

    /**
     * 刷新技术指标数据
     */
    public void refreshData() {
        // Only the OpenGL indicator selector is rebuilt.
        mTechIndicatorSelectorViewOpengl.rebuildIndicators();
    }

    public void setKlineTypeProvide(KlineTypeProvider klineTypeProvider) {
        this.klineTypeProvider = klineTypeProvider;
    }

    public void setMinuteTechIndicatorSelectorViewVisibility(int viewVisibility) {
        mMinuteTechIndicatorSelectorView.setVisibility(viewVisibility);
    }

    public void setOverlayFinishListener(OverlayFinishListener overlayFinishListener) {
        this.overlayFinishListener = overlayFinishListener;
    }

    public void setTechIndicatorSelectorViewVisibility(int viewVisibility) {
        // Like refreshData, this acts only on the OpenGL selector.
        mTechIndicatorSelectorViewOpengl.setVisibility(viewVisibility);
    }

    /**
     * 更新筹码图标
     */
    public void updateCyqVisibility(int viewVisibility) {
        // Does nothing until a KlineTypeProvider is set.
        if (klineTypeProvider == null) {
            return;
        }
        // Unsupported markets always hide the icon, whatever viewVisibility is. Otherwise
        // ChartsUtils.shouldShowCyq decides from the symbol, the requested visibility and the
        // market type.
        if (CommonConst.MarketFilter.isMarketUnsupported(klineTypeProvider.getMarketType())) {
            ivQuoteCYQ.setVisibility(GONE);
            return;
        }
        if (ChartsUtils.shouldShowCyq(stockSymbol, viewVisibility, klineTypeProvider.getMarketType())) {
            ivQuoteCYQ.setVisibility(VISIBLE);
        } else {
            ivQuoteCYQ.setVisibility(GONE);
        }
    }

    public void updateDrawSettingColor() {
        if (klineTypeProvider == null) {
            return;
        }
        // Three states: a fixed color for unsupported markets, the brand drawing color when
        // drawings exist, and no tint otherwise.
        if (CommonConst.MarketFilter.isMarketUnsupported(klineTypeProvider.getMarketType())) {
            ivDrawSetting.setColorFilter(Color.parseColor("#AFB3B6"));
        } else {
            if (klineTypeProvider.hasDrawings()) {
                ivDrawSetting.setColorFilter(Color.parseColor(DrawColor.BRAND.getColor()));
            } else {
                ivDrawSetting.clearColorFilter();
            }
        }
    }

    public void setupWithStock(String symbol,
                               boolean isStatisticsContain,
                               boolean isCyqContain, LifecycleOwner lifecycleOwner, String marketCode) {
        // The drawing icon's visibility follows the app config feature flag.
        if (AppConfigManager.getInstance().isFeatureEnabled("stock.charts.draw.shape")) {
            ivDrawSetting.setVisibility(VISIBLE);
        } else {
            ivDrawSetting.setVisibility(GONE);
        }
        // These fields are stored before updateStatisticsVisibility runs, because it reads
        // stockSymbol.
        this.stockSymbol = symbol;
        this.marketCode = marketCode;
        this.quoteEnabled = isStatisticsContain;
        updateDrawSettingColor();
        ivDrawSetting.setOnClickListener(this::onDrawSettingClick);
        // Stocks and symbols without statistics hide the icon. Otherwise the saved selection is
        // restored before the icon is shown.
        if (!isStatisticsContain || QuoteUtils.isStock(stockSymbol)) {
            updateStatisticsVisibility(isStatisticsContain, GONE);
        } else {
            boolean selected = SharedPrefs.getBoolean("index_statistics_show_horizontal", false);
            ivQuoteStatistics.setSelected(selected);
            if (selected) {
                ivQuoteStatistics.setImageResource(R.mipmap.market_icon_quote_statistics);
            } else {
                ivQuoteStatistics.setImageResource(R.mipmap.market_icon_quote_statistics_normal);
            }
            // updateStatisticsVisibility may still hide the icon when isSupportJcp matches.
            updateStatisticsVisibility(isStatisticsContain, VISIBLE);
        }
        // Visibility is set directly from isCyqContain here; updateCyqVisibility can later change
        // it based on the market type.
        setCyqVisible(isCyqContain);

        FeatureSwitches.Companion companion = FeatureSwitches.Companion;
        // The overlay entrance and its divider line are shown or hidden together.
        if (companion.isStockOverlayEnabled()) {
            mOverlayEntrance.setVisibility(VISIBLE);
            mOverlayLine.setVisibility(VISIBLE);
        } else {
            mOverlayEntrance.setVisibility(GONE);
            mOverlayLine.setVisibility(GONE);
        }
    }

    /**
     * Implemented by the host chart to report market type and drawing state. clearDrawings is
     * called when the drawing icon is tapped while drawings exist.
     */
    public interface KlineTypeProvider {
        int getMarketType();

        boolean hasDrawings();

        void clearDrawings();
    }

    /**
     * Called when the overlay dialog reports that it has finished.
     */
    public interface OverlayFinishListener {
        void onOverlayFinish();
    }

}
