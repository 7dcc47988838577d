/*
 * Binds each widget field of a StockDetailValuationIndexView to a child view, looked up by
 * resource id under a source view, and later clears those fields. The constructor resolves every
 * field at once, so the layout must already be inflated into the source before it runs. The string
 * passed with each lookup names the field in the error ButterKnife raises when an id is missing or
 * the view has the wrong class. unbind releases the references and may run only once per binding.
 */
package com.melritec.market.mvp.ui.widget.stockDetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.melritec.android.libui.widget.DataEmptyView;
import com.melritec.common.uiLib.CapsuleMenuView;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.chart.ValuationIndexChart;
import com.melritec.market.mvp.ui.widget.market.MarketChartTimeChooseView;

public class StockDetailValuationIndexView_ViewBinding implements Unbinder {
    /**
     * Kept until unbind, which sets it to null; that null is how a second unbind call is detected.
     */
    private StockDetailValuationIndexView target;

    /**
     * Searches the target itself for the child views, which fits a custom view that inflated its
     * own layout into itself.
     */
    @UiThread
    public StockDetailValuationIndexView_ViewBinding(StockDetailValuationIndexView target) {
        this(target, target);
    }

    @UiThread
    public StockDetailValuationIndexView_ViewBinding(StockDetailValuationIndexView target, View source) {
        this.target = target;

        // Each required lookup fails right away if the id is absent from the source tree, so every
        // id listed here must exist in the inflated layout.
        target.dataEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_not_available_expect, "field 'dataEmptyView'", DataEmptyView.class);
        target.valuationIndexChart = Utils.findRequiredViewAsType(source, R.id.vi_chart, "field 'valuationIndexChart'", ValuationIndexChart.class);
        target.segmentTab = Utils.findRequiredViewAsType(source, R.id.segment_tab_valuation, "field 'segmentTab'", CapsuleMenuView.class);
        target.tvBrokeName = Utils.findRequiredViewAsType(source, R.id.tv_broke_name, "field 'tvBrokeName'", TextView.class);
        // Plain findRequiredView performs no class check, so any view carrying this id is
        // accepted, unlike the typed lookups around it.
        target.ivBroke = Utils.findRequiredView(source, R.id.iv_first, "field 'ivBroke'");
        target.ivStock = Utils.findRequiredView(source, R.id.iv_second, "field 'ivStock'");
        target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
        target.tvStockPrice = Utils.findRequiredViewAsType(source, R.id.tv_sstock_price, "field 'tvStockPrice'", TextView.class);
        target.llIndustryMedian = Utils.findRequiredViewAsType(source, R.id.llIndustryMedian, "field 'llIndustryMedian'", LinearLayout.class);
        target.ivIndustryMedian = Utils.findRequiredView(source, R.id.ivIndustryMedian, "field 'ivIndustryMedian'");
        target.llRange = Utils.findRequiredViewAsType(source, R.id.llRange, "field 'llRange'", LinearLayout.class);
        target.ivRange = Utils.findRequiredView(source, R.id.iv_range, "field 'ivRange'");
        target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
        target.llMedian = Utils.findRequiredViewAsType(source, R.id.ll_median, "field 'llMedian'", LinearLayout.class);
        target.ivMedian = Utils.findRequiredView(source, R.id.iv_median, "field 'ivMedian'");
        target.tvMedian = Utils.findRequiredViewAsType(source, R.id.tv_median, "field 'tvMedian'", TextView.class);
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", CommonStockTitleBarView.class);
        target.chartTimeChooseView = Utils.findRequiredViewAsType(source, R.id.chart_time_choose_view, "field 'chartTimeChooseView'", MarketChartTimeChooseView.class);
        target.tvRankDesc = Utils.findRequiredViewAsType(source, R.id.tv_rank_desc, "field 'tvRankDesc'", TextView.class);
        target.groupLegend = Utils.findRequiredViewAsType(source, R.id.fl_circle_dot, "field 'groupLegend'", FlexboxLayout.class);
        target.llValues = Utils.findRequiredViewAsType(source, R.id.ll_values, "field 'llValues'", StockDetailValuationIndexValuesView.class);
        target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
        target.tvTipWarning = Utils.findRequiredViewAsType(source, R.id.tv_tip_warning, "field 'tvTipWarning'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before the views are cleared, so
        // a repeated call hits the exception instead of working on a cleared binding.
        StockDetailValuationIndexView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the child views be collected with their layout even while
        // the target object stays alive; target code that reads these fields afterwards gets null.
        target.dataEmptyView = null;
        target.valuationIndexChart = null;
        target.segmentTab = null;
        target.tvBrokeName = null;
        target.ivBroke = null;
        target.ivStock = null;
        target.llPrice = null;
        target.tvStockPrice = null;
        target.llIndustryMedian = null;
        target.ivIndustryMedian = null;
        target.llRange = null;
        target.ivRange = null;
        target.tvRange = null;
        target.llMedian = null;
        target.ivMedian = null;
        target.tvMedian = null;
        target.titleBarView = null;
        target.chartTimeChooseView = null;
        target.tvRankDesc = null;
        target.groupLegend = null;
        target.llValues = null;
        target.llTips = null;
        target.tvTipWarning = null;
    }
}
