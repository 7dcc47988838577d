/*
 * Shows a cash-flow chart card with three capsule tabs: operating, investing and financing cash.
 * The view inflates its layout and binds the tab bar and chart. It preselects the first tab and
 * styles itself as a rounded, padded card. A tab tap maps the tab's index to the chart type at the
 * same position. Report data is passed straight to the chart view through updateChartData.
 */
package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.CapsuleMenuView;
import com.melritec.common.utils.DrawableUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;
import com.melritec.market.R2;

import appcontext.AppContextHolder;

import java.util.Arrays;

import skin.support.widget.SkinCompatLinearLayout;

public class FinancialReportView extends SkinCompatLinearLayout {


    @BindView(R2.id.capsuleTitleView)
    CapsuleMenuView capsuleTitleView;
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.reportChartView)
    FinancialReportChartView reportChartView;

    /**
     * 现金流选项卡名称
     */
    private final String[] tabNames = new String[]{
            AppContextHolder.getContext().getString(R.string.market_financial_operating_cash_chart_name_tab) // 经营活动产生的现金流量净额
            , AppContextHolder.getContext().getString(R.string.market_financial_investing_cash_chart_name_tab) // 投资活动产生的现金流量净额
            , AppContextHolder.getContext().getString(R.string.market_financial_financing_cash_chart_name_tab) // 筹资活动产生的现金流量净额
    };

    /**
     * 选项卡对应图表类型
     */
    private final String[] chartTypes = new String[]{
            "operating_cash" // 经营活动产生的现金流量净额
            , "investing_cash" // 投资活动产生的现金流量净额
            , "financing_cash" // 筹资活动产生的现金流量净额
    };

    public FinancialReportView(Context context) {
        this(context, null);
    }

    public FinancialReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinancialReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The capsule callback's index reads both tabNames and chartTypes, so the two arrays must keep
     * the same length and order. For example, index 1 tracks the investing tab name and selects
     * "investing_cash". An index past either array throws. The tracker event is sent before the
     * chart switches.
     */
    private void onTabSelected(int index) {
        LbTrackerManager.trackEvent("80000", 50, tabNames[index]);
        reportChartView.setChartType(chartTypes[index]);
    }

    private void initView() {
        // Field initializers have already run by this point because they run right after super
        // returns, so tabNames and chartTypes are filled before the tabs are built below.
        LayoutInflater.from(getContext()).inflate(R.layout.market_view_financial_report, this, true);
        setOrientation(VERTICAL);
        ButterKnife.bind(this, this);
        // Tab 0 is preselected here, so the chart type set on the next line must be chartTypes[0]
        // to match what the capsule shows.
        capsuleTitleView.setTabs(Arrays.asList(tabNames), 0, this::onTabSelected);
        reportChartView.setChartType(chartTypes[0]);
        // The capsule tabs already name the series, so the chart's own name label is hidden.
        reportChartView.setChartNameVisibility(GONE);
        setBackground(DrawableUtils.INSTANCE.createRoundBackground(R.color.color_neutral_colour_30, DensityUtils.dp(8), R.color.color_neutral_colour_30, 0.5F));
        setPadding(DensityUtils.dp(12), DensityUtils.dp(16), DensityUtils.dp(12), DensityUtils.dp(16));
    }

    /**
     * 更新图表数据
     */
    public void updateChartData(String trade, String finance) {
        // Both strings go to the chart unchanged, and this view keeps no copy of them.
        reportChartView.setChartData(trade, finance);
    }


}
