/*
 * Persists chart display settings in SharedPrefs, one key per setting, and exposes them through
 * the ChartSettings interface as one releasable instance. Indicator lists are stored as a single
 * underscore-joined string and split back on read. Writes to the main, sub and auxiliary-minute
 * lists notify IndicatorConfig. The main indicator list, the restoration type and the two cyq
 * values are cached in memory after the first read and updated on write, so later reads skip
 * storage. Three toggles (position cost line, deal point and company action) return false whenever
 * the tenant feature that gates them is disabled, whatever value is stored.
 */
package com.melritec.market.config;

import android.content.Context;
import android.text.TextUtils;

import com.ll.chart.enumeration.MainIndicatorType;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.utils.ToastUtils;
import com.melritec.market.R;

import java.util.ArrayList;
import java.util.List;

import market.ChartSettings;

import prefs.SharedPrefs;

public class ChartSettingsStore implements ChartSettings {
    /**
     * Cached main indicator list, null until getMainIndicators first reads storage. The same list
     * object is handed to callers and is changed in place by toggleMainIndicator,
     * removeMainIndicator and addMainIndicator.
     */
    private List<String> mainIndicators;
    /**
     * Integer.MIN_VALUE marks that the value has not yet been read from storage; a stored value
     * equal to it would be reread on every call.
     */
    private int restorationType = Integer.MIN_VALUE;
    /**
     * Static, so the cached cyq values outlive any one instance and are shared by all instances;
     * null means not yet read.
     */
    private static Integer cyqType;
    private static Boolean cyqExpand;

    private ChartSettingsStore() {
    }

    /**
     * Joins with '_' and adds no trailing separator, e.g. ["1","5"] gives "1_5". A null or empty
     * list gives an empty string. An item that itself contains '_' comes back as several items on
     * reread.
     */
    private String joinIndicators(List<String> types) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; types != null && i < types.size(); i++) {
            if (i == types.size() - 1)   //属于数组最后一项
            {
                buffer.append(types.get(i));
            } else {
                buffer.append(types.get(i));
                buffer.append("_");
            }
        }
        return buffer.toString();
    }

    /**
     * Inverse of joinIndicators: "1_5" gives a new mutable list ["1","5"], and null or empty input
     * gives an empty list. String.split drops trailing empty strings, so "1_" yields ["1"].
     */
    private List<String> splitIndicators(String types) {
        if (TextUtils.isEmpty(types)) return new ArrayList<>();
        String[] indicatorsAry = types.split("_");
        List<String> resultAry = new ArrayList<>();
        for (int i = 0; i < indicatorsAry.length; i++) {
            resultAry.add(indicatorsAry[i]);
        }
        return resultAry;
    }


    /**
     * Gives "content_width_dp_va" for minute charts and "content_width_dp_normal" otherwise.
     */
    public static String contentWidthKey(boolean isMinute) {
        return "content_width_dp" + (isMinute ? "_va" : "_normal");
    }

    /**
     * Returns the instance held by ReleasableSingletons, created lazily through the private
     * constructor.
     */
    public static ChartSettings getInstance() {
        return com.melritec.core.single.ReleasableSingletons.get2(ChartSettingsStore.class, () -> new ChartSettingsStore());
    }

    @Override
    public int getMainTiType() {
        return SharedPrefs.getIntOrDefault("main_ti_type", 1);
    }

    @Override
    public void setMainTiType(int type) {
        SharedPrefs.putInt("main_ti_type", type);
    }

    @Override
    public List<String> getAuxiliaryMinuteIndicators() {
        String types = SharedPrefs.getStringOrDefault("auxiliary_minute_opengl", "");
        return splitIndicators(types);
    }

    @Override
    public void setAuxiliaryMinuteIndicators(List<String> types) {
        String jTypes = joinIndicators(types);
        SharedPrefs.saveString("auxiliary_minute_opengl", jTypes);
        // Auxiliary minute lists notify with true, while the main and sub lists notify with false.
        IndicatorConfig.getInstance().notifyChanged(true);
    }

    @Override
    public List<String> getMainIndicators() {
        // The default "0" splits to ["0"], the same placeholder that toggleMainIndicator inserts
        // when the list would otherwise be empty.
        if (mainIndicators == null) {
            String types = SharedPrefs.getStringOrDefault("main_ti_type_opengl", "0");
            mainIndicators = splitIndicators(types);
        }
        return mainIndicators;
    }

    @Override
    public void setMainIndicators(List<String> types) {
        // Caches the caller's list object as given, so later changes the caller makes to it show
        // through getMainIndicators until the next set.
        this.mainIndicators = types;
        String jTypes = joinIndicators(types);
        SharedPrefs.saveString("main_ti_type_opengl", jTypes);
        IndicatorConfig.getInstance().notifyChanged(false);
    }

    @Override
    public List<String> getSubIndicators() {
        String types = SharedPrefs.getStringOrDefault("sub_ti_type_opengl", "");
        // Stored ids are filtered through IndicatorConfig.isAvailable. An id that is no longer
        // available is left out of the result but stays in storage until the next
        // setSubIndicators.
        List<String> list = splitIndicators(types);
        List<String> listResult = new ArrayList<>();
        for (String str : list) {
            if (IndicatorConfig.getInstance().isAvailable(str)) {
                listResult.add(str);
            }
        }
        return listResult;
    }

    @Override
    public void setSubIndicators(List<String> types) {
        // Keeps at most the first 10 ids. subList is only a view of the caller's list, and just
        // the joined string is stored.
        if (types.size() >= 10) {
            types = types.subList(0, 10);
        }
        String jTypes = joinIndicators(types);
        SharedPrefs.saveString("sub_ti_type_opengl", jTypes);
        IndicatorConfig.getInstance().notifyChanged(false);
    }

    @Override
    public int getKlineType() {
        // No default is passed here, unlike the other int getters, so the result for a missing key
        // depends on SharedPrefs.getInt.
        return SharedPrefs.getInt("kline_type");
    }

    @Override
    public void setKlineType(int klineType) {
        SharedPrefs.putInt("kline_type", klineType);
    }

    @Override
    public int getDisplayKlineType() {
        return SharedPrefs.getIntOrDefault("display_kline_type", 0);
    }

    @Override
    public void setDisplayKlineType(int displayKlineType) {
        SharedPrefs.putInt("display_kline_type", displayKlineType);
    }

    @Override
    public int getMinuteKlineType() {
        return SharedPrefs.getIntOrDefault("minute_kline_type", 1);
    }

    @Override
    public void setMinuteKlineType(int minuteKlineType) {
        SharedPrefs.putInt("minute_kline_type", minuteKlineType);
    }

    @Override
    public int getMinuteMergeType() {
        return SharedPrefs.getIntOrDefault("minute_merge_type", 100);
    }

    @Override
    public void setMinuteMergeType(int minuteMergeType) {
        SharedPrefs.putInt("minute_merge_type", minuteMergeType);
    }

    @Override
    public int getRestorationType() {
        // Reads storage only on the first call, with a default of 1. setRestorationType keeps the
        // cache and storage in step.
        if (restorationType == Integer.MIN_VALUE) {
            restorationType = SharedPrefs.getIntOrDefault("restoration_type", 1);
        }
        return restorationType;
    }

    @Override
    public void setRestorationType(int type) {
        restorationType = type;
        SharedPrefs.putInt("restoration_type", type);
    }

    @Override
    public float getItemWidth(int type) {
        // Minute charts and all other k-line types keep separate widths, with defaults of 2 and 8.
        if (CommonConst.KlineType.isMinute(type)) {
            return SharedPrefs.getFloat("minute_item_width", 2f);
        } else {
            return SharedPrefs.getFloat("kline_item_width", 8f);
        }
    }

    @Override
    public void setItemWidth(int type, float width) {
        if (CommonConst.KlineType.isMinute(type)) {
            SharedPrefs.putFloat("minute_item_width", width);
        } else {
            SharedPrefs.putFloat("kline_item_width", width);
        }
    }

    @Override
    public float getKlineScale() {
        return SharedPrefs.getFloat("kline_scale_value", 1f);
    }

    @Override
    public int getContentWidth(boolean isMinute) {
        // -1 means no width has been saved yet for this chart kind.
        return SharedPrefs.getIntOrDefault(contentWidthKey(isMinute), -1);
    }

    @Override
    public void setKlineScale(float scale) {
        SharedPrefs.putFloat("kline_scale_value", scale);
    }

    @Override
    public void setContentWidth(int width, boolean isMinute) {
        SharedPrefs.putInt(contentWidthKey(isMinute), width);
    }

    @Override
    public boolean isPositionCostLineShow() {
        // When the tenant feature is disabled, the line is off regardless of the stored flag;
        // setPositionCostLineShow still writes that flag.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("stockdetail_tabletrade")) {
            return false;
        }
        return SharedPrefs.getBoolean("position_cost_line_show", true);
    }

    @Override
    public void setPositionCostLineShow(boolean positionCostLineShow) {
        SharedPrefs.putBoolean("position_cost_line_show", positionCostLineShow);
    }

    @Override
    public boolean isNewPriceLine() {
        return SharedPrefs.getBoolean("new_price_line", true);
    }

    @Override
    public void setNewPriceLine(boolean newPriceLine) {
        SharedPrefs.putBoolean("new_price_line", newPriceLine);
    }

    @Override
    public boolean isDealPointShow() {
        // Uses the same "stockdetail_tabletrade" gate as isPositionCostLineShow.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("stockdetail_tabletrade")) {
            return false;
        }
        return SharedPrefs.getBoolean("deal_point_show", true);
    }

    @Override
    public void setDealPointShow(boolean dealPointShow) {
        SharedPrefs.putBoolean("deal_point_show", dealPointShow);
    }

    @Override
    public boolean isCompanyAction() {
        // Gated by a separate tenant feature, "stockdetail_tablecorpactions".
        if (!TenantConfigManager.getInstance().isFeatureEnabled("stockdetail_tablecorpactions")) {
            return false;
        }
        return SharedPrefs.getBoolean("company_action", true);
    }

    @Override
    public void setCompanyAction(boolean companyAction) {
        SharedPrefs.putBoolean("company_action", companyAction);
    }

    @Override
    public boolean isExtendTimeNightPlate() {
        return SharedPrefs.getBoolean("extend_time_night_plate", true);
    }

    @Override
    public void setExtendTimeNightPlate(boolean show) {
        SharedPrefs.putBoolean("extend_time_night_plate", show);
    }

    @Override
    public boolean isExtendTimeFrontBack() {
        return SharedPrefs.getBoolean("extend_time_front_back", true);
    }

    @Override
    public void setExtendTimeFrontBack(boolean show) {
        SharedPrefs.putBoolean("extend_time_front_back", show);
    }

    @Override
    public boolean isPositionCostLineShowOverview() {
        // The overview variants are not feature-gated and have their own keys and defaults. The
        // cost line defaults to hidden here but to shown in isPositionCostLineShow.
        return SharedPrefs.getBoolean("position_cost_line_show_overview", false);
    }

    @Override
    public void setPositionCostLineShowOverview(boolean positionCostLineShowOverview) {
        SharedPrefs.putBoolean("position_cost_line_show_overview", positionCostLineShowOverview);
    }

    @Override
    public boolean isDealPointShowOverview() {
        return SharedPrefs.getBoolean("deal_point_show_overview", true);
    }

    @Override
    public void setDealPointShowOverview(boolean dealPointShowOverview) {
        SharedPrefs.putBoolean("deal_point_show_overview", dealPointShowOverview);
    }

    @Override
    public boolean isCompanyActionOverview() {
        return SharedPrefs.getBoolean("company_action_overview", true);
    }

    @Override
    public void setCompanyActionOverview(boolean companyActionOverview) {
        SharedPrefs.putBoolean("company_action_overview", companyActionOverview);
    }

    @Override
    public boolean isClickChangeMainIndicator() {
        return SharedPrefs.getBoolean("click_change_main_indicator", false);
    }

    @Override
    public void setClickChangeMainIndicator(boolean clickChangeMainIndicator) {
        SharedPrefs.putBoolean("click_change_main_indicator", clickChangeMainIndicator);
    }

    @Override
    public boolean isChartPressVibrate() {
        return SharedPrefs.getBoolean("chart_press_vibrate", false);
    }

    @Override
    public void setChartPressVibrate(boolean chartPressVibrate) {
        SharedPrefs.putBoolean("chart_press_vibrate", chartPressVibrate);
    }


    @Override
    public int getCandleZoomToLinePreDisplayType() {
        // The default is the ordinal of MainIndicatorType.MA, so reordering that enum changes what
        // stored values mean.
        return SharedPrefs.getIntOrDefault("candle_zoom_to_line_pre_display_type", MainIndicatorType.MA.ordinal());
    }

    @Override
    public void setCandleZoomToLinePreDisplayType(int type) {
        SharedPrefs.putInt("candle_zoom_to_line_pre_display_type", type);
    }

    @Override
    public boolean isCyqExpand() {
        // Read once into the static cache. The setter updates the cache first and then storage.
        if (cyqExpand == null) {
            cyqExpand = SharedPrefs.getBoolean("cyq_expand", false);
        }
        return cyqExpand;
    }

    @Override
    public void setCyqExpand(boolean cyqExpand) {
        this.cyqExpand = cyqExpand;
        SharedPrefs.putBoolean("cyq_expand", cyqExpand);
    }

    @Override
    public int getCyqType() {
        if (cyqType == null) {
            cyqType = SharedPrefs.getIntOrDefault("cyq_type", 0);
        }
        return cyqType;
    }

    @Override
    public void setCyqType(int cyqType) {
        this.cyqType = cyqType;
        SharedPrefs.putInt("cyq_type", cyqType);
    }

    @Override
    public boolean isDisplayKlineGap() {
        return SharedPrefs.getBoolean("display_kline_gap", false);
    }

    @Override
    public void setDisplayKlineGap(boolean displayKlineGap) {
        SharedPrefs.putBoolean("display_kline_gap", displayKlineGap);
    }

    @Override
    public List<String> toggleMainIndicator(Context context, String type) {
        // A null or empty type returns the current list without rewriting it.
        if (TextUtils.isEmpty(type)) return getMainIndicators();
        List<String> list = getMainIndicators();

        // Removing the last indicator puts "0" back as a placeholder, so the list is never left
        // empty. For example, ["3"] toggled with "3" becomes ["0"].
        if (list.contains(type)) {
            list.remove(type);
            if (list.size() == 0) {
                list.add("0");
            }
        } else {
            // At most 5 main indicators are kept; at the limit a toast is shown and the type is
            // not added. The "0" placeholder is dropped either way, so ["0"] toggled with "3"
            // becomes ["3"].
            if (list.size() < 5) {
                list.add(type);
            } else {
                ToastUtils.showToast(R.string.market_main_indicator_limit);
            }
            if (list.contains("0")) {
                list.remove("0");
            }
        }
        // Persists and notifies even when nothing changed, such as after the limit toast.
        this.setMainIndicators(list);
        return list;
    }

    @Override
    public List<String> removeMainIndicator(Context context, String type) {
        // Works like toggleMainIndicator but never adds. An absent type still triggers a save and
        // a notify.
        if (TextUtils.isEmpty(type)) return getMainIndicators();
        List<String> list = getMainIndicators();
        if (list.contains(type)) {
            list.remove(type);
            if (list.size() == 0) {
                list.add("0");
            }
        }
        this.setMainIndicators(list);
        return list;
    }

    @Override
    public void addMainIndicator(String type) {
        // Adds without the 5-item limit or the "0" placeholder removal that toggleMainIndicator
        // applies.
        List<String> list = getMainIndicators();
        if (!list.contains(type)) {
            list.add(type);
        }
        this.setMainIndicators(list);
    }

    @Override
    public List<String> removeSubIndicator(Context context, String id) {
        if (TextUtils.isEmpty(id)) return getSubIndicators();
        // Works on the availability-filtered list, so saving it also drops any stored ids that
        // IndicatorConfig no longer reports as available.
        List<String> list = getSubIndicators();
        if (list.contains(id)) {
            list.remove(id);

        }
        this.setSubIndicators(list);
        return list;
    }

    @Override
    public boolean isIndicatorAllowed(String yOffsetReq, int type) {
        // Rejects types 3000, 2000 and 4000 for options and type 50 for indices, as QuoteUtils
        // classifies the id; every other combination is allowed.
        if (QuoteUtils.isOption(yOffsetReq)) {
            if (type == 3000 || type == 2000 || type == 4000) {
                return false;
            }
        }
        if (QuoteUtils.isIndex(yOffsetReq) && type == 50) {
            return false;
        }
        return true;
    }

    @Override
    public int getPrecision() {
        // A fixed precision of 3, independent of any stored setting.
        return 3;
    }

    @Override
    public boolean isKlineTypeSupported(String counterId, int klineType) {
        // Any non-negative k-line type is accepted, and counterId is not consulted.
        return klineType >= 0;
    }

    @Override
    public boolean isShowIndicator() {
        // Reads and filters storage on each call.
        return !getSubIndicators().isEmpty();
    }
}
