/*
 * Resolves data binding classes for thirteen layouts. A layout resource id is first turned into a
 * local constant from 1 to 13 through a lookup table. The view's tag is then checked against the
 * expected string before the matching binding is built. getLayoutId goes the other way, from a tag
 * string to a resource id, and convertBrIdToString turns a bindable-property id into its name. All
 * lookups read static tables filled once in static initializers, and collectDependencies lists the
 * mappers of eleven other packages.
 */
package com.melritec.android.mdmarket.export;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melritec.android.mdmarket.export.databinding.CommonStockDetailShareTitleViewBindingImpl;
import com.melritec.android.mdmarket.export.databinding.CommonStockNameCodeViewBindingImpl;
import com.melritec.android.mdmarket.export.databinding.MarketChartEmptyViewBindingImpl;
import com.melritec.android.mdmarket.export.databinding.MarketDeepDataMarkerItemViewBindingImpl;
import com.melritec.android.mdmarket.export.databinding.MarketEconomicCardItemViewBindingImpl;
import com.melritec.android.mdmarket.export.databinding.MarketHorizontalVerticalScrollTableHeaderItemBindingImpl;
import com.melritec.android.mdmarket.export.databinding.MarketHorizontalVerticalScrollTableViewBindingImpl;
import com.melritec.android.mdmarket.export.databinding.MarketHorizontalVerticalScrollTabviewItemBindingImpl;
import com.melritec.android.mdmarket.export.databinding.MarketPieChartDotItemBindingImpl;
import com.melritec.android.mdmarket.export.databinding.MarketPopwindowMarketSelectBindingImpl;
import com.melritec.android.mdmarket.export.databinding.MarketPopwindowMarketSelectItemBindingImpl;
import com.melritec.android.mdmarket.export.databinding.MarketRecentReportTablayoutItemViewBindingImpl;
import com.melritec.android.mdmarket.export.databinding.MarketRecentReportTablayoutViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout constants start at 1 because SparseIntArray.get returns 0 for an unknown key.
     * Both getDataBinder overloads treat 0 as "not a layout handled here".
     */
    private static final int LAYOUT_COMMONSTOCKDETAILSHARETITLEVIEW = 1;

    private static final int LAYOUT_COMMONSTOCKNAMECODEVIEW = 2;

    private static final int LAYOUT_MARKETCHARTEMPTYVIEW = 3;

    private static final int LAYOUT_MARKETDEEPDATAMARKERITEMVIEW = 4;

    private static final int LAYOUT_MARKETECONOMICCARDITEMVIEW = 5;

    private static final int LAYOUT_MARKETHORIZONTALVERTICALSCROLLTABLEHEADERITEM = 6;

    private static final int LAYOUT_MARKETHORIZONTALVERTICALSCROLLTABLEVIEW = 7;

    private static final int LAYOUT_MARKETHORIZONTALVERTICALSCROLLTABVIEWITEM = 8;

    private static final int LAYOUT_MARKETPIECHARTDOTITEM = 9;

    private static final int LAYOUT_MARKETPOPWINDOWMARKETSELECT = 10;

    private static final int LAYOUT_MARKETPOPWINDOWMARKETSELECTITEM = 11;

    private static final int LAYOUT_MARKETRECENTREPORTTABLAYOUTITEMVIEW = 12;

    private static final int LAYOUT_MARKETRECENTREPORTTABLAYOUTVIEW = 13;

    /**
     * Maps each R.layout id to its local constant; the capacity of 13 matches the thirteen puts
     * below. A resource id missing from this table makes getDataBinder return null instead of
     * throwing.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

    static {
        // An entry here also needs a case in the getDataBinder switch and a tag in LayoutTagMap.
        // An entry without a switch case falls through to return null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_stock_detail_share_title_view, LAYOUT_COMMONSTOCKDETAILSHARETITLEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_stock_name_code_view, LAYOUT_COMMONSTOCKNAMECODEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_chart_empty_view, LAYOUT_MARKETCHARTEMPTYVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_deep_data_marker_item_view, LAYOUT_MARKETDEEPDATAMARKERITEMVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_economic_card_item_view, LAYOUT_MARKETECONOMICCARDITEMVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_horizontal_vertical_scroll_table_header_item, LAYOUT_MARKETHORIZONTALVERTICALSCROLLTABLEHEADERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_horizontal_vertical_scroll_table_view, LAYOUT_MARKETHORIZONTALVERTICALSCROLLTABLEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_horizontal_vertical_scroll_tabview_item, LAYOUT_MARKETHORIZONTALVERTICALSCROLLTABVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_pie_chart_dot_item, LAYOUT_MARKETPIECHARTDOTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_popwindow_market_select, LAYOUT_MARKETPOPWINDOWMARKETSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_popwindow_market_select_item, LAYOUT_MARKETPOPWINDOWMARKETSELECTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_recent_report_tablayout_item_view, LAYOUT_MARKETRECENTREPORTTABLAYOUTITEMVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_recent_report_tablayout_view, LAYOUT_MARKETRECENTREPORTTABLAYOUTVIEW);
    }

    /**
     * Builds a new list on each call, with a fresh mapper for each of the eleven dependency
     * packages in the order added; the capacity of 11 matches the number of adds.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.bingoogolapple.baseadapter.DataBinderMapperImpl());
        result.add(new cn.bingoogolapple.photopicker.DataBinderMapperImpl());
        result.add(new com.donkingliang.groupedadapter.DataBinderMapperImpl());
        result.add(new com.melritec.android.libui.DataBinderMapperImpl());
        result.add(new com.melritec.common.DataBinderMapperImpl());
        result.add(new com.melritec.core.DataBinderMapperImpl());
        result.add(new com.melritec.libshare.DataBinderMapperImpl());
        result.add(new com.melritec.qiyu.DataBinderMapperImpl());
        result.add(new global.melritec.libpierui.DataBinderMapperImpl());
        result.add(new wendu.dsbridge.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localizedId) {
        // Looks the id up in BrIdMap. An id outside 0 to 6 gives null, because SparseArray.get
        // returns null for an absent key; for example, 3 gives "name" and 7 gives null.
        return BrIdMap.brIdNames.get(localizedId);
    }

    /**
     * Binds a single inflated root view by going from resource id to local constant, then checking
     * the tag, then calling the constructor. An unknown resource id returns null, while a known id
     * with a missing or mismatched tag throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Zero here means the resource id belongs to none of the thirteen layouts registered in
        // the lookup.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be checked, so this throws a
            // RuntimeException rather than returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact tag string for its layout. For instance, a root for
            // market_pie_chart_dot_item whose tag is anything but
            // "layout/market_pie_chart_dot_item_0" throws IllegalArgumentException, and the
            // message includes the tag received.
            switch (localizedLayoutId) {
                case  LAYOUT_COMMONSTOCKDETAILSHARETITLEVIEW: {
                    if ("layout/common_stock_detail_share_title_view_0".equals(tag)) {
                        return new CommonStockDetailShareTitleViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for common_stock_detail_share_title_view is invalid. Received: " + tag);
                }
                case  LAYOUT_COMMONSTOCKNAMECODEVIEW: {
                    if ("layout/common_stock_name_code_view_0".equals(tag)) {
                        // This constructor takes a View array, so the single root is wrapped in a
                        // one-element array. The same holds for market_chart_empty_view,
                        // market_economic_card_item_view and
                        // market_horizontal_vertical_scroll_table_view, which are the four layouts
                        // the array overload below also handles.
                        return new CommonStockNameCodeViewBindingImpl(bindingComponent, new  View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for common_stock_name_code_view is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETCHARTEMPTYVIEW: {
                    if ("layout/market_chart_empty_view_0".equals(tag)) {
                        return new MarketChartEmptyViewBindingImpl(bindingComponent, new  View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for market_chart_empty_view is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETDEEPDATAMARKERITEMVIEW: {
                    if ("layout/market_deep_data_marker_item_view_0".equals(tag)) {
                        return new MarketDeepDataMarkerItemViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for market_deep_data_marker_item_view is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETECONOMICCARDITEMVIEW: {
                    if ("layout/market_economic_card_item_view_0".equals(tag)) {
                        return new MarketEconomicCardItemViewBindingImpl(bindingComponent, new  View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for market_economic_card_item_view is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETHORIZONTALVERTICALSCROLLTABLEHEADERITEM: {
                    if ("layout/market_horizontal_vertical_scroll_table_header_item_0".equals(tag)) {
                        return new MarketHorizontalVerticalScrollTableHeaderItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for market_horizontal_vertical_scroll_table_header_item is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETHORIZONTALVERTICALSCROLLTABLEVIEW: {
                    if ("layout/market_horizontal_vertical_scroll_table_view_0".equals(tag)) {
                        return new MarketHorizontalVerticalScrollTableViewBindingImpl(bindingComponent, new  View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for market_horizontal_vertical_scroll_table_view is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETHORIZONTALVERTICALSCROLLTABVIEWITEM: {
                    if ("layout/market_horizontal_vertical_scroll_tabview_item_0".equals(tag)) {
                        return new MarketHorizontalVerticalScrollTabviewItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for market_horizontal_vertical_scroll_tabview_item is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETPIECHARTDOTITEM: {
                    if ("layout/market_pie_chart_dot_item_0".equals(tag)) {
                        return new MarketPieChartDotItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for market_pie_chart_dot_item is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETPOPWINDOWMARKETSELECT: {
                    if ("layout/market_popwindow_market_select_0".equals(tag)) {
                        return new MarketPopwindowMarketSelectBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for market_popwindow_market_select is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETPOPWINDOWMARKETSELECTITEM: {
                    if ("layout/market_popwindow_market_select_item_0".equals(tag)) {
                        return new MarketPopwindowMarketSelectItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for market_popwindow_market_select_item is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETRECENTREPORTTABLAYOUTITEMVIEW: {
                    if ("layout/market_recent_report_tablayout_item_view_0".equals(tag)) {
                        return new MarketRecentReportTablayoutItemViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for market_recent_report_tablayout_item_view is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETRECENTREPORTTABLAYOUTVIEW: {
                    if ("layout/market_recent_report_tablayout_view_0".equals(tag)) {
                        return new MarketRecentReportTablayoutViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for market_recent_report_tablayout_view is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the lookup gave 0, meaning the resource id is not registered. The
        // switch has a case for every constant from 1 to 13, and each case returns or throws, so a
        // positive value never gets here.
        return null;
    }

    /**
     * Turns a tag string back into its layout resource id. It returns 0 both for a null tag and
     * for a tag that is not in LayoutTagMap.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // HashMap.get returns null for an absent key, and unboxing that directly would throw
        // NullPointerException, hence the explicit null test.
        Integer tmpVal = LayoutTagMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Binds a layout given as several root views, and only the first view's tag is checked. Just
     * four constants have cases here, so the other nine layouts return null even though the lookup
     * gives them a positive value.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                         int layoutId) {
        // A null or empty array returns null before views[0] is read, since reading it would
        // otherwise throw.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The first view's tag alone decides whether the binding is built; the remaining views
            // are passed to the constructor unchecked.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // As an example, market_economic_card_item_view looks up to 5 and matches the case for
            // 5. With the tag "layout/market_economic_card_item_view_0", the whole array goes to
            // the constructor.
            switch (localizedLayoutId) {
                case  LAYOUT_COMMONSTOCKNAMECODEVIEW: {
                    if ("layout/common_stock_name_code_view_0".equals(tag)) {
                        return new CommonStockNameCodeViewBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for common_stock_name_code_view is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETCHARTEMPTYVIEW: {
                    if ("layout/market_chart_empty_view_0".equals(tag)) {
                        return new MarketChartEmptyViewBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for market_chart_empty_view is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETECONOMICCARDITEMVIEW: {
                    if ("layout/market_economic_card_item_view_0".equals(tag)) {
                        return new MarketEconomicCardItemViewBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for market_economic_card_item_view is invalid. Received: " + tag);
                }
                case  LAYOUT_MARKETHORIZONTALVERTICALSCROLLTABLEVIEW: {
                    if ("layout/market_horizontal_vertical_scroll_table_view_0".equals(tag)) {
                        return new MarketHorizontalVerticalScrollTableViewBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for market_horizontal_vertical_scroll_table_view is invalid. Received: " + tag);
                }
            }
        }
        // Reached for an unknown resource id, and also for a known one whose constant has no case
        // above, such as 9 for market_pie_chart_dot_item.
        return null;
    }

    /**
     * Names of bindable-property ids are kept in a nested class, so this table is filled on first
     * use of convertBrIdToString rather than when the mapper class loads.
     */
    private static class BrIdMap {
        /**
         * The size hint of 7 matches the seven entries. The ids run without gaps from 0 to 6, and
         * 0 is named "_all".
         */
        static final SparseArray<String> brIdNames = new SparseArray<String>(7);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "counter_id");
            brIdNames.put(2, "model");
            brIdNames.put(3, "name");
            brIdNames.put(4, "statusModel");
            brIdNames.put(5, "uiHandler");
            brIdNames.put(6, "viewHolder");
        }
    }

    /**
     * Holds the reverse of the tag checks in getDataBinder. Each key is the exact tag string a
     * case there accepts, mapped to that layout's resource id.
     */
    private static class LayoutTagMap {
        /**
         * Keys match only by String.equals, so a tag that differs in case or suffix is not found
         * and getLayoutId returns 0 for it.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(13);

        static {
            // Each tag here must equal, character for character, the string tested in the matching
            // getDataBinder case. Otherwise getLayoutId would return a resource id whose binding
            // then fails the tag check.
            layoutIds.put("layout/common_stock_detail_share_title_view_0", R.layout.common_stock_detail_share_title_view);
            layoutIds.put("layout/common_stock_name_code_view_0", R.layout.common_stock_name_code_view);
            layoutIds.put("layout/market_chart_empty_view_0", R.layout.market_chart_empty_view);
            layoutIds.put("layout/market_deep_data_marker_item_view_0", R.layout.market_deep_data_marker_item_view);
            layoutIds.put("layout/market_economic_card_item_view_0", R.layout.market_economic_card_item_view);
            layoutIds.put("layout/market_horizontal_vertical_scroll_table_header_item_0", R.layout.market_horizontal_vertical_scroll_table_header_item);
            layoutIds.put("layout/market_horizontal_vertical_scroll_table_view_0", R.layout.market_horizontal_vertical_scroll_table_view);
            layoutIds.put("layout/market_horizontal_vertical_scroll_tabview_item_0", R.layout.market_horizontal_vertical_scroll_tabview_item);
            layoutIds.put("layout/market_pie_chart_dot_item_0", R.layout.market_pie_chart_dot_item);
            layoutIds.put("layout/market_popwindow_market_select_0", R.layout.market_popwindow_market_select);
            layoutIds.put("layout/market_popwindow_market_select_item_0", R.layout.market_popwindow_market_select_item);
            layoutIds.put("layout/market_recent_report_tablayout_item_view_0", R.layout.market_recent_report_tablayout_item_view);
            layoutIds.put("layout/market_recent_report_tablayout_view_0", R.layout.market_recent_report_tablayout_view);
        }
    }
}
