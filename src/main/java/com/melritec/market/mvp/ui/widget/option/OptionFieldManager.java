/*
 * Holds the option chain's column setup and turns quote data into the text shown in each column.
 * The column setup is a list of OptionFieldSortBean entries, each with a key and a shown flag,
 * written as a string such as "lastdone:1,bid:0". The string is read from AccountService once,
 * kept in fieldSortConfig and parsed again whenever a list is needed; getFieldSortList keeps the
 * enabled entries, and saveFields replaces both caches and writes the string back. The layout type
 * and option type are cached in fields and persisted on set. The static helpers map a field key to
 * a numeric code through CommonConst.OptionKeyTypes.getType and switch on that code to produce a
 * title, value or depth volume.
 */
package com.melritec.market.mvp.ui.widget.option;

import android.content.Context;
import android.text.TextUtils;

import com.ll.chart.compat.ChartFormatter;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.OptionFieldSortBean;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.preferences.Preferences;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.market.R;
import com.melritec.market.config.MarketConfig;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter;
import com.melritec.market.util.OptionCalcUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import lb.quote.gateway.DepthOuterClass;
import prefs.SharedPrefs;

public class OptionFieldManager {


    static final int TYPE_ALL = 0;
    static final int TYPE_PUT = 1;

    /**
     * Serialized column config as last read or written. An empty value means nothing is loaded
     * yet, and loadFieldSortList then asks accountService for it.
     */
    private String fieldSortConfig = "";

    /**
     * Cache of the enabled entries only. getFieldSortList fills it lazily and returns this same
     * list object, so a caller that changes the returned list changes the cache; saveFields clears
     * and refills it in place.
     */
    private List<OptionFieldSortBean> fieldSortList = new ArrayList<>();
    /**
     * An empty value means the type is read from SharedPrefs on the next getOptionType call.
     */
    private String optionType = "";
    /**
     * -1 is the not-yet-read marker that getLayoutType checks before asking accountService.
     */
    private int layoutType = -1;
    /**
     * The notify methods iterate over this list directly, so a listener must not add or remove
     * listeners from inside its callback, or the iteration fails with
     * ConcurrentModificationException.
     */
    private List<OptionFieldListener> listeners = new ArrayList<>();
    /**
     * The source and sink of both the column config string and the layout string; it is obtained
     * through the router when the singleton is constructed.
     */
    protected AccountService accountService = AppRoutes.INSTANCE.openAccountService().build().navigation();

    /**
     * Preference file that holds only the pre-market price type in the code shown.
     */
    private final Preferences preferences = new Preferences("option_chain_strategy");
    private final String preMarketPriceTypeKey = "option_chain_pre_market_price_type";

    /**
     * Used by getFieldValue to format the absolute change (code 1005).
     */
    private static DecimalFormat priceFormat = NumberFormatUtils.getDecimalFormat(2);
    private static DecimalFormat volumeFormat = NumberFormatUtils.getDecimalFormat(3);
    /**
     * Market time zone used to count the days left until an option's expiry date.
     */
    private static TimeZone timeZone = DateUtils.MARKET_TIME_ZONE;

    /**
     * The constructor is private, so this is the only way to get an instance; the supplier builds
     * one when ReleasableSingletons needs it.
     */
    public static OptionFieldManager getInstance() {
        return ReleasableSingletons.get(OptionFieldManager.class, () -> new OptionFieldManager());
    }

    private OptionFieldManager() {


    }

    /**
     * Used for keys that a stored string lacks; only key and show are set, and every other bean
     * property keeps its default.
     */
    private void addShownField(List<OptionFieldSortBean> fieldList, String key) {
        OptionFieldSortBean bean = new OptionFieldSortBean();
        bean.key = key;
        bean.show = true;
        fieldList.add(bean);
    }


    /**
     * 解析用户字段设置
     */
    private List<OptionFieldSortBean> parseFieldSortConfig(String config) {
        // Each comma-separated entry must have the form key:flag, where only a flag that parses to
        // 1 marks the column shown. For example, "lastdone:1,bid:0" yields lastdone shown and bid
        // hidden, and then appends time_value, intrinsic_value, bep, distance_bep and
        // profit_probability as shown columns in that order.
        List<OptionFieldSortBean> list = new ArrayList<>();
        try {
            boolean hasTimeValue = false;
            boolean hasIntrinsicValue = false;
            boolean hasBep = false;
            boolean hasDistanceBep = false;
            boolean hasProfitProbability = false;
            String[] array = config.split(",");
            for (int i = 0; i < array.length; i++) {
                OptionFieldSortBean bean = new OptionFieldSortBean();
                bean.key = array[i].split(":")[0];
                bean.show = NumberUtils2.parseInt(array[i].split(":")[1]) == 1;
                // Code 1022 (mid_price) is always disabled, so getFieldSortList and saveFields
                // drop it from the in-memory list while the key stays in the stored string.
                if (CommonConst.OptionKeyTypes.getType(bean.key) == 1022) {
                    bean.enable = false;
                }
                list.add(bean);
                if (CommonConst.OptionKeyTypes.getType(bean.key) == 1021) {
                    hasTimeValue = true;
                }
                if (CommonConst.OptionKeyTypes.getType(bean.key) == 1020) {
                    hasIntrinsicValue = true;
                }
                if (CommonConst.OptionKeyTypes.getType(bean.key) == 1023) {
                    hasBep = true;
                }
                if (CommonConst.OptionKeyTypes.getType(bean.key) == 1024) {
                    hasDistanceBep = true;
                }
                if (CommonConst.OptionKeyTypes.getType(bean.key) == 1025) {
                    hasProfitProbability = true;
                }
            }
            // A stored string that lacks any of these five keys still gets each missing one added
            // at the end of the list and shown, whatever its order in the defaults.
            if (!hasTimeValue) {
                addShownField(list, "time_value");
            }
            if (!hasIntrinsicValue) {
                addShownField(list, "intrinsic_value");
            }
            if (!hasBep) {
                addShownField(list, "bep");
            }
            if (!hasDistanceBep) {
                addShownField(list, "distance_bep");
            }
            if (!hasProfitProbability) {
                addShownField(list, "profit_probability");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return buildDefaultFields();
        }
        return list;
    }

    /**
     * 根据用户字段设置列表生成一条对应的字段配置String
     */
    private String buildConfigString(List<OptionFieldSortBean> list) {
        // Inverse of parseFieldSortConfig: every bean becomes "key:1" or "key:0", including
        // disabled ones, joined by commas with no trailing comma. For example, [lastdone shown,
        // bid hidden] gives "lastdone:1,bid:0", and an empty list gives "".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buffer.append(list.get(i).key + ":" + (list.get(i).show ? "1" : "0"));
            if (i != list.size() - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * Forwards both flags unchanged to each listener in registration order; the null check only
     * matters for entries that did not come through addListener.
     */
    public void notifyStateChanged(boolean pull, boolean refresh) {
        for (OptionFieldListener listener : listeners) {
            if (listener != null) {
                listener.onStateChanged(pull, refresh);
            }
        }
    }

    public void notifyOptionTypeChanged(String optionType) {
        for (OptionFieldListener listener : listeners) {
            if (listener != null) {
                listener.onOptionTypeChanged(optionType);
            }
        }
    }

    /**
     * Persisted in the option_chain_strategy preferences; isPreMarketPriceOn treats only the value
     * 1 as on.
     */
    public void setPreMarketPriceType(int type) {
        preferences.putInt(preMarketPriceTypeKey, type);
    }

    public int getPreMarketPriceType() {
        return preferences.getInteger(preMarketPriceTypeKey);
    }

    public boolean isPreMarketPriceOn() {
        return getPreMarketPriceType() == 1;
    }

    /**
     * Duplicates are not rejected, so a listener added twice gets two callbacks per notification
     * until it is removed twice, since List.remove drops only the first match.
     */
    public void addListener(OptionFieldListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(OptionFieldListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Compares the new list with a freshly parsed copy of the stored config, position by position,
     * by key and shown flag; any difference in order or visibility returns false, and a null or
     * empty list also returns false. The parsed copy includes the disabled mid_price entry, so the
     * new list should have the same shape, such as a list first taken from loadFieldSortList.
     */
    public boolean isFieldSortUnchanged(List<OptionFieldSortBean> newList) {
        if (CollectionUtils2.isEmpty(newList)) {
            return false;
        }
        List<OptionFieldSortBean> newSortList = new ArrayList<>();
        newSortList.addAll(newList);
        List<OptionFieldSortBean> oldSortList = new ArrayList<>();
        oldSortList.addAll(loadFieldSortList());
        for (int i = 0; i < newSortList.size(); i++) {
            if (!TextUtils.equals(newSortList.get(i).key, oldSortList.get(i).key)) {
                return false;
            }
            if (newSortList.get(i).isShow() != oldSortList.get(i).isShow()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Default field order and visibility.
     */
    public List<OptionFieldSortBean> buildDefaultFields() {
        // Position in this list sets the column order, because buildConfigString writes entries in
        // list order. For example, balance (code 1019) comes right after amount even though its
        // first constructor number is 17. Direction (1000) is not part of the defaults;
        // buildDirectionField supplies it separately.
        List<OptionFieldSortBean> defaultFieldsList = new ArrayList<>();
        defaultFieldsList.add(buildLastDoneField());
        defaultFieldsList.add(new OptionFieldSortBean(1, true, 1002, "bid"));
        defaultFieldsList.add(new OptionFieldSortBean(2, true, 1003, "ask"));
        defaultFieldsList.add(new OptionFieldSortBean(3, true, 1004, "increase_percent"));
        defaultFieldsList.add(new OptionFieldSortBean(4, true, 1005, "increase"));
        defaultFieldsList.add(new OptionFieldSortBean(5, true, 1006, "amount"));
        defaultFieldsList.add(new OptionFieldSortBean(17, true, 1019, "balance"));
        defaultFieldsList.add(new OptionFieldSortBean(6, true, 1007, "open_interest"));
        defaultFieldsList.add(new OptionFieldSortBean(7, true, 1008, "implied_volatility"));
        defaultFieldsList.add(new OptionFieldSortBean(8, true, 1009, "premium"));
        defaultFieldsList.add(new OptionFieldSortBean(9, true, 1011, "delta"));
        defaultFieldsList.add(new OptionFieldSortBean(10, true, 1012, "gamma"));
        defaultFieldsList.add(new OptionFieldSortBean(11, true, 1013, "vega"));
        defaultFieldsList.add(new OptionFieldSortBean(12, true, 1014, "theta"));
        defaultFieldsList.add(new OptionFieldSortBean(13, true, 1015, "rho"));
        defaultFieldsList.add(new OptionFieldSortBean(14, true, 1016, "high"));
        defaultFieldsList.add(new OptionFieldSortBean(15, true, 1017, "low"));
        defaultFieldsList.add(new OptionFieldSortBean(16, true, 1018, "open"));

        defaultFieldsList.add(new OptionFieldSortBean(18, true, 1020, "intrinsic_value"));
        defaultFieldsList.add(new OptionFieldSortBean(19, true, 1021, "time_value"));

        // Hidden and disabled from the start, which matches parseFieldSortConfig, so code 1022
        // never reaches fieldSortList.
        OptionFieldSortBean mid_price = new OptionFieldSortBean(20, false, 1022, "mid_price");
        mid_price.setEnable(false);
        defaultFieldsList.add(mid_price);
        defaultFieldsList.add(new OptionFieldSortBean(21, true, 1023, "bep"));
        defaultFieldsList.add(new OptionFieldSortBean(22, true, 1024, "distance_bep"));
        defaultFieldsList.add(new OptionFieldSortBean(23, true, 1025, "profit_probability"));
        return defaultFieldsList;
    }

    public OptionFieldSortBean buildDirectionField() {
        return new OptionFieldSortBean(0, true, 1000, "direction");
    }

    public OptionFieldSortBean buildLastDoneField() {
        return new OptionFieldSortBean(0, true, 1001, "lastdone");
    }

    /**
     * When the loaded config has no enabled entry, the cache stays empty, and every later call
     * loads and parses again.
     */
    public List<OptionFieldSortBean> getFieldSortList() {
        if (CollectionUtils2.isEmpty(fieldSortList)) {
            for (OptionFieldSortBean bean : loadFieldSortList()) {
                if (bean.enable) {
                    fieldSortList.add(bean);
                }
            }
        }
        return fieldSortList;
    }

    /**
     * Reverses a copy, so the cached list keeps its order.
     */
    public List<OptionFieldSortBean> getReversedFieldSortList() {
        List<OptionFieldSortBean> reversedFieldSortList = new ArrayList<>(getFieldSortList());
        if (!CollectionUtils2.isEmpty(reversedFieldSortList)) {
            Collections.reverse(reversedFieldSortList);
        }
        return reversedFieldSortList;
    }

    /**
     * Filters a copy of the enabled list down to the shown entries; the cache itself is not
     * changed.
     */
    public List<OptionFieldSortBean> getShownFieldSortList() {
        List<OptionFieldSortBean> shownList = new ArrayList<>();
        List<OptionFieldSortBean> allList = new ArrayList<>(getFieldSortList());
        if (!CollectionUtils2.isEmpty(allList)) {
            for (OptionFieldSortBean bean : allList) {
                if (bean.isShow()) {
                    shownList.add(bean);
                }
            }
        }
        return shownList;
    }

    /**
     * Gives the same result as getShownFieldSortList: the enabled entries whose show flag is set,
     * in cached order.
     */
    public List<OptionFieldSortBean> getVisibleFieldSortList() {
        List<OptionFieldSortBean> shownList = new ArrayList<>();
        List<OptionFieldSortBean> allList = new ArrayList<>(getFieldSortList());
        if (!CollectionUtils2.isEmpty(allList)) {
            for (OptionFieldSortBean bean : allList) {
                if (bean.isShow()) {
                    shownList.add(bean);
                }
            }
        }
        return shownList;
    }

    public List<OptionFieldSortBean> getReversedShownFieldSortList() {
        List<OptionFieldSortBean> reversedShownList = new ArrayList<>(getShownFieldSortList());
        if (!CollectionUtils2.isEmpty(reversedShownList)) {
            Collections.reverse(reversedShownList);
        }
        return reversedShownList;
    }

    /**
     * Layout 0 is stored as "T" by setLayoutType.
     */
    public void setDefaultLayout() {
        setLayoutType(0);
    }

    /**
     * The defaults replace both the in-memory caches and the string stored through accountService.
     */
    public void resetFields() {
        saveFields(buildDefaultFields());
    }

    /**
     * On the first call the string comes from accountService.getOptionSort(). When that is empty,
     * the defaults are built and their string is cached in memory without being persisted. Every
     * later call reparses fieldSortConfig and returns a new list, so changes made to a returned
     * list are not kept.
     */
    public List<OptionFieldSortBean> loadFieldSortList() {
        if (StringUtils.isEmpty(fieldSortConfig)) {
            String remoteData = accountService.getOptionSort();
            List<OptionFieldSortBean> list = new ArrayList<>();
            if (StringUtils.isEmpty(remoteData)) {
                list = buildDefaultFields();
                fieldSortConfig = buildConfigString(list);
            } else {
                fieldSortConfig = remoteData;
                // The raw remote string is cached as it is, not the normalized form, so each later
                // parse appends any missing keys again in the same order, and the result stays the
                // same from call to call.
                list = parseFieldSortConfig(remoteData);
            }
            return list;
        } else {
            return parseFieldSortConfig(fieldSortConfig);
        }
    }

    public void saveFields(List<OptionFieldSortBean> list) {
        // A null or empty list is ignored, and neither cache nor storage is touched.
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }
        List<OptionFieldSortBean> saveList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).enable) {

                saveList.add(list.get(i));
            }
        }
        // The cache is cleared and refilled in place rather than replaced, so lists already
        // returned by getFieldSortList show the new contents.
        fieldSortList.clear();
        fieldSortList.addAll(saveList);
        // The stored string is built from the full list, disabled entries included, while the
        // cache above keeps only the enabled ones.
        fieldSortConfig = buildConfigString(list);
        accountService.setOptionSort(fieldSortConfig);
    }

    public int getLayoutType() {
        // The stored value "T" in any letter case maps to 0, and any other string maps to 1, so an
        // unrecognized value reads back as layout 1.
        if (layoutType == -1) {
            if (accountService.getOptionLayout().equalsIgnoreCase("T")) {
                layoutType = 0;
            } else {
                layoutType = 1;
            }
        }
        return layoutType;
    }

    public String getOptionType() {
        // When neither memory nor SharedPrefs has a type, "ALL" is used and cached.
        if (StringUtils.isEmpty(optionType)) {
            optionType = SharedPrefs.getOptionType();
            if (StringUtils.isEmpty(optionType)) {
                optionType = "ALL";
            }
        }
        return optionType;
    }

    /**
     * 0 is stored as "T" and any other value as "two". For example, passing 2 keeps 2 in memory,
     * but after the cache is reset it reads back as 1.
     */
    public void setLayoutType(@CommonConst.OPTION_LAYOUT_TYPE.OptionLayoutType int layoutType) {
        this.layoutType = layoutType;
        accountService.setOptionLayout(layoutType == 0 ? "T" : "two");
    }

    /**
     * Notifying listeners is left to the caller through notifyOptionTypeChanged. Setting an empty
     * type makes the next getOptionType read SharedPrefs again.
     */
    public void setOptionType(String optionType) {
        this.optionType = optionType;
        SharedPrefs.putString("key_option_type", optionType);
    }

    /**
     * Case-insensitive match on "ALL" with layout 0; a null optionType gives false because the
     * literal is the receiver.
     */
    public static boolean isAllOptionType(int layoutType, String optionType) {
        return "ALL".equalsIgnoreCase(optionType) && layoutType == 0;
    }

    /**
     * Same match for layout 1, but equalsIgnoreCase is called on optionType here, so optionType
     * must not be null.
     */
    public static boolean isAllOptionTypeOne(int layoutType, String optionType) {
        return optionType.equalsIgnoreCase("ALL") && layoutType == 1;
    }

    /**
     * Any key whose code has no case here gets an empty title.
     */
    public static String getFieldTitle(Context context, String key) {
        switch (CommonConst.OptionKeyTypes.getType(key)) {
            case 1000:
                return context.getString(R.string.option_direction);
            case 1001:
                return context.getString(R.string.market_last_done);
            case 1002:
                return context.getString(R.string.market_buy_order_book);
            case 1003:
                return context.getString(R.string.market_sale_order_book);
            case 1004:
                return context.getString(R.string.market_follow_sort_rise_fall_rate);
            case 1005:
                return context.getString(R.string.market_follow_sort_rise_fall_value);
            case 1006:
                return context.getString(R.string.market_new_shares_volume);
            case 1007:
                return context.getString(R.string.option_open_interest);
            case 1008:
                return context.getString(R.string.option_implied_volatility);
            case 1009:
                return context.getString(R.string.option_premium);
            case 1011:
                return context.getString(R.string.option_delta);
            case 1012:
                return context.getString(R.string.option_gamma);
            case 1013:
                return context.getString(R.string.option_vega);
            case 1014:
                return context.getString(R.string.option_theta);
            case 1015:
                return context.getString(R.string.option_rho);
            case 1016:
                return context.getString(R.string.market_stock_high);
            case 1017:
                return context.getString(R.string.market_stock_low);
            case 1018:
                return context.getString(R.string.market_stock_open_highlight);
            case 1019:
                return context.getString(R.string.account_header_data_turnover);
            case 1020:
                return context.getString(R.string.option_intrinsic_value);
            case 1021:
                return context.getString(R.string.option_time_value);
            case 1022:
                return context.getString(R.string.option_mid_price);
            case 1023:
                return context.getString(R.string.option_breakeven_point);
            case 1024:
                return context.getString(R.string.option_distance_to_breakeven);
            case 1025:
                return context.getString(R.string.option_profit_probability);
            default:
                return "";
        }
    }

    /**
     * @param isExtend : 美股盘前盘后合约特殊处理；
     */
    public static String getFieldValue(Context context, lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse.Security security, OptionFieldSortBean fieldSortBean, StockDetail stockDetail, boolean isExtend) {
        // A null security or a null field gives an empty value for every column.
        if (security == null) {
            return "";
        }
        lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse.Field field = security.getField();
        if (field == null) {
            return "";
        }
        // A missing expiry date counts as 0 days left, and that 0 is what the Greek calculations
        // below receive.
        int expireDateTimestamp = TextUtils.isEmpty(field.getExpireDate()) ? 0 : DateUtils.getDaysUntil(field.getExpireDate(), timeZone);
        String lastDone = "";
        String preClose = "";
        String open = "";
        String high = "";
        String low = "";
        String balance = "";
        String iv = "";
        long amount = 0;
        // In extended mode, every quote value comes from the first extended snapshot, and open
        // stays "" because no extended open is read. With no snapshots, all strings stay empty and
        // amount stays 0.
        if (isExtend) {
            if (!CollectionUtils2.isEmpty(field.getExtendQuotes().getSnapshotsList())) {
                lastDone = field.getExtendQuotes().getSnapshotsList().get(0).getLastDone();
                preClose = field.getExtendQuotes().getSnapshotsList().get(0).getPrevClose();
                amount = field.getExtendQuotes().getSnapshotsList().get(0).getAmount();
                high = field.getExtendQuotes().getSnapshotsList().get(0).getHigh();
                low = field.getExtendQuotes().getSnapshotsList().get(0).getLow();
                balance = field.getExtendQuotes().getSnapshotsList().get(0).getBalance();
                iv = field.getExtendQuotes().getIv();
            }
        } else {
            lastDone = field.getLastDone();
            preClose = field.getPrevClose();
            amount = field.getAmount();
            high = field.getHigh();
            low = field.getLow();
            iv = field.getImpliedVolatility();
            open = field.getOpen();
            balance = field.getBalance();
        }
        int fieldType = CommonConst.OptionKeyTypes.getType(fieldSortBean.key);
        switch (fieldType) {
            case 1000:
                // "C" or "P" in any letter case maps to Call or Put; any other direction gives "".
                return field.getDirection().equalsIgnoreCase("C") ? "Call" : (field.getDirection().equalsIgnoreCase("P") ? "Put" : "");
            case 1001:
                return lastDone;
            case 1002: {
                // Top-of-book price from the first depth level; an empty list falls through to the
                // final "".
                List<DepthOuterClass.Depth> bidDepthsList = isExtend ? field.getExtendQuotes().getBidDepthsList() : field.getBidDepthsList();
                if (!CollectionUtils2.isEmpty(bidDepthsList) && bidDepthsList.get(0) != null) {
                    return bidDepthsList.get(0).getPrice();
                }
                break;
            }
            case 1003: {
                List<DepthOuterClass.Depth> askDepthsList = isExtend ? field.getExtendQuotes().getAskDepthsList() : field.getAskDepthsList();
                if (!CollectionUtils2.isEmpty(askDepthsList) && askDepthsList.get(0) != null) {
                    return askDepthsList.get(0).getPrice();
                }
                break;
            }
            case 1004:
                if (TextUtils.isEmpty(preClose)) {
                    return "";
                }
                // The change rate is (lastDone - preClose) / preClose before formatting. For
                // example, lastDone 1.2 and preClose 1.0 give 0.2.
                return QuoteUtils.formatChangeRate(NumberUtils.divide(String.valueOf(NumberUtils.subtract(lastDone, preClose)), preClose));
            case 1005:
                if (TextUtils.isEmpty(preClose)) {
                    return "";
                }
                // The raw difference, for example 1.2 - 1.0 = 0.2, is formatted with priceFormat.
                return QuoteUtils.formatChange(NumberUtils.subtract(lastDone, preClose), priceFormat);
            case 1006:
                return String.valueOf(amount);
            case 1007:
                // Open interest is left blank for extended quotes.
                return (isExtend) ? ("") : (String.valueOf(field.getOpenInterest()));
            case 1008:
                // An empty implied volatility is returned as it is; otherwise it is parsed and
                // formatted as a percent.
                return TextUtils.isEmpty(iv) ? iv : QuoteUtils.formatPercent(NumberUtils2.parseDouble(iv));
            case 1009:
                if (stockDetail != null && !StringUtils.isEmpty(stockDetail.getLast_done())) {
                    // Needs the underlying's last price from stockDetail; the inputs are the
                    // option's lastDone, the strike, the underlying price and whether the contract
                    // is a call.
                    return QuoteUtils.formatPercent(OptionCalcUtils.calcPremium(NumberUtils2.parseFloat(lastDone), NumberUtils2.parseFloat(field.getStrikePrice()), NumberUtils2.parseFloat(stockDetail.getLast_done()), field.getDirection().equalsIgnoreCase("C")));
                }
                break;
            case 1011:
                if (stockDetail != null && !StringUtils.isEmpty(stockDetail.getLast_done())) {
                    // Every Greek uses the underlying price minus the dividend to expiry, for
                    // example 100 - 1.5 = 98.5 as a float, together with the days to expiry, the
                    // configured risk-free rate and the parsed implied volatility.
                    return formatFloat(OptionCalcUtils.calcDelta(field.getDirection().equalsIgnoreCase("C"), NumberUtils2.parseFloat(field.getStrikePrice()), (float) NumberUtils.subtract(stockDetail.getLast_done(),
                            field.getDividendToExpire()), expireDateTimestamp, MarketConfig.Companion.getInstance().getRiskFreeRate(), NumberUtils2.parseFloat(iv)));
                }
                break;
            case 1012:
                if (stockDetail != null && !StringUtils.isEmpty(stockDetail.getLast_done())) {
                    // Gamma and vega take no call/put flag, unlike delta, theta and rho.
                    return formatFloat(OptionCalcUtils.calcGamma(NumberUtils2.parseFloat(field.getStrikePrice()), (float) NumberUtils.subtract(stockDetail.getLast_done(),
                            field.getDividendToExpire()), expireDateTimestamp, MarketConfig.Companion.getInstance().getRiskFreeRate(), NumberUtils2.parseFloat(iv)));
                }
                break;
            case 1013:
                if (stockDetail != null && !StringUtils.isEmpty(stockDetail.getLast_done())) {
                    return formatFloat(OptionCalcUtils.calcVega(NumberUtils2.parseFloat(field.getStrikePrice()), (float) NumberUtils.subtract(stockDetail.getLast_done(),
                            field.getDividendToExpire()), expireDateTimestamp, MarketConfig.Companion.getInstance().getRiskFreeRate(), NumberUtils2.parseFloat(iv)));
                }
                break;
            case 1014:
                if (stockDetail != null && !StringUtils.isEmpty(stockDetail.getLast_done())) {
                    return formatFloat(OptionCalcUtils.calcTheta(field.getDirection().equalsIgnoreCase("C"), NumberUtils2.parseFloat(field.getStrikePrice()), (float) NumberUtils.subtract(stockDetail.getLast_done(),
                            field.getDividendToExpire()), expireDateTimestamp, MarketConfig.Companion.getInstance().getRiskFreeRate(), NumberUtils2.parseFloat(iv)));
                }
                break;
            case 1015:
                if (stockDetail != null && !StringUtils.isEmpty(stockDetail.getLast_done())) {
                    return formatFloat(OptionCalcUtils.calcRho(field.getDirection().equalsIgnoreCase("C"), NumberUtils2.parseFloat(field.getStrikePrice()), (float) NumberUtils.subtract(stockDetail.getLast_done(),
                            field.getDividendToExpire()), expireDateTimestamp, MarketConfig.Companion.getInstance().getRiskFreeRate(), NumberUtils2.parseFloat(iv)));
                }
                break;
            case 1016:
                return high;
            case 1017:
                return low;
            case 1018:
                return open;
            case 1019:
                // Turnover goes through StockDetailFormatter, which may substitute a placeholder
                // for the raw balance.
                return StockDetailFormatter.formatOrPlaceholder(context, balance);
            case 1020:
                if (stockDetail != null) {
                    String last_done = stockDetail.getLast_done();
                    // Both the underlying price and the option's own lastDone must be present,
                    // although the calculation uses only the underlying price and the strike.
                    if (!StringUtils.isEmpty(last_done) && !StringUtils.isEmpty(lastDone)) {
                        return OptionCalcUtils.formatValue(OptionCalcUtils.calcIntrinsicValue(field.getDirection().equalsIgnoreCase("C"), NumberUtils2.parseFloat(last_done), NumberUtils2.parseFloat(field.getStrikePrice())));
                    }
                }
                break;
            case 1021:
                if (stockDetail != null) {
                    String last_done = stockDetail.getLast_done();
                    if (!StringUtils.isEmpty(lastDone) && !StringUtils.isEmpty(last_done)) {
                        // Time value is computed from the option's lastDone and the intrinsic
                        // value, which is calculated the same way as for code 1020.
                        return OptionCalcUtils.formatValue(OptionCalcUtils.calcTimeValue(NumberUtils2.parseFloat(lastDone), OptionCalcUtils.calcIntrinsicValue(field.getDirection().equalsIgnoreCase("C"), NumberUtils2.parseFloat(last_done), NumberUtils2.parseFloat(field.getStrikePrice()))));
                    }
                }
                break;
            case 1022:
                // Mid price and breakeven work from the quote field alone, while distance to
                // breakeven and profit probability also receive stockDetail.
                return OptionPriceUtil.getMidPrice(field);
            case 1023:
                return OptionPriceUtil.getBreakEvenPoint(field, isExtend);
            case 1024:
                return OptionPriceUtil.getDistanceToBreakEven(field, stockDetail, isExtend);
            case 1025:
                return OptionPriceUtil.getProfitProbability(field, stockDetail, isExtend);
            default:
        }
        // Reached when a required input is missing or when the code has no case.
        return "";
    }

    public static String formatFloat(float val) {
        // Zero and NaN both give an empty string, so a Greek that is exactly 0 is shown blank;
        // other values are formatted by ChartFormatter with 3 as its argument.
        return (val != 0 && !Float.isNaN(val)) ? ChartFormatter.format(val, 3) : "";
    }

    /**
     * Returns the volume at the first bid (1002) or ask (1003) level; any other code, a missing
     * level or a null input gives "".
     */
    public static String getDepthVolume(lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse.Security security, int fieldType, boolean isExtend) {
        if (security == null) {
            return "";
        }
        lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse.Field field = security.getField();
        if (field == null) {
            return "";
        }
        switch (fieldType) {
            case 1002: {
                List<DepthOuterClass.Depth> bidDepthsList = isExtend ? field.getExtendQuotes().getBidDepthsList() : field.getBidDepthsList();
                if (!CollectionUtils2.isEmpty(bidDepthsList) && bidDepthsList.get(0) != null) {
                    return String.valueOf(bidDepthsList.get(0).getVolume());
                }
                break;
            }
            case 1003: {
                List<DepthOuterClass.Depth> askDepthsList = isExtend ? field.getExtendQuotes().getAskDepthsList() : field.getAskDepthsList();
                if (!CollectionUtils2.isEmpty(askDepthsList) && askDepthsList.get(0) != null) {
                    return String.valueOf(askDepthsList.get(0).getVolume());
                }
                break;
            }
            default:
        }
        return "";
    }

    public static String getFieldDepthVolume(lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse.Security security, OptionFieldSortBean fieldSortBean, boolean isExtend) {
        // Resolves the bean's key to its code and then delegates to getDepthVolume.
        return getDepthVolume(security, CommonConst.OptionKeyTypes.getType(fieldSortBean.key), isExtend);
    }

    /**
     * Callbacks are invoked only from notifyStateChanged and notifyOptionTypeChanged, and receive
     * their arguments unchanged.
     */
    public interface OptionFieldListener {

        void onStateChanged(boolean pull, boolean refresh);

        void onOptionTypeChanged(String optionType);
    }

}
