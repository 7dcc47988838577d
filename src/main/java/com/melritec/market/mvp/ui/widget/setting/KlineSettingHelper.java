/*
 * Reads and writes the chart type choices kept in shared preferences, with options under keys of
 * their own and every other counter under shared keys. The getters fall back to defaults only for
 * the minute type. For non-option counters the minute type is written through ChartSettingsStore,
 * while its getter reads the "minute_kline_type" key directly.
 */
package com.melritec.market.mvp.ui.widget.setting;

import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.market.config.ChartSettingsStore;

import prefs.SharedPrefs;

public class KlineSettingHelper {

    /**
     * For options the default is 2 whatever hkLevel is. For other counters it is 2 with hkLevel
     * and 1 without.
     */
    public static int getMinuteKlineType(String counterId, boolean hkLevel) {
        if (QuoteUtils.isOption(counterId)) {
            //期权
            return SharedPrefs.getInt("option_kline_sub_type", 2);
        }
        return SharedPrefs.getInt("minute_kline_type", hkLevel ? 2 : 1);
    }

    public static int getKlineType(String counterId) {
        int type;
        if (QuoteUtils.isOption(counterId)) {
            //期权
            type = SharedPrefs.getIntValue("option_kline_type");
        } else {
            type = SharedPrefs.getIntValue("kline_type");
        }

        //期货 类型 50 改为 0
        if (QuoteUtils.isFutures(counterId)) {
            return type == 50 ? 0 : type;
        }

        return type;
    }

    public static void setMinuteKlineType(String counterId, int code) {
        if (QuoteUtils.isOption(counterId)) {
            SharedPrefs.putInt("option_kline_sub_type", code);
        } else {
            ChartSettingsStore.getInstance().setMinuteKlineType(code);
        }
    }

    public static void setKlineType(String counterId, int code) {
        if (QuoteUtils.isOption(counterId)) {
            //期权
            SharedPrefs.putInt("option_kline_type", code);
        } else {
            SharedPrefs.putInt("kline_type", code);
        }
    }

}
