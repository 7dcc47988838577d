package com.melritec.market.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.libui.drawer.VerticalDrawerLayout;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.activity.NotionBoardActivity;
import com.melritec.market.mvp.ui.widget.concept.ChartLegendLayout;
import com.melritec.market.mvp.ui.widget.concept.ConceptLineChartView;
import com.melritec.market.mvp.ui.widget.concept.ConceptScrollView;
import com.melritec.market.mvp.ui.widget.concept.ConceptTabsView;
import com.melritec.market.mvp.ui.widget.concept.ConceptTitleView;
import com.melritec.market.mvp.ui.widget.concept.ConstituentDrawerView;
import com.melritec.market.mvp.ui.widget.concept.RiseDownView;
import com.melritec.market.mvvm.viewmodel.NotionBoardViewModel;

/**
 * Data binding of ac_market_notion_board.xml (the concept board): its views; vm's concept name
 * shows in both titles; proxy is the page's stock click proxy (the drawer's rows open their stocks themselves).
 */
public class AcMarketNotionBoardBinding extends ViewDataBinding {
    @NonNull
    public final CustomTitleBar titleBar;
    @NonNull
    public final ConceptScrollView scrollView;
    @NonNull
    public final ConceptTitleView headerTitle;
    @NonNull
    public final ConceptTitleView floatTitle;
    @NonNull
    public final TextView tvRiseNum;
    @NonNull
    public final TextView tvDownNum;
    @NonNull
    public final RiseDownView riseDownView;
    @NonNull
    public final TextView tvNotionInflow;
    @NonNull
    public final ConceptTabsView chartTabs;
    @NonNull
    public final ConceptLineChartView minutesChart;
    @NonNull
    public final ChartLegendLayout legendLayout;
    @NonNull
    public final TextView tvNewsTitle;
    @NonNull
    public final View newsDivider;
    @NonNull
    public final RecyclerView rvNews;
    @NonNull
    public final VerticalDrawerLayout verticalDrawer;
    @NonNull
    public final ConstituentDrawerView constituentDrawer;

    @Nullable
    private NotionBoardViewModel vm;
    @Nullable
    private NotionBoardActivity.StockClickProxy proxy;

    public AcMarketNotionBoardBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        titleBar = root.findViewById(R.id.title_bar);
        scrollView = root.findViewById(R.id.scroll_view);
        headerTitle = root.findViewById(R.id.header_title);
        floatTitle = root.findViewById(R.id.float_title);
        tvRiseNum = root.findViewById(R.id.tv_rise_num);
        tvDownNum = root.findViewById(R.id.tv_down_num);
        riseDownView = root.findViewById(R.id.rise_down_view);
        tvNotionInflow = root.findViewById(R.id.tv_notion_inflow);
        chartTabs = root.findViewById(R.id.chart_tabs);
        minutesChart = root.findViewById(R.id.minutes_chart);
        legendLayout = root.findViewById(R.id.legend_layout);
        tvNewsTitle = root.findViewById(R.id.tv_news_title);
        newsDivider = root.findViewById(R.id.news_divider);
        rvNews = root.findViewById(R.id.rv_news);
        verticalDrawer = root.findViewById(R.id.vertical_drawer);
        constituentDrawer = root.findViewById(R.id.constituent_drawer);
    }

    @Nullable
    public NotionBoardViewModel getVm() {
        return vm;
    }

    public void setVm(@Nullable NotionBoardViewModel vm) {
        this.vm = vm;
        LifecycleOwner owner = getLifecycleOwner();
        if (vm != null && owner != null && vm.getConceptName() != null) {
            vm.getConceptName().observe(owner, name -> {
                headerTitle.setName(name);
                floatTitle.setName(name);
            });
        }
    }

    @Nullable
    public NotionBoardActivity.StockClickProxy getProxy() {
        return proxy;
    }

    public void setProxy(@Nullable NotionBoardActivity.StockClickProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
