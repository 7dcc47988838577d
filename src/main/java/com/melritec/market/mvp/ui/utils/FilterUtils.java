package com.melritec.market.mvp.ui.utils;

import android.text.TextUtils;

import com.melritec.market.mvp.model.FilterIndicatorsBody;
import com.melritec.market.mvp.model.entity.FilterIndicator;
import com.melritec.market.mvp.model.entity.StockFilter;
import com.melritec.market.mvp.model.entity.SubIndicator;
import com.melritec.market.mvp.model.entity.TechIndicator;
import com.melritec.market.mvp.model.entity.TechItemModel;
import com.melritec.market.mvp.model.entity.UserScreener;
import com.melritec.market.mvp.model.entity.UserScreenerGroup;
import com.melritec.market.mvp.model.entity.UserScreenerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The screener's rules: which indicator ids stand for the market, industry and board (shown as
 * header chips, not as conditions), the request bodies of the picked indicators, the labels of a
 * saved screener, and how many screeners the user has saved (at most MAX_SAVED_FILTERS).
 */
public final class FilterUtils {
    public static final int MAX_SAVED_FILTERS = 10;
    public static final int MARKET_ID = 1000;
    public static final int INDUSTRY_ID = 1001;
    public static final int BOARD_ID = 1002;
    /** The indicator group that holds the market, industry and board. */
    public static final String SCOPE_GROUP = "scope";

    private static int savedFilterCount;

    private FilterUtils() {
    }

    public static int getSavedFilterCount() {
        return savedFilterCount;
    }

    public static void setSavedFilterCount(int count) {
        savedFilterCount = count;
    }

    public static boolean isMarketId(int id) {
        return id == MARKET_ID;
    }

    public static boolean isIndustryId(int id) {
        return id == INDUSTRY_ID;
    }

    public static boolean isBoardId(int id) {
        return id == BOARD_ID;
    }

    public static boolean isMarketFilter(int id) {
        return isMarketId(id);
    }

    public static boolean isIndustryFilter(int id) {
        return isIndustryId(id);
    }

    public static boolean isBoardFilter(int id) {
        return isBoardId(id);
    }

    public static boolean isExcludedGroup(String groupType) {
        return SCOPE_GROUP.equals(groupType);
    }

    /**
     * One body per picked indicator: its range, or its technical values (a custom value before
     * the preset), and one per picked sub-indicator of a category-3 indicator.
     */
    public static List<FilterIndicatorsBody> toIndicatorBodies(List<FilterIndicator> picked) {
        List<FilterIndicatorsBody> bodies = new ArrayList<>();
        for (FilterIndicator indicator : picked) {
            if (indicator.getPickedSubIndicator() != null && !indicator.getPickedSubIndicator().isEmpty()) {
                for (SubIndicator sub : indicator.getPickedSubIndicator()) {
                    bodies.add(body((int) sub.getId(), sub.getPickedMin(), sub.getPickedMax()));
                }
                continue;
            }
            FilterIndicatorsBody body = body(indicator.getId(), indicator.getPickedMin(), indicator.getPickedMax());
            if (indicator.getPickedTechIndicator() != null && !indicator.getPickedTechIndicator().isEmpty()) {
                body.tech_data = new ArrayList<>();
                for (TechIndicator tech : indicator.getPickedTechIndicator()) {
                    String value = TextUtils.isEmpty(tech.getCustomValue()) ? tech.getItemValue() : tech.getCustomValue();
                    body.tech_data.add(new TechItemModel(tech.getTech_key(), value));
                }
            }
            bodies.add(body);
        }
        return bodies;
    }

    private static FilterIndicatorsBody body(int id, String min, String max) {
        FilterIndicatorsBody body = new FilterIndicatorsBody();
        body.id = id;
        body.min = min == null ? "" : min;
        body.max = max == null ? "" : max;
        return body;
    }

    public static boolean hasTechItems(List<FilterIndicatorsBody> bodies) {
        for (FilterIndicatorsBody body : bodies) {
            if (body.tech_data != null && !body.tech_data.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** "min~max unit"; an open end reads "≥min" or "≤max". */
    public static String formatRange(String min, String max, String unit) {
        String u = unit == null ? "" : unit;
        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
            return "--";
        }
        if (TextUtils.isEmpty(max)) {
            return "≥" + min + u;
        }
        if (TextUtils.isEmpty(min)) {
            return "≤" + max + u;
        }
        return min + "~" + max + u;
    }

    /**
     * The labels of a saved screener's conditions, technical values joined; marketFirst puts the
     * market label ahead of the others.
     */
    public static List<StockFilter> getFilterListFromUser(List<UserScreenerGroup> groups, boolean marketFirst) {
        List<StockFilter> filters = new ArrayList<>();
        if (groups == null) {
            return filters;
        }
        for (UserScreenerGroup group : groups) {
            if (group.getIndicators() == null) {
                continue;
            }
            for (UserScreenerIndicator ind : group.getIndicators()) {
                String techValue = null;
                if (ind.getTech_data() != null && !ind.getTech_data().isEmpty()) {
                    List<String> values = new ArrayList<>();
                    for (TechItemModel model : ind.getTech_data()) {
                        values.add(model.getTech_item_value());
                    }
                    techValue = TextUtils.join("/", values);
                }
                StockFilter filter = new StockFilter(
                        ind.getId(), ind.getName(), ind.getMin(), ind.getMax(), ind.getUnit(), techValue);
                if (marketFirst && isMarketFilter(ind.getId())) {
                    filters.add(0, filter);
                } else {
                    filters.add(filter);
                }
            }
        }
        return filters;
    }

    /** The user's own screeners count against the limit; recommended ones do not. */
    public static void processScreeners(List<UserScreener> screeners) {
        int count = 0;
        if (screeners != null) {
            for (UserScreener screener : screeners) {
                if (screener.isUserStrategy()) {
                    count++;
                }
            }
        }
        setSavedFilterCount(count);
    }
}
