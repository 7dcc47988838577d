/*
 * Holds a user's settings as raw string fields, one per preference, and turns a few of them into
 * booleans or lists. Most boolean getters compare against BooleanPreference.YES, but the defaults
 * differ: some treat an empty value as on, the rest as off. Watch-list order is packed into
 * wch_order and unpacked by getWchListInfo, which getWatchListInfo wraps with fallback defaults.
 * The nested interfaces hold the key names and the accepted string values for these fields.
 */
package com.melritec.android.mdaccount.export.utils;

import android.text.TextUtils;

import com.melritec.common.utils.ListDefaults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingInfo {

    public String theme_preference; //主题外观:自动 \浅色\深色
    public String stock_style;  //股票代码样式:(自动))
    public String stock_color_preference;   //股票颜色优先显示: 红色上涨(换色) 绿色上涨
    public String message_prompt;   //新消息提示
    public String market_order_reminder;
    public String change_unit_notice;   //变动单位通知
    public String repeat_order_risk;    //重复下单/价差风险提示
    public String close_position_conflict_notice;
    public String lang; //语言
    public String header_data;  //顶部信息 自动 顶部指数 顶部收盘
    public String list_interaction; //列表操作行为
    @Deprecated
    public String currency_preference;  //h5用
    @Deprecated
    public String lb_currency_preference;//native用
    public String trade_sound_on;   //交易声音提示
    public String symbol_change_m;  //代码变更通知
    public String symbol_delist_m;  //代码退市通知
    public String live_m;   //直播推送通知
    public String earnings_m;   //财报推送通知
    public String exright_m;   //除权除息推送通知
    public String trade_expires_in; //交易过期时间
    public String token_expire; //h5登录过期时间
    public String position_marker;   //持仓标记
    public String p_trade_auth; //交易认证
    public String trade_double_check;   //交易二次确认\密码确认
    public String two_factors_check;    //登陆两步验证
    public String show_zero_hold;   //展示零持仓
    public String show_delisted_holdings;   //展示已退市持仓
    public String asset_us_prepostprice;  //展示美股盘前盘后
    public String asset_us_overnightprice;//展示美股夜盘
    public String asset_us_option_extend_price;    //展示美股期权延时行情
    public String cost_type;    //成本显示方式
    public String delegated_orders_panel;   //委托单面板
    public String options_tab_layout;   //期权tab样式
    public String options_tab_sort; //期权tab排序
    /**
     * These three fields have no getter here, so callers read and interpret the raw strings.
     */
    public String hide_empty_group;
    public String commission_card;
    public String trade_limit_notice;
    public String hold_option_order; //持仓 ------ 期权排序
    public String hold_column_order; //持仓 ------ 持仓列表自定义排序
    public String subscribe_order_stock;    //标的股票排序
    public String user_setting_before_after_timeline_mode;//支持分时盘前盘后等状态：auto/yes/no
    public String recommend; //新股app显示组合产品
    /**
     * Packed watch-list order: sections split by "|", items by ","; section 0 holds markets and
     * section 1 stocks, as read by getWchListInfo.
     */
    public String wch_order; //列表操作行为
    public String quote_tab_order; //行情框操作行为
    public String wch_order_on; //自选排序开关
    public String wch_market_order;//自选市场 标签区域名称 展示信息
    public String wch_market_order_on;// NO ：默认排序  YES：置顶自选市场
    public String wch_module_order; //自选模块

    /**
     * 获取自选列表, 分别对应
     * 0 市场排序
     * 1 股票排序
     */
    private List<String> getWchListInfo(int index) {
        // Null or empty wch_order gives an empty list rather than null, which lets
        // getWatchListInfo fill in defaults.
        if (TextUtils.isEmpty(wch_order)) {
            return new ArrayList<>();
        }
        // The pipe is escaped because split takes a regular expression, where a bare "|" matches
        // the empty string and would split between every character.
        String[] wchList = wch_order.split("\\|");
        // Guards short strings: "US,HK" has one section, so index 1 falls through to an empty list
        // instead of throwing.
        if (wchList.length > index) {
            // Wrapped in a new ArrayList because Arrays.asList is fixed-size and getWatchListInfo
            // may add to the result; "US,HK|AAPL,TSLA" with index 1 gives [AAPL, TSLA].
            return new ArrayList<>(Arrays.asList(wchList[index].split(",")));
        }
        return new ArrayList<>();
    }

    /**
     * 展示美股盘前盘后
     */
    public boolean getAssetUsPrePostPrice() {
        // Empty or null counts as on here, while the night-price getter below treats it as off.
        if (TextUtils.isEmpty(asset_us_prepostprice))
            return true;
        return asset_us_prepostprice.equals("YES");
    }

    /**
     * 展示美股夜盘
     */
    public boolean getAssetUsNightPrice() {
        // Calling equals on the constant makes a null field return false rather than throw.
        return BooleanPreference.YES.equals(asset_us_overnightprice);
    }

    /**
     * 展示美股期权延时行情
     */
    public boolean getOptionUsExtendPrice() {
        return BooleanPreference.YES.equals(asset_us_option_extend_price);
    }

    /**
     * 展示零持仓
     */
    public boolean getZeroHoldShow() {
        return BooleanPreference.YES.equals(show_zero_hold);
    }

    /**
     * 展示退市持仓
     */
    public boolean getDelistHoldShow() {
        return BooleanPreference.YES.equals(show_delisted_holdings);
    }

    public boolean getTradeAuthCheckInfo() {
        // Empty or null counts as enabled; otherwise only the exact, case-sensitive "YES" is true.
        if (TextUtils.isEmpty(p_trade_auth))
            return true;
        return p_trade_auth.equals("YES");
    }

    public boolean getTwoFactorsCheckInfo() {
        if (TextUtils.isEmpty(two_factors_check))
            return true;
        // Compares with "open" rather than "YES", so a stored "YES" reads as false here.
        return two_factors_check.equals("open");
    }

    /**
     * Returns the parsed section, or when it is empty a default: ["US"] for index 0, the shared
     * default watch list for index 1, and an empty list for any other index.
     */
    public List<String> getWatchListInfo(int index) {
        List<String> result = getWchListInfo(index);
        // An empty section can only come from getWchListInfo's fallbacks, which return mutable
        // ArrayLists, so the adds below do not throw.
        if (result == null || result.size() == 0) {
            if (index == 0) {
                result.add("US");
            } else if (index == 1) {
                result.addAll(ListDefaults.defaults.getDefaultWatchList());
            }
        }
        return result;
    }

    public boolean getWchOrderOnInfo() {
        return BooleanPreference.YES.equals(wch_order_on);
    }

    /**
     * Key names for the fields above; a few constant names differ from their values, e.g.
     * deal_sound is "trade_sound_on", show_high_low_switch is "trade_limit_notice" and
     * commission_open is "commission_card", so look up by value.
     */
    public interface PreferenceKey {
        String login_token_expire = "token_expire";
        String trade_expires_in = "trade_expires_in";
        String show_logo = "show_logo";
        String list_interaction = "list_interaction";
        String currency_preference = "currency_preference";
        String stock_color_preference = "stock_color_preference";
        String lang = "lang";
        String deal_sound = "trade_sound_on";
        String market_order_reminder = "market_order_reminder";
        String change_unit_notice = "change_unit_notice";
        String repeat_order_risk = "repeat_order_risk";
        String close_position_conflict_notice = "close_position_conflict_notice";
        String header_data = "header_data";
        String subscribe_order_stock = "subscribe_order_stock";
        String symbol_change_m = "symbol_change_m";
        String symbol_delist_m = "symbol_delist_m";
        String live_m = "live_m";
        String earnings_m = "earnings_m";
        String exright_m = "exright_m";
        String stock_style = "stock_style";
        String theme_preference = "theme_preference";
        String wch_options_clear = "wch_options_clear";
        String wch_order = "wch_order";
        String wch_order_on = "wch_order_on";
        String wch_module_order = "wch_module_order";
        String user_setting_before_after_timeline_mode = "user_setting_before_after_timeline_mode";
        String message_prompt = "message_prompt";
        String show_delisted_holdings = "show_delisted_holdings";
        String show_zero_hold = "show_zero_hold";
        String asset_us_overnightprice = "asset_us_overnightprice";
        String asset_us_prepostprice = "asset_us_prepostprice";
        String scroll_look_more_data = "scroll_look_more_data";
        String scroll_swtich_group = "scroll_swtich_group";
        String enable_switch_header_data = "enable_switch_header_data";
        String hide_empty_group = "hide_empty_group";
        String trade_notice_status = "trade_notice_status";
        String position_marker = "position_marker";
        String trade_double_check = "trade_double_check";
        String hold_column_order = "hold_column_order";
        String hold_option_order = "hold_option_order";
        String show_high_low_switch = "trade_limit_notice";
        String wch_market_order = "wch_market_order";
        String wch_market_order_on = "wch_market_order_on";
        String options_agree = "options_agree";
        String recommend = "recommend";
        String asset_us_option_extend_price = "asset_us_option_extend_price";
        String commission_open = "commission_card";
        String cost_type = "cost_type";
        String delegated_orders_panel = "delegated_orders_panel";
        String options_tab_layout = "options_tab_layout";
        String options_tab_sort = "options_tab_sort";

    }

    /**
     * Values are seconds as strings: M30 is 30 × 60 = 1800, H4 is 4 × 3600 = 14400.
     */
    public interface TradeExpiresPreference {
        String M30 = "1800";
        String H1 = "3600";
        String H2 = "7200";
        String H4 = "14400";
    }

    /**
     * Values are hours as strings: D2 is 2 × 24 = 48 and D30 is 30 × 24 = 720.
     */
    public interface LoginExpiresPreference {
        String H12 = "12";
        String H24 = "24";
        String D2 = "48";
        String D15 = "360";
        String D30 = "720";
    }

    public interface StockColorPreference {
        String GREEN_UP = "green_up";
        String RED_UP = "red_up";
    }

    public interface ThemePreference {
        String DARK = "dark";
        String AUTO = "auto";
        String LIGHT = "light";
    }

    public interface CostType {
        String AVG = "1";
        String DILUTED = "2";
    }

    public interface StockCodeStyle {
        String AUTO = "auto";
        String NAME_DOWN_CODE_UP = "code_up";
        String CODE_DOWN_NAME_UP = "code_down";
    }

    /**
     * Each value packs a YES/NO visibility flag and a mode, joined by "|".
     */
    public interface PositionMarker {
        String SHOW_POSITION_DETAIL = "YES|detail";
        String SHOW_POSITION_TAG = "YES|tag";
        String HIDE_POSITION = "NO|tag";
    }

    /**
     * Matching in this class is exact and case-sensitive, so "yes" does not count as YES.
     */
    public interface BooleanPreference {
        String YES = "YES";
        String NO = "NO";
    }

    /**
     * Each value joins a mode (more or optional) and a YES/NO click flag with "|".
     */
    public interface ListInteraction {
        String SCROLL_ENABLE_CLICK = "more|YES";
        String SCROLL_ENABLE = "more|NO";
        String SCROLL_UNABLE_CLICK_YES = "optional|YES";
        String SCROLL_UNABLE_CLICK_NO = "optional|NO";
    }
}
