package com.melritec.common.global.constant;

import android.content.Context;
import android.text.TextUtils;

import com.melritec.common.R;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.network.NetworkConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import appcontext.AppContextHolder;
import skin.support.content.res.SkinCompatResources;

/**
 * Constants shared by the areas: account channels, trade sessions, kline and period types, quote
 * templates, option fields, order and condition statuses, page tags and the H5 link builder.
 */
public final class CommonConst {

    private CommonConst() {
    }

    // ---- account channels ----
    public static final String ACCOUNT_CHANNEL_MAIN = "lb";
    public static final String ACCOUNT_CHANNEL_PARTNER = "partner";
    public static final String ACCOUNT_CHANNEL_EXTRA = "extra";
    public static final String CHANNEL_PRIMARY = ACCOUNT_CHANNEL_MAIN;
    public static final String DEFAULT_CHANNEL = ACCOUNT_CHANNEL_MAIN;
    /** Region whose money-market rules page differs. */
    public static final String MMF_RULE_REGION = "SG";

    // ---- trade sessions (force_only_rth / session type of an order) ----
    /** Regular trading hours only. */
    public static final String REGULAR = "REGULAR";
    /** Regular hours plus pre-market and post-market. */
    public static final String RTH_PRE_POST = "RTH_PRE_POST";
    public static final String OVERNIGHT = "OVERNIGHT";
    public static final String US_PRE_MARKET = "US_PRE_MARKET";
    public static final String RTH = REGULAR;
    public static final String ET = RTH_PRE_POST;
    public static final String NO_WORKING = "NO_WORKING";
    public static final String SESSION_REGULAR = REGULAR;
    public static final String SESSION_EXTENDED = RTH_PRE_POST;
    public static final String SESSION_RTH_ONLY = REGULAR;
    public static final String SESSION_OVERNIGHT = OVERNIGHT;
    /** Session names of a channel's order-type support list. */
    public static final String SESSION_TYPE_REGULAR = REGULAR;
    public static final String SESSION_TYPE_REGULAR_OLD = "RTH";
    public static final String SESSION_TYPE_PRE_MARKET = US_PRE_MARKET;
    public static final String SESSION_TYPE_OVERNIGHT = OVERNIGHT;
    /** Numeric trade sessions of grid strategies and charts. */
    public static final String TRADE_SESSION_RTH = "0";
    public static final String TRADE_SESSION_ALL = "1";
    public static final String TRADE_SESSION_OVERNIGHT = "2";
    /** When a conditional order may be triggered. */
    public static final String ACTIVATE_RTH_ONLY = "RTH_ONLY";
    public static final String ACTIVATE_RTH_ANY_TIME = "ANY_TIME";

    // ---- kline types: 0 intraday, 50 five-day intraday, 1..240 minute candles, 1000 day,
    // 2000 week, 3000 month, 3500 quarter, 4000 year ----
    public static final int KLINE_MINUTE = 0;
    public static final int KLINE_FIVE_DAY = 50;

    public static final class KlineType {
        public static boolean isMinute(int type) {
            return type == KLINE_MINUTE || type == KLINE_FIVE_DAY;
        }

        public static boolean isTimeSharing(int type) {
            return isMinute(type);
        }
    }

    public static final class KlineTypes {
        public static boolean isMinute(int type) {
            return KlineType.isMinute(type);
        }

        public static boolean isMinuteLike(int type) {
            return KlineType.isMinute(type);
        }

        public static boolean isIntraday(int type) {
            return KlineType.isMinute(type);
        }

        public static boolean isTimeShare(int type) {
            return KlineType.isMinute(type);
        }
    }

    public static final class LineType {
        public static boolean isMinuteType(int type) {
            return KlineType.isMinute(type);
        }
    }

    public static final class klineTypeChecker {
        public static boolean isTimeShareType(int type) {
            return KlineType.isMinute(type);
        }
    }

    public static boolean isMultiDayMinute(int type) {
        return type == KLINE_FIVE_DAY;
    }

    public static boolean isCandleKline(int type) {
        return !KlineType.isMinute(type);
    }

    /** Candle charts show the landscape (sub indicator) layout of the trades panel. */
    public static boolean isLandscape(int type) {
        return isCandleKline(type);
    }

    public static boolean canShowTrades(int type) {
        return KlineType.isMinute(type);
    }

    public static boolean hasTransactionList(int type) {
        return KlineType.isMinute(type);
    }

    /** Only the one-day intraday chart is drawn per trade session. */
    public static boolean isSupportTradeSession(int type) {
        return type == KLINE_MINUTE;
    }

    /** Restoration types: 50 is unadjusted, -1 not applicable; the others are adjusted. */
    public static final class ADJUSTING_TYPES {
        public static boolean isAdjusting(int type) {
            return type >= 0 && type != 50;
        }
    }

    /** Markets with no minute-chart settings or drawing tools. */
    public static final class MarketFilter {
        public static boolean isMarketUnsupported(int marketType) {
            return marketType < 0;
        }
    }

    /** Candle periods (same values as the kline types). */
    public static final class PeriodConst {
        /** Periods that the selector's variable slot can hold. */
        private static final Set<Integer> VARIABLE = new HashSet<>(Arrays.asList(2, 3, 10, 20, 45, 60, 120, 180, 240, 3500));

        public static boolean isPeriodAvailable(String symbol, int period) {
            return VARIABLE.contains(period);
        }

        public static String getPeriodLabel(int period) {
            Context c = AppContextHolder.getContext();
            switch (period) {
                case KLINE_MINUTE:
                    return c.getString(R.string.common_period_intraday);
                case KLINE_FIVE_DAY:
                    return c.getString(R.string.common_period_five_day);
                case 1000:
                    return c.getString(R.string.common_period_day);
                case 2000:
                    return c.getString(R.string.common_period_week);
                case 3000:
                    return c.getString(R.string.common_period_month);
                case 3500:
                    return c.getString(R.string.common_period_quarter);
                case 4000:
                    return c.getString(R.string.common_period_year);
                default:
                    return c.getString(R.string.common_period_minutes, period);
            }
        }

        public static String getPeriodName(int period) {
            return getPeriodLabel(period);
        }
    }

    // ---- quote templates ----
    private static final Map<Integer, String> TPL_KEYS = new HashMap<>();

    static {
        TPL_KEYS.put(1, "st");
        TPL_KEYS.put(2, "etf");
        TPL_KEYS.put(4, "ix");
        TPL_KEYS.put(5, "bk_lb");
        TPL_KEYS.put(6, "bk_cp");
        TPL_KEYS.put(12, "ipo_first_day");
        TPL_KEYS.put(20, "op");
        TPL_KEYS.put(31, "wt");
        TPL_KEYS.put(32, "wt");
        TPL_KEYS.put(33, "wt");
    }

    /** The module-config key of a quote template; unknown templates have none (""). */
    public static String getTplName(int tpl) {
        String key = TPL_KEYS.get(tpl);
        return key == null ? "" : key;
    }

    public static String getTplString(int tpl) {
        return getTplName(tpl);
    }

    public static String getTypeKey(int tpl) {
        return getTplName(tpl);
    }

    public static boolean isSameTpl(int tpl, int other) {
        return tpl == other;
    }

    /** Plates (5, 6) have no live quote of their own to refresh. */
    public static boolean isStaticTpl(int tpl) {
        return tpl == 5 || tpl == 6;
    }

    public static boolean isRefreshDisabledTpl(int tpl) {
        return isStaticTpl(tpl);
    }

    /** No price line for plates or when the template is unknown (-1). */
    public static boolean skipPriceLine(int tpl) {
        return tpl < 0 || isStaticTpl(tpl);
    }

    /** Text of an abnormal quote trade status. */
    public static int getTradeStatusText(int status) {
        switch (status) {
            case QuoteUtils.WAITING_OPEN:
                return R.string.common_trade_status_waiting_open;
            case QuoteUtils.AUCTION:
            case QuoteUtils.CLOSING_AUCTION:
                return R.string.common_trade_status_auction;
            case QuoteUtils.LUNCH_BREAK:
                return R.string.common_trade_status_lunch_break;
            case QuoteUtils.TRADING:
                return R.string.common_trade_status_trading;
            case QuoteUtils.HALTED:
                return R.string.common_trade_status_halted;
            case QuoteUtils.SUSPENDED:
                return R.string.common_trade_status_suspended;
            case QuoteUtils.DELISTED:
                return R.string.common_trade_status_delisted;
            case QuoteUtils.NOT_LISTED:
                return R.string.common_trade_status_not_listed;
            case QuoteUtils.GREY_MARKET:
                return R.string.common_trade_status_grey_market;
            case QuoteUtils.US_PRE:
                return R.string.common_trade_status_pre_market;
            case QuoteUtils.US_POST:
                return R.string.common_trade_status_post_market;
            case QuoteUtils.US_OVERNIGHT:
                return R.string.common_trade_status_overnight;
            case QuoteUtils.EXPIRED:
                return R.string.common_trade_status_expired;
            default:
                return R.string.common_trade_status_closed;
        }
    }

    // ---- accounts ----
    public static String getAccountCode(CapitalAccountItem item) {
        return item == null ? "" : item.no;
    }

    public static String getAccountName(CapitalAccountItem item) {
        if (item == null) {
            return "";
        }
        if (item.org != null && !TextUtils.isEmpty(item.org.name)) {
            return item.org.name;
        }
        return item.account_channel == null ? "" : item.account_channel.toUpperCase(Locale.ROOT);
    }

    /** Bundled icon of an account channel (a colour placeholder per main/other channel). */
    public static int getChannelIcon(String channel, boolean light) {
        return ACCOUNT_CHANNEL_MAIN.equalsIgnoreCase(channel) ? R.drawable.common_ic_channel_main : R.drawable.common_ic_channel_other;
    }

    public static String getAccountTypeName(String accountType) {
        Context c = AppContextHolder.getContext();
        if ("margin".equalsIgnoreCase(accountType)) {
            return c.getString(R.string.common_account_type_margin);
        }
        return c.getString(R.string.common_account_type_cash);
    }

    // ---- option fields ----
    public static final class OptionKeyTypes {
        private static final Map<String, Integer> TYPES = new HashMap<>();

        static {
            String[] keys = {"direction", "lastdone", "bid", "ask", "increase_percent", "increase", "amount",
                    "open_interest", "implied_volatility", "premium"};
            for (int i = 0; i < keys.length; i++) {
                TYPES.put(keys[i], 1000 + i);
            }
            String[] keys2 = {"delta", "gamma", "vega", "theta", "rho", "high", "low", "open", "balance",
                    "intrinsic_value", "time_value", "mid_price", "bep", "distance_bep", "profit_probability"};
            for (int i = 0; i < keys2.length; i++) {
                TYPES.put(keys2[i], 1011 + i);
            }
        }

        /** The field type of a key (1000 direction ... 1025 profit probability); -1 if unknown. */
        public static int getType(String key) {
            Integer type = key == null ? null : TYPES.get(key);
            return type == null ? -1 : type;
        }

        public static int typeOf(String key) {
            return getType(key);
        }

        public static int getFieldId(String key) {
            return getType(key);
        }
    }

    public static final class OPTION_LAYOUT_TYPE {
        /** 0: T layout (calls and puts side by side); 1: two lists. */
        @Retention(RetentionPolicy.SOURCE)
        public @interface OptionLayoutType {
        }
    }

    public static final class OPTION_CONTRACT_DIRECTION {
        public static String getDirectionText(String direction) {
            if ("C".equalsIgnoreCase(direction)) {
                return "Call";
            }
            if ("P".equalsIgnoreCase(direction)) {
                return "Put";
            }
            return "";
        }
    }

    // ---- trade ----
    /** Price trace of a conditional order: 1 limit price, 2 last price, 3 ask, 4 bid. */
    public static final class PriceTraceTypeConst {
        public static int getLabelResId(int type) {
            switch (type) {
                case 2:
                    return R.string.common_price_trace_last;
                case 3:
                    return R.string.common_price_trace_ask;
                case 4:
                    return R.string.common_price_trace_bid;
                default:
                    return R.string.common_price_trace_limit;
            }
        }

        public static int getName(int type) {
            return getLabelResId(type);
        }
    }

    public static final class PriceTraceType {
        public static int getTitle(int type) {
            return PriceTraceTypeConst.getLabelResId(type);
        }
    }

    /** Quick position choice n takes 1/n of the position (1 all, 2 half, 3 a third, 4 a quarter). */
    public static final class WarehousePercentConst {
        public static float getRatio(int warehousePercent) {
            return warehousePercent <= 0 ? 0f : 1f / warehousePercent;
        }
    }

    public static final class PositionRatio {
        public static int getNameRes(int warehousePercent) {
            switch (warehousePercent) {
                case 2:
                    return R.string.common_position_half;
                case 3:
                    return R.string.common_position_third;
                case 4:
                    return R.string.common_position_quarter;
                default:
                    return R.string.common_position_all;
            }
        }
    }

    public static final class DealTypeConst {
        public static String getName(String dealType) {
            Context c = AppContextHolder.getContext();
            if (dealType == null) {
                return "";
            }
            switch (dealType.toUpperCase(Locale.ROOT)) {
                case "LO":
                    return c.getString(R.string.common_deal_type_lo);
                case "MO":
                    return c.getString(R.string.common_deal_type_mo);
                case "ELO":
                    return c.getString(R.string.common_deal_type_elo);
                case "ALO":
                    return c.getString(R.string.common_deal_type_alo);
                case "LIT":
                    return c.getString(R.string.common_deal_type_lit);
                case "MIT":
                    return c.getString(R.string.common_deal_type_mit);
                default:
                    return dealType;
            }
        }
    }

    /** Fund order page: dealType "1" subscribe, "2" redeem. */
    public static final class FUND_DEAL_TYPE {
        public static int getTitle(String dealType) {
            return "2".equals(dealType) ? R.string.common_fund_redeem : R.string.common_fund_subscribe;
        }
    }

    /** Conditional order status: 1 monitoring, 2 cancelled, 3 expired, 4 triggered, 6 trigger failed. */
    public static final class CONDITION_ORDER_STATUS {
        public static int getDesc(int status) {
            switch (status) {
                case 1:
                    return R.string.common_condition_status_working;
                case 2:
                    return R.string.common_order_status_canceled_status;
                case 3:
                    return R.string.common_order_status_expired_status;
                case 4:
                    return R.string.common_condition_status_triggered;
                case 6:
                    return R.string.common_condition_status_failed;
                default:
                    return R.string.common_condition_status_ended;
            }
        }
    }

    /** Short order status codes. Unknown codes give null text and colour 0. */
    public static final class ORDER_STATUS {
        public static String getStatusText(Context context, String status) {
            int res = textRes(status);
            return res == 0 ? null : context.getString(res);
        }

        public static int getStatusColor(Context context, String status) {
            int res = colorRes(status);
            return res == 0 ? 0 : SkinCompatResources.getColor(context, res);
        }

        private static int textRes(String status) {
            if (status == null) {
                return 0;
            }
            switch (status) {
                case "DN":
                    return R.string.common_order_status_fully_filled_status;
                case "PD":
                    return R.string.common_order_status_filled_status;
                case "WD":
                case "WP":
                    return R.string.common_order_status_canceled_status;
                case "OE":
                    return R.string.common_order_status_expired_status;
                case "RJ":
                    return R.string.common_order_status_rejected_status;
                case "OR":
                    return R.string.common_order_status_submitting;
                case "OQ":
                    return R.string.common_order_status_OQ;
                case "PW":
                    return R.string.common_order_status_wait_to_cancel;
                default:
                    return 0;
            }
        }

        private static int colorRes(String status) {
            if (status == null) {
                return 0;
            }
            switch (status) {
                case "DN":
                case "PD":
                    return R.color.common_order_status_filled;
                case "RJ":
                    return R.color.common_order_status_rejected;
                case "WD":
                case "WP":
                case "OE":
                    return R.color.common_order_status_ended;
                case "OR":
                case "OQ":
                case "PW":
                    return R.color.common_order_status_working;
                default:
                    return 0;
            }
        }
    }

    /** Long order status names. Unknown names give null text and colour 0. */
    public static final class IB_ORDER_STATUS {
        public static String getStatusText(Context context, String status) {
            int res = textRes(status);
            return res == 0 ? null : context.getString(res);
        }

        public static int getStatusColor(Context context, String status) {
            int res = colorRes(status);
            return res == 0 ? 0 : SkinCompatResources.getColor(context, res);
        }

        private static int textRes(String status) {
            if (status == null) {
                return 0;
            }
            switch (status) {
                case "FilledStatus":
                    return R.string.common_order_status_fully_filled_status;
                case "PartialFilledStatus":
                    return R.string.common_order_status_filled_status;
                case "CanceledStatus":
                case "PartialWithdrawal":
                    return R.string.common_order_status_canceled_status;
                case "ExpiredStatus":
                    return R.string.common_order_status_expired_status;
                case "RejectedStatus":
                    return R.string.common_order_status_rejected_status;
                case "NewStatus":
                    return R.string.common_order_status_submitting;
                case "NotReported":
                    return R.string.common_order_status_OQ;
                case "WaitToReplace":
                case "PendingReplaceStatus":
                    return R.string.common_order_status_wait_to_replace;
                case "WaitToCancel":
                case "PendingCancelStatus":
                    return R.string.common_order_status_wait_to_cancel;
                case "SuspenedStatus":
                    return R.string.common_order_status_PD;
                default:
                    return 0;
            }
        }

        private static int colorRes(String status) {
            int text = textRes(status);
            if (text == 0) {
                return 0;
            }
            if (text == R.string.common_order_status_fully_filled_status || text == R.string.common_order_status_filled_status) {
                return R.color.common_order_status_filled;
            }
            if (text == R.string.common_order_status_rejected_status) {
                return R.color.common_order_status_rejected;
            }
            if (text == R.string.common_order_status_canceled_status || text == R.string.common_order_status_expired_status) {
                return R.color.common_order_status_ended;
            }
            return R.color.common_order_status_working;
        }
    }

    // ---- page tags ----
    public static final class Page {
        public static final String PAGE_STOCK_DETAIL = "stock_detail";
        public static final String PAGE_OPTION_LIST = "option_list";
    }

    public static final class PageTag {
        public static final String STOCK_DETAIL = "stock_detail";
    }

    public static final class OrderPageTag {
        public static final String ORDER_PAGE = "order_page";
        public static final String ORDER_DIALOG = "order_dialog";
        public static final String ORDER_SHEET = "order_sheet";
        public static final String ORDER_EMBEDDED = "order_embedded";
    }

    public static final class DealPage {
        public static final String QUICK_DEAL_OPTION = "quick_deal_option";
    }

    public static final class OrderSource {
        /** The order is sent as entered, without converting its type. */
        public static final String NO_TRANSFORM = "no_transform";
    }

    // ---- H5 links (on the web host: the server setting, NetworkConfig's base URL) ----
    public static final class LinkUrlBuilder {
        public static final String BIND_PHONE_KEYWORD = "/account/bind_phone";
        public static final String DAILY_REPORT_SOURCE = "wealth";
        public static final String CKA_ASSESS_URL = build("/wealth/cka");
        public static final String CARD_CERTIFY_URL = build("/bank_card/certify");
        public static final String CARD_AUTH_URL = build("/bank_card/auth");
        public static final String EDDA_GUIDE_URL = build("/bank_card/edda_guide");
        public static final String OPEN_ACCOUNT_URL = build("/account/open");
        public static final String AUTO_INVEST_URL = build("/funds/auto_invest");
        public static final String COLLECTION_URL = build("/community/collection");
        public static final String TOTP_HELP_URL = build("/help/totp");
        public static final String TOTP_CHANGE_PWD = build("/account/totp/change_password");
        public static final String SECURITY_GUIDE_URL = build("/help/security_guide");
        public static final String PRIVACY_SUMMARY_URL = build("/legal/privacy_summary");
        public static final String SDK_INFO_URL = build("/legal/sdk_info");
        public static final String NET_CHECK_URL = build("/tools/net_check");
        public static final String HELP_CENTER = build("/help");
        public static final String HELP_CENTER_BIOMETRIC = build("/help/biometric");
        public static final String QUOTE_STORE_URL = build("/quote/store");
        public static final String RISK_ASSESSMENT = build("/wealth/risk_assessment");
        public static final String FUNDS_AIP = build("/funds/aip");
        public static final String FUNDS_PI = build("/funds/pi");
        public static final String funds_privately_fund = build("/funds/private");
        public static final String chartBaseUrl = build("/quote/chart/");
        /** %s: "wealth" or "follow". */
        public static final String BIG_BANNER_URL_FORMAT = build("/banner/%s");
        /** %s: concept id. */
        public static final String market_concept_channels = build("/market/concept/%s");
        /** %s: counter id. */
        public static final String personal_stock_remind = build("/quote/remind?counter_id=%s");
        /** %s: counter id. */
        public static final String stock_mark = build("/quote/mark?counter_id=%s");

        /** The web host root. */
        public static String build() {
            return host();
        }

        /** A relative path goes on the web host; an absolute link (any scheme) stays as it is. */
        public static String build(String path) {
            if (TextUtils.isEmpty(path)) {
                return host();
            }
            if (path.matches("(?s)[A-Za-z][A-Za-z0-9+.-]*://.*")) {
                return path;
            }
            return host() + (path.startsWith("/") ? path : "/" + path);
        }

        /** Placeholders filled: {host} (web host) and {lang} (app language). */
        public static String replaceUrlPlaceHolder(String url) {
            if (url == null) {
                return "";
            }
            return url.replace("{host}", host()).replace("{lang}", com.melritec.core.multilingual.LanguageUtils.getLanguage());
        }

        /** "" for an empty link, else the link with its placeholders filled, on the web host. */
        public static String resolveUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            return build(replaceUrlPlaceHolder(url));
        }

        public static String getDepositUrl() {
            return build("/wealth/deposit");
        }

        public static String getBindPhoneUrl() {
            return build(BIND_PHONE_KEYWORD);
        }

        public static String fundAnalysisUrl() {
            return build("/funds/analysis");
        }

        private static String host() {
            String base = NetworkConfig.getInstance().getBaseUrl();
            return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        }
    }

    public static final class LinkUrl {
        public static final String TOTP_SETTING = LinkUrlBuilder.build("/account/totp/setting");
        public static final String FORGOT_TRADE_PASSWORD = LinkUrlBuilder.build("/account/forgot_trade_password");
    }

    public static final class WebUrl {
        public static final String GET_HELP = LinkUrlBuilder.build("/help/login");
    }

    public static final class Web {
        public static final String RICH_EDITOR_URL = LinkUrlBuilder.build("/community/rich_editor");
    }

    public static final class Url {
        public static String withHost(String link) {
            return LinkUrlBuilder.build(link);
        }
    }

    public static final class UrlHelper {
        /** An absolute link with its placeholders filled. */
        public static String convert(String url) {
            return LinkUrlBuilder.replaceUrlPlaceHolder(url);
        }
    }
}
