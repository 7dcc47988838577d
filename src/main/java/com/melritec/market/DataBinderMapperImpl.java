package com.melritec.market;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melritec.market.databinding.AcMarketNotionBoardBinding;
import com.melritec.market.databinding.MarketStockDetailShortSellDataBinding;
import com.melritec.market.databinding.FragMarketModuleSortBinding;
import com.melritec.market.databinding.ActivityExtendTimeSettingBinding;
import com.melritec.market.databinding.ActivityKlineDisplayModeSettingBinding;
import com.melritec.market.databinding.FragmentCompanyListNewBinding;
import com.melritec.market.databinding.ItemStockDetailOperationBinding;
import com.melritec.market.databinding.ItemStockDetailParamsNewBinding;
import com.melritec.market.databinding.MarketActivityDailyReportBinding;
import com.melritec.market.databinding.MarketFragmentDeepDataBinding;
import com.melritec.market.databinding.MarketFragmentEtfBinding;
import com.melritec.market.databinding.MarketViewFundFeaturedBinding;
import com.melritec.market.databinding.MarketFragmentFundListBinding;
import com.melritec.market.databinding.MarketFragmentOptionsChangeBigOrderBinding;
import com.melritec.market.databinding.MarketItemStockFilterArgOutBinding;
import com.melritec.market.databinding.MarketViewGlobalMarketHotEtfBinding;
import com.melritec.market.databinding.MarketViewGlobalMarketAhBinding;
import com.melritec.market.databinding.ArbitrageBaseInfoBinding;
import com.melritec.market.databinding.MarketNewConceptDetailBinding;
import com.melritec.market.databinding.MarketStockShareHolderActivityBindingImpl;
import com.melritec.market.databinding.MarketViewStockMoneyFlowBinding;
import com.melritec.market.databinding.MarketViewSupplyDetailAtlasBinding;

/**
 * Maps the market module's data-bound layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_kline_display_mode_setting) {
            return new ActivityKlineDisplayModeSettingBinding(component, view);
        }
        if (layoutId == R.layout.activity_extend_time_setting) {
            return new ActivityExtendTimeSettingBinding(component, view);
        }
        if (layoutId == R.layout.ac_market_notion_board) {
            return new AcMarketNotionBoardBinding(component, view);
        }
        if (layoutId == R.layout.market_new_concept_detail) {
            return new MarketNewConceptDetailBinding(component, view);
        }
        if (layoutId == R.layout.market_activity_daily_report) {
            return new MarketActivityDailyReportBinding(component, view);
        }
        if (layoutId == R.layout.fragment_company_list_new) {
            return new FragmentCompanyListNewBinding(component, view);
        }
        if (layoutId == R.layout.item_stock_detail_operation) {
            return new ItemStockDetailOperationBinding(component, view);
        }
        if (layoutId == R.layout.item_stock_detail_params_new) {
            return new ItemStockDetailParamsNewBinding(component, view);
        }
        if (layoutId == R.layout.market_view_stock_money_flow) {
            return new MarketViewStockMoneyFlowBinding(component, view);
        }
        if (layoutId == R.layout.frag_market_module_sort) {
            return new FragMarketModuleSortBinding(component, view);
        }
        if (layoutId == R.layout.market_stock_share_holder_activity) {
            return new MarketStockShareHolderActivityBindingImpl(component, view);
        }
        if (layoutId == R.layout.market_fragment_fund_list) {
            return new MarketFragmentFundListBinding(component, view);
        }
        if (layoutId == R.layout.market_view_fund_featured) {
            return new MarketViewFundFeaturedBinding(component, view);
        }
        if (layoutId == R.layout.market_fragment_etf) {
            return new MarketFragmentEtfBinding(component, view);
        }
        if (layoutId == R.layout.market_fragment_options_change_big_order) {
            return new MarketFragmentOptionsChangeBigOrderBinding(component, view);
        }
        if (layoutId == R.layout.market_fragment_deep_data) {
            return new MarketFragmentDeepDataBinding(component, view);
        }
        if (layoutId == R.layout.market_view_global_market_hot_etf) {
            return new MarketViewGlobalMarketHotEtfBinding(component, view);
        }
        if (layoutId == R.layout.market_view_global_market_ah) {
            return new MarketViewGlobalMarketAhBinding(component, view);
        }
        if (layoutId == R.layout.arbitrage_base_info) {
            return new ArbitrageBaseInfoBinding(component, view);
        }
        if (layoutId == R.layout.market_stock_detail_short_sell_data) {
            return new MarketStockDetailShortSellDataBinding(component, view);
        }
        if (layoutId == R.layout.market_item_stock_filter_arg_out) {
            return new MarketItemStockFilterArgOutBinding(component, view);
        }
        if (layoutId == R.layout.market_view_supply_detail_atlas) {
            return new MarketViewSupplyDetailAtlasBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length != 1 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
