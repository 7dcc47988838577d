/*
 * Turns a period code such as "1w" or "ytd" into its localized label from string resources,
 * optionally followed by the yield-rate text. Codes match without regard to case, and an unknown
 * code yields an empty string.
 */
package com.melritec.android.mdmarket.export.util;

import com.melritec.android.mdmarket.export.R;

import appcontext.AppContextHolder;

public class PeriodLabelUtils {
    /**
     * The codes are compared with equalsIgnoreCase, so "1M" also matches oneMonth and "YTD"
     * matches yearToDate.
     */
    public static final String oneWeek = "1w";
    public static final String oneDay = "1d";
    public static final String yearToDate = "ytd";
    public static final String oneMonth = "1m";
    public static final String threeMonths = "3m";
    public static final String sixMonths = "6m";
    public static final String oneYear = "1y";
    public static final String twoYears = "2y";
    public static final String threeYears = "3y";
    public static final String fiveYears = "5y";

    public static String getPeriodLabel(String period) {
        // Always asks for the yield suffix, so getPeriodLabel("1y") gives the one-year label
        // followed by the earning-rate text.
        return buildPeriodLabel(period, true);
    }

    public static String buildPeriodLabel(String period, boolean isYield) {
        String periodStr;
        String lastStr = "";
        // The suffix is looked up before the code is matched, so it is fetched even when the code
        // turns out to be unknown. Without isYield it stays empty and appends nothing.
        if (isYield) {
            lastStr = AppContextHolder.getContext().getString(R.string.market_fund_earning_rate);
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Calling equalsIgnoreCase on the constant keeps a null period from throwing; null matches
        // nothing and falls through to the empty result.
        if (oneWeek.equalsIgnoreCase(period)) {
            periodStr = stringBuilder.append(AppContextHolder.getContext().getString(R.string.market_fund_list_rb_1_week)).append(lastStr).toString();
        } else if (oneDay.equalsIgnoreCase(period)) {
            periodStr = stringBuilder.append(AppContextHolder.getContext().getString(R.string.market_fund_list_rb_1_day)).append(lastStr).toString();
        } else if (yearToDate.equalsIgnoreCase(period)) {
            periodStr = stringBuilder.append(AppContextHolder.getContext().getString(R.string.market_fund_list_rb_ytd)).append(lastStr).toString();
        } else if (oneMonth.equalsIgnoreCase(period)) {
            periodStr = stringBuilder.append(AppContextHolder.getContext().getString(R.string.market_fund_list_rb_1_month)).append(lastStr).toString();
        } else if (threeMonths.equalsIgnoreCase(period)) {
            periodStr = stringBuilder.append(AppContextHolder.getContext().getString(R.string.market_fund_list_rb_3_month)).append(lastStr).toString();
        } else if (sixMonths.equalsIgnoreCase(period)) {
            periodStr = stringBuilder.append(AppContextHolder.getContext().getString(R.string.market_fund_list_rb_6_month)).append(lastStr).toString();
        } else if (oneYear.equalsIgnoreCase(period)) {
            periodStr = stringBuilder.append(AppContextHolder.getContext().getString(R.string.market_fund_list_rb_1_year)).append(lastStr).toString();
        } else if (twoYears.equalsIgnoreCase(period)) {
            periodStr = stringBuilder.append(AppContextHolder.getContext().getString(R.string.market_fund_list_rb_2_year)).append(lastStr).toString();
        } else if (threeYears.equalsIgnoreCase(period)) {
            periodStr = stringBuilder.append(AppContextHolder.getContext().getString(R.string.market_fund_list_rb_3_year)).append(lastStr).toString();
        } else if (fiveYears.equalsIgnoreCase(period)) {
            periodStr = stringBuilder.append(AppContextHolder.getContext().getString(R.string.market_fund_list_rb_5_year)).append(lastStr).toString();
        } else {
            // An unknown code returns empty without the suffix, so an unrecognised code never
            // yields the suffix alone.
            return "";
        }
        return periodStr;
    }

}
