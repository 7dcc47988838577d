package com.melritec.common.quoteCenter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import appcontext.AppContextHolder;
import com.melritec.core.uitls.DateUtils;

/**
 * Counter ids, markets, trade statuses and number formats of quotes.
 * A counter id is TYPE/MARKET/CODE, e.g. ST/US/AAPL, ST/HK/700, OP/US/AAPL240119C150000; a symbol is CODE.MARKET.
 * Types: ST stock, ETF, OP option, WT warrant, CB cbbc, IX index, BK board, FD fund, FX currency, FT futures, BD bond.
 * Trade statuses: 101 waiting open, 102 auction, 103 lunch break, 104 closing auction, 105 trading, 106 closed,
 * 107 halted, 108 suspended, 109 delisted, 110 not listed, 111 grey market, 121 cleared; 202 day closed;
 * 204 pre-trade; US extended hours 1001 pre-market, 1002 pre-market ended, 1003 post-market, 1004 post-market ended,
 * 1005 overnight, 1006 overnight ended, 1007 expired.
 */
public final class QuoteUtils {
    public static final int WAITING_OPEN = 101, AUCTION = 102, LUNCH_BREAK = 103, CLOSING_AUCTION = 104,
            TRADING = 105, CLOSED = 106, HALTED = 107, SUSPENDED = 108, DELISTED = 109, NOT_LISTED = 110,
            GREY_MARKET = 111, CLEARED = 121, DAY_CLOSED = 202, PRE_TRADE = 204, US_PRE = 1001, US_PRE_END = 1002,
            US_POST = 1003, US_POST_END = 1004, US_OVERNIGHT = 1005, US_OVERNIGHT_END = 1006, EXPIRED = 1007;

    private static final Set<String> authorizedMarkets = new LinkedHashSet<>(Arrays.asList("US", "HK", "SH", "SZ", "SG"));
    private static final String[] SUPPORTED_MARKETS = {"US", "HK", "SH", "SZ", "BJ", "SG", "JP", "DE", "VAHK"};

    private QuoteUtils() {
    }

    // ---- counter ids ----

    private static String[] parts(String counterId) {
        if (counterId == null) return new String[]{"", "", ""};
        String[] p = counterId.split("/", 3);
        if (p.length == 3) return p;
        int dot = counterId.lastIndexOf('.');
        if (dot > 0 && dot < counterId.length() - 1) {
            return new String[]{"ST", counterId.substring(dot + 1).toUpperCase(Locale.ROOT), counterId.substring(0, dot)};
        }
        return new String[]{"", counterId.toUpperCase(Locale.ROOT), ""};
    }

    private static String type(String counterId) {
        return parts(counterId)[0].toUpperCase(Locale.ROOT);
    }

    /** Market of a counter id, a symbol (700.HK) or a market code ("hk"). */
    public static String getMarket(String counterId) {
        return parts(counterId)[1].toUpperCase(Locale.ROOT);
    }

    public static String getMarketFromCounterId(String counterId) { return getMarket(counterId); }
    public static String getMarketCode(String counterId) { return getMarket(counterId); }
    public static String marketOf(String counterId) { return getMarket(counterId); }
    public static String getSymbolMarket(String symbol) { return getMarket(symbol); }
    public static String getNoticeMarket(String counterId) { return getMarket(counterId); }
    public static String getDisplayMarket(String counterId) { return getMarket(counterId); }

    public static String normalizeMarket(String market) {
        String m = getMarket(market);
        return isCnMarket(m) ? "CN" : m;
    }

    public static String getMarketRegion(String counterId) { return normalizeMarket(counterId); }

    public static String getCode(String counterId) { return parts(counterId)[2]; }
    public static String getCodeFromCounterId(String counterId) { return getCode(counterId); }

    /** Fills a stock's empty code and market from its counter id ("ST/HK/700": 700, HK). */
    public static void fillStockFields(com.melritec.common.global.entity.BaseStock stock) {
        if (stock == null || TextUtils.isEmpty(stock.counter_id)) return;
        if (TextUtils.isEmpty(stock.code)) stock.code = getCode(stock.counter_id);
        if (TextUtils.isEmpty(stock.market)) stock.market = getMarket(stock.counter_id);
    }
    public static String getStockCode(String counterId) { return getCode(counterId); }
    public static String getSymbolCode(String symbol) { return getCode(symbol); }
    public static String getIdFromCounterId(String counterId) { return getCode(counterId); }
    public static String getDisplayCode(String counterId) { return getCode(counterId); }
    public static String getFormatCodeFromCounterId(String counterId) { return getSymbol(counterId); }
    public static String getSymbolFromCounterId(String counterId) { return getSymbol(counterId); }
    public static String getCounterName(String counterId) { return getSymbol(counterId); }

    public static String[] splitCounterId(String counterId) { return parts(counterId); }

    /** CODE.MARKET, e.g. AAPL.US. */
    public static String getSymbol(String counterId) {
        String[] p = parts(counterId);
        if (TextUtils.isEmpty(p[2])) return counterId == null ? "" : counterId;
        return p[2] + "." + p[1];
    }

    /** The code part that is shown before ".MARKET" (the caller appends the market). */
    public static String getSymbol(String counterId, String market, String code) {
        if (!TextUtils.isEmpty(code)) return code;
        return getCode(counterId);
    }

    public static String getMarketSuffix(String counterId) {
        String m = getMarket(counterId);
        return TextUtils.isEmpty(m) ? "" : "." + m;
    }

    public static boolean isValidCounterId(String counterId) {
        if (TextUtils.isEmpty(counterId)) return false;
        String[] p = counterId.split("/", 3);
        return p.length == 3 && !p[0].isEmpty() && !p[1].isEmpty() && !p[2].isEmpty();
    }

    public static boolean isSameMarket(String market, String counterId) {
        return !TextUtils.isEmpty(market) && getMarket(market).equals(getMarket(counterId));
    }

    public static boolean isMarketOfCounter(String market, String counterId) { return isSameMarket(market, counterId); }

    // ---- markets ----

    public static boolean isUsMarket(String counterId) { return "US".equals(getMarket(counterId)); }
    public static boolean isUSMarket(String counterId) { return isUsMarket(counterId); }
    public static boolean isUS(String counterId) { return isUsMarket(counterId); }
    public static boolean isUs(String counterId) { return isUsMarket(counterId); }
    public static boolean isUSCounter(String counterId) { return isUsMarket(counterId); }
    public static boolean isUsCounter(String counterId) { return isUsMarket(counterId); }
    public static boolean isUsSymbol(String symbol) { return isUsMarket(symbol); }

    public static boolean isHkMarket(String counterId) { return "HK".equals(getMarket(counterId)); }
    public static boolean isHKMarket(String counterId) { return isHkMarket(counterId); }
    public static boolean isHK(String counterId) { return isHkMarket(counterId); }
    public static boolean isHk(String counterId) { return isHkMarket(counterId); }
    public static boolean isHKCounter(String counterId) { return isHkMarket(counterId); }
    public static boolean isHkCounter(String counterId) { return isHkMarket(counterId); }
    public static boolean isHkSymbol(String symbol) { return isHkMarket(symbol); }

    public static boolean isShMarket(String counterId) { return "SH".equals(getMarket(counterId)); }
    public static boolean isSzMarket(String counterId) { return "SZ".equals(getMarket(counterId)); }
    public static boolean isBjMarket(String counterId) { return "BJ".equals(getMarket(counterId)); }

    public static boolean isCnMarket(String counterId) {
        String m = getMarket(counterId);
        return "SH".equals(m) || "SZ".equals(m) || "BJ".equals(m) || "CN".equals(m);
    }

    public static boolean isCNMarket(String counterId) { return isCnMarket(counterId); }
    public static boolean isCN(String counterId) { return isCnMarket(counterId); }
    public static boolean isCn(String counterId) { return isCnMarket(counterId); }
    public static boolean isCnCounter(String counterId) { return isCnMarket(counterId); }
    public static boolean isCnSymbol(String symbol) { return isCnMarket(symbol); }
    public static boolean isChinaMarket(String counterId) { return isCnMarket(counterId); }
    public static boolean isAMarket(String counterId) { return isCnMarket(counterId); }

    public static boolean isSgMarket(String counterId) { return "SG".equals(getMarket(counterId)); }
    public static boolean isSGMarket(String counterId) { return isSgMarket(counterId); }
    public static boolean isSG(String counterId) { return isSgMarket(counterId); }
    public static boolean isSg(String counterId) { return isSgMarket(counterId); }
    public static boolean isSgSymbol(String symbol) { return isSgMarket(symbol); }
    public static boolean isJPCounter(String counterId) { return "JP".equals(getMarket(counterId)); }
    public static boolean isDeMarket(String counterId) { return "DE".equals(getMarket(counterId)); }
    public static boolean isVahkMarket(String counterId) { return "VAHK".equals(getMarket(counterId)); }

    public static boolean isValidMarket(String counterId) {
        return Arrays.asList(SUPPORTED_MARKETS).contains(getMarket(counterId)) || isCnMarket(counterId);
    }

    public static boolean isSupportedSymbol(String symbol) { return isValidMarket(symbol); }
    public static boolean isWithoutMarket(String counterId) { return TextUtils.isEmpty(getMarket(counterId)); }

    /** Markets whose codes are long and get a wider code column. */
    public static boolean isWideCodeMarket(String counterId) { return isUsMarket(counterId) || isSgMarket(counterId); }

    public static Set<String> getAuthorizedMarkets() { return authorizedMarkets; }

    /** Markets that quotes support, in their display order. */
    public static java.util.List<String> getSupportMarkets() { return Arrays.asList("HK", "US", "CN", "SG"); }
    public static java.util.List<String> getDefaultMarkets() { return getSupportMarkets(); }
    /** The supported markets that the tenant enables. */
    public static java.util.List<String> getAllowedMarkets() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (String m : getSupportMarkets()) {
            if (com.melritec.common.manager.TenantConfigManager.getInstance().isMarketEnabledCached(m)) out.add(m);
        }
        return out;
    }

    public static boolean isLevelPassed(int level) { return level > 0; }

    public static boolean hasTradeSession(String counterId) { return isUsMarket(counterId); }
    /** The chart session to show of the one picked (0 intraday, 1 pre, 2 post, 4 overnight) for a counter with sessions. */
    public static int resolveTradeSession(int quoteType, int session) { return session; }
    /** Counters without extended sessions (warrants, other markets) show the intraday session only. */
    public static int resolveWarrantTradeSession(int quoteType, int session) { return 0; }
    public static boolean hasPrePostMarket(String counterId) { return isUsMarket(counterId); }
    public static boolean supportsPreAndAfter(String counterId) { return isUsMarket(counterId) && !isOption(counterId); }
    /** A counter the detail page shows no landscape chart for: one without quotes (funds). */
    public static boolean isLandscapeUnsupported(String counterId) { return isFund(counterId); }

    /** A counter whose market has broker queues (HK and mainland China). */
    public static boolean isBrokerSupportedMarket(String counterId) { return isHkMarket(counterId) || isCnMarket(counterId); }
    /** A counter with a bid/ask depth book: a valid one that is no index, sector or fund (those have no orders). */
    public static boolean isOrderBookSupported(String counterId) { return isValidCounterId(counterId) && !isIndexLike(counterId) && !isFund(counterId); }
    /** OSL: the virtual-asset market (VAHK), whose book has its own colours and depth grade. */
    public static boolean isOsl(String counterId) { return isVahkMarket(counterId); }
    /** Counters whose actions are tracked under the virtual-asset event ids. */
    public static boolean isAltTrackCounter(String counterId) { return isOsl(counterId); }
    /** Markets whose depth pushes carry each level: HK and US. */
    public static boolean isPrimaryDepthMarket(String market) { return isHkMarket(market) || isUsMarket(market); }
    /** The A-share markets, whose depth pushes also carry each level. */
    public static boolean isSecondaryDepthMarket(String market) { return isCnMarket(market); }
    /** An empty push (both sides) means no change, except for virtual assets, whose book can really empty. */
    public static boolean shouldIgnoreEmptyDepth(String counterId) { return !isOsl(counterId); }
    /** A counter with a book gets its depth even where its broker queue is not subscribed. */
    public static boolean needsDepthSubscription(String counterId) { return isOrderBookSupported(counterId); }
    /** Overnight trading takes its depth from its own source, whatever the depth limit. */
    public static boolean isSpecialTradeType(int tradeType) { return isOvernightTrade(tradeType); }
    /** Indexes and sectors show only their capital flow: no header tabs, no short-sell page. */
    public static boolean shouldHideChildViews(String counterId) { return isIndexLike(counterId); }
    /** The pre/after-hours session bar stays hidden for a counter without extended sessions. */
    public static boolean shouldHideSessionBar(String counterId) { return !supportsPreAndAfter(counterId); }

    /** A number as plain decimal text without trailing zeros ("1.2300E2" -> "123"); other text as is. */
    public static String normalizeNumber(String value) {
        BigDecimal d = dec(value);
        return d == null ? value : d.stripTrailingZeros().toPlainString();
    }

    /** A counter whose pre-market and no-trade states are checked against its market price: as supportsPreAndAfter. */
    public static boolean isCheckableCounter(String counterId) { return supportsPreAndAfter(counterId); }
    public static boolean supportsExtendedHours(String counterId) { return supportsPreAndAfter(counterId); }
    public static boolean isSupportExtendedQuote(String counterId) { return supportsPreAndAfter(counterId); }
    public static boolean supportsMarketSwitch(String counterId) { return isUsMarket(counterId) && isStock(counterId); }

    public static String getMarketName(String counterId) {
        String m = getMarket(counterId);
        return isCnMarket(m) ? "A" : m;
    }

    public static String getMarketType(String counterId) { return getMarketName(counterId); }

    public static String getMarketByCurrency(String currency) {
        if (currency == null) return "";
        switch (currency.toUpperCase(Locale.ROOT)) {
            case "USD": return "US";
            case "HKD": return "HK";
            case "CNY": case "CNH": return "CN";
            case "SGD": return "SG";
            case "JPY": return "JP";
            case "EUR": return "DE";
            default: return "";
        }
    }

    public static String getCurrency(String counterId) {
        String m = getMarket(counterId);
        if (isCnMarket(m)) return "CNY";
        switch (m) {
            case "US": return "USD";
            case "HK": case "VAHK": return "HKD";
            case "SG": return "SGD";
            case "JP": return "JPY";
            case "DE": return "EUR";
            default: return "";
        }
    }

    public static String getCurrencyCode(String counterId) { return getCurrency(counterId); }

    /** The short name of a market's time zone now, e.g. HKT, EDT. */
    public static String getMarketTimeZone(String market) {
        return AppContextHolder.getContext().getString(DateUtils.getTimeZoneNameRes(new Date(), marketZone(market)));
    }

    private static TimeZone marketZone(String market) {
        return TimeZone.getTimeZone(getTimeZoneId(market));
    }

    public static String getTimeZoneId(String market) {
        String m = getMarket(market);
        if (isUsMarket(m)) return "America/New_York";
        if (isSgMarket(m)) return "Asia/Singapore";
        if ("JP".equals(m)) return "Asia/Tokyo";
        if ("DE".equals(m)) return "Europe/Berlin";
        return isCnMarket(m) ? "Asia/Shanghai" : "Asia/Hong_Kong";
    }

    /** The time (seconds) of hour:minute, market local time, on the market's day of ts (seconds). */
    public static long getTimestampOfDay(long ts, int hour, int minute, String market) {
        Calendar c = Calendar.getInstance(marketZone(market));
        c.setTimeInMillis(ts * 1000);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    public static long getCurrentTimestamp(String market) { return System.currentTimeMillis() / 1000; }

    /** Minutes of a regular trading day, the capacity of a day's minute chart. */
    public static int getMinutesCapacity(String market, boolean halfDay) {
        String m = getMarket(market);
        int minutes = isUsMarket(m) ? 390 : isCnMarket(m) ? 240 : isSgMarket(m) ? 420 : 330;
        return halfDay ? (isUsMarket(m) ? 210 : 150) : minutes;
    }

    public static int getTotalMinutes(String market, boolean halfDay) { return getMinutesCapacity(market, halfDay); }
    public static int getChartType(String market, boolean extended) { return extended && isUsMarket(market) ? 1 : 0; }

    // ---- counter types ----

    public static boolean isOption(String counterId) { return "OP".equals(type(counterId)); }
    public static boolean isOptionCounter(String counterId) { return isOption(counterId); }
    public static boolean isOptionStock(String counterId) { return isOption(counterId); }
    public static boolean isDerivative(String counterId) { return isOption(counterId) || isWarrantOrCbbc(counterId) || isFutures(counterId); }
    public static boolean isUsOption(String counterId) { return isOption(counterId) && isUsMarket(counterId); }
    public static boolean isHkOption(String counterId) { return isOption(counterId) && isHkMarket(counterId); }
    public static boolean isWarrant(String counterId) { return "WT".equals(type(counterId)); }
    public static boolean isWarrantCounter(String counterId) { return isWarrant(counterId); }
    public static boolean isCbbc(String counterId) { return "CB".equals(type(counterId)); }
    public static boolean isWarrantOrCbbc(String counterId) { return isWarrant(counterId) || isCbbc(counterId); }
    public static boolean isIndex(String counterId) { return "IX".equals(type(counterId)); }
    public static boolean isIndexCounter(String counterId) { return isIndex(counterId); }
    public static boolean isUsIndex(String counterId) { return isIndex(counterId) && isUsMarket(counterId); }
    public static boolean isUSIndex(String counterId) { return isUsIndex(counterId); }
    public static boolean isSector(String counterId) { return "BK".equals(type(counterId)); }
    public static boolean isBoardCounter(String counterId) { return isSector(counterId); }
    public static boolean isIndexLike(String counterId) { return isIndex(counterId) || isSector(counterId); }
    /** A watchlist group named after a market (HK, US, CN, SG). */
    public static boolean isMarketGroup(String name) {
        return name != null && Arrays.asList("HK", "US", "CN", "SG").contains(name.toUpperCase(Locale.ROOT));
    }
    /** The watchlist group of the shared lists. */
    public static boolean isShareGroup(String name) { return "share".equalsIgnoreCase(name); }
    /** Counters whose time share is fetched on every refresh: none. */
    public static Set<String> getAlwaysRefreshIds() { return java.util.Collections.emptySet(); }
    /** Minutes a cached time share stays fresh: 1 while the market trades, 30 otherwise. */
    public static int getRefreshInterval(String market, boolean trading) { return trading ? 1 : 30; }
    /** A counter whose quote has no manual refresh: one without a market. */
    public static boolean isRefreshDisabled(String counterId) { return isWithoutMarket(counterId); }
    /** Counters kept out of the manual refresh of a restricted market: the tree names none. */
    public static boolean isRefreshExcluded(String counterId) { return false; }
    /**
     * A market-time push reached a live board of the counter. The board keeps no market time of its
     * own (its page reloads the counter's detail on each push), so nothing is kept here.
     */
    public static void updateMarketTime(String market, String counterId) { }
    /** A counter that takes a place in a quote subscription's numbering: a valid id of a known market. */
    public static boolean isIndexCandidate(String counterId) { return isValidCounterId(counterId) && isValidMarket(counterId); }
    /** Indexes and boards are left out of that numbering: nothing is held in them. */
    public static boolean isIndexExcluded(String counterId) { return isIndexLike(counterId); }
    public static boolean isEtf(String counterId) { return "ETF".equals(type(counterId)); }
    public static boolean isFund(String counterId) { return "FD".equals(type(counterId)) || "FUND".equalsIgnoreCase(counterId); }
    public static boolean isCurrency(String counterId) { return "FX".equals(type(counterId)); }
    public static boolean isFutures(String counterId) { return "FT".equals(type(counterId)); }
    public static boolean isBond(String counterId) { return "BD".equals(type(counterId)); }

    public static boolean isStock(String counterId) {
        String t = type(counterId);
        return "ST".equals(t) || "ETF".equals(t);
    }

    public static boolean isStockCounter(String counterId) { return isStock(counterId); }
    public static boolean isUsStock(String counterId) { return isStock(counterId) && isUsMarket(counterId); }
    public static boolean isUSStock(String counterId) { return isUsStock(counterId); }
    public static boolean isHkStock(String counterId) { return isStock(counterId) && isHkMarket(counterId); }
    public static boolean isHKStock(String counterId) { return isHkStock(counterId); }
    public static boolean isCnStock(String counterId) { return isStock(counterId) && isCnMarket(counterId); }
    public static boolean isCNStock(String counterId) { return isCnStock(counterId); }
    public static boolean isAShare(String counterId) { return isCnStock(counterId); }
    public static boolean isAStock(String counterId) { return isCnStock(counterId); }
    public static boolean isChinaStock(String counterId) { return isCnStock(counterId); }
    public static boolean isSgStock(String counterId) { return isStock(counterId) && isSgMarket(counterId); }
    public static boolean isSGStock(String counterId) { return isSgStock(counterId); }
    public static boolean isOtherStock(String counterId) { return isStock(counterId) && !isUsMarket(counterId) && !isHkMarket(counterId) && !isCnMarket(counterId); }

    /** OTC counters carry a lower-case otc mark in their code. */
    public static boolean isUsOtc(String counterId) { return isUsMarket(counterId) && getCode(counterId).toUpperCase(Locale.ROOT).endsWith(".OTC"); }
    public static boolean isUnlisted(String counterId) { return isValidCounterId(counterId) && !isValidMarket(counterId); }
    public static boolean isUnQuote(String counterId) { return !isValidCounterId(counterId) || isUnlisted(counterId); }
    public static boolean isUnQuoteCounter(String counterId) { return isUnQuote(counterId); }
    /** A market whose conditional orders can't be valid for a year (mainland stocks). */
    public static boolean isSpecialDeadlineMarket(String counterId) { return isCnMarket(counterId); }
    /** The counter has no bid/ask book (funds, indexes, sectors). */
    public static boolean isWithoutBidAsk(String counterId) { return isFund(counterId) || isIndexLike(counterId); }
    /** The A-share markets report circulating (float) shares. */
    public static boolean isCirculatingSharesMarket(String counterId) { return isCnMarket(counterId); }
    /** HK counters report their float as circulating shares too. */
    public static boolean isCirculatingSharesBoard(String counterId) { return isHkMarket(counterId); }
    /** US counters without a float figure count it as 0. */
    public static boolean isZeroDefaultSharesMarket(String counterId) { return isUsMarket(counterId); }
    /** The other supported markets show the float figure as it comes. */
    public static boolean isPlainSharesMarket(String counterId) { return isValidMarket(counterId); }
    /** Turnover counts against total shares (US stocks) rather than circulating shares. */
    public static boolean isTotalSharesCounter(String counterId) { return isUsMarket(counterId); }
    /** A small white tag on a rounded background: brand colour for Lite, grey for NA. */
    public static void applyLiteTagStyle(TextView view, String text) { applyTagStyle(view, text, com.melritec.common.R.color.common_color_new_brand); }
    public static void applyNaTagStyle(TextView view, String text) { applyTagStyle(view, text, com.melritec.common.R.color.text_color_3); }

    private static void applyTagStyle(TextView view, String text, int colorRes) {
        view.setText(text);
        view.setTextColor(android.graphics.Color.WHITE);
        view.setBackground(com.melritec.common.utils.DrawableUtils.createRoundDrawable(colorRes, com.melritec.core.uitls.DensityUtils.dp2px(2f)));
    }
    public static boolean isLiteStock(String counterId) { return isCnStock(counterId); }
    public static boolean isLiteQuote(String counterId) { return isLiteStock(counterId); }
    public static boolean isFullQuote(String counterId) { return !isLiteQuote(counterId); }
    /** Not listed yet: a new stock has no change to show. */
    public static boolean isNewStock(Object status) { return st(status) == NOT_LISTED; }

    public static boolean isTradeSupported(String counterId) { return isValidCounterId(counterId) && !isIndexLike(counterId) && isValidMarket(counterId); }
    public static boolean isTradable(String counterId) { return isTradeSupported(counterId); }
    public static boolean isNotTradable(String counterId) { return !isTradeSupported(counterId); }
    public static boolean isStockSupported(String counterId) { return isTradeSupported(counterId); }
    public static boolean isCounterSupported(String counterId) { return isTradeSupported(counterId); }
    public static boolean isSupportedCounter(String counterId) { return isTradeSupported(counterId); }

    /** Watchlist group names of the built-in groups. */
    public static boolean isAllGroup(String groupName) { return "all".equalsIgnoreCase(groupName); }
    public static boolean isHoldingGroup(String groupName) { return "holding".equalsIgnoreCase(groupName); }
    public static boolean isFundGroup(String groupName) { return "fund".equalsIgnoreCase(groupName); }
    public static boolean isOptionGroup(String groupName) { return "option".equalsIgnoreCase(groupName); }

    // ---- trade statuses ----

    private static int st(Object status) {
        if (status instanceof Number) return ((Number) status).intValue();
        if (status instanceof String) {
            try {
                return Integer.parseInt(((String) status).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static boolean isPreMarket(Object status) { return st(status) == US_PRE; }
    public static boolean isPreMarketStatus(Object status) { return isPreMarket(status); }
    public static boolean isUsPreMarket(Object status) { return isPreMarket(status); }
    public static boolean isUsPrevStatus(Object status) { return isPreMarket(status); }
    public static boolean isPostMarket(Object status) { return st(status) == US_POST; }
    public static boolean isPostMarketStatus(Object status) { return isPostMarket(status); }
    public static boolean isAfterHours(Object status) { return isPostMarket(status); }
    public static boolean isAfterHoursStatus(Object status) { return isPostMarket(status); }
    public static boolean isAfterMarket(Object status) { return isPostMarket(status); }
    public static boolean isUsAfterMarket(Object status) { return isPostMarket(status); }
    public static boolean isUsAfterHours(Object status) { return isPostMarket(status); }
    public static boolean isUsPostMarket(Object status) { return isPostMarket(status); }
    public static boolean isUsAfterStatus(Object status) { return isPostMarket(status); }
    public static boolean isOvernight(Object status) { return st(status) == US_OVERNIGHT; }
    public static boolean isOvernightStatus(Object status) { return isOvernight(status); }
    public static boolean isOvernightTrading(Object status) { return isOvernight(status); }
    public static boolean isOvernightTrade(Object status) { return isOvernight(status); }

    public static boolean isPreOrPostMarket(Object status) { return isPreMarket(status) || isPostMarket(status); }
    public static boolean isPreOrAfterMarket(Object status) { return isPreOrPostMarket(status); }
    public static boolean isPreOrAfterHours(Object status) { return isPreOrPostMarket(status); }
    public static boolean isPreAfterMarket(Object status) { return isPreOrPostMarket(status); }
    public static boolean isPreAfterTrading(Object status) { return isPreOrPostMarket(status); }
    public static boolean isUsBeforeAfterStatus(Object status) { return isPreOrPostMarket(status); }

    /** Pre/post market, and with overnight also the overnight session. */
    public static boolean isPrePostMarket(Object status, boolean withOvernight) {
        return isPreOrPostMarket(status) || (withOvernight && isOvernight(status));
    }

    public static boolean isExtendedHours(Object status) { return isPrePostMarket(status, true); }
    public static boolean isExtendedHours(Object status, boolean withOvernight) { return isPrePostMarket(status, withOvernight); }
    public static boolean isExtendedHoursStatus(Object status) { return isExtendedHours(status); }
    public static boolean isExtendedTradeStatus(Object status) { return isExtendedHours(status); }

    /** The price an extended session's change counts from: the close before it, else the last done. */
    public static String getPreTradePrice(int tradeStatus, String pretradeClose, String lastDone) {
        return TextUtils.isEmpty(pretradeClose) ? lastDone : pretradeClose;
    }

    /** The price a quote's change counts from in that status: overnight, extended hours or the regular session. */
    public static String getComparePrice(int tradeStatus, String prevClose, String lastDone, String overnightPrevClose, String pretradeClose) {
        if (isOvernight(tradeStatus)) return overnightPrevClose;
        return isExtendedHours(tradeStatus) ? getPreTradePrice(tradeStatus, pretradeClose, lastDone) : prevClose;
    }

    /** The points of one trading day's minute line (chart type 0), the intraday chart's fixed x range; 0 for other charts. */
    public static int getSpecifyMax(int chartType, String market, int session) {
        if (chartType != 0) return 0;
        switch (market == null ? "" : market.toUpperCase(Locale.ROOT)) {
            case "US": return 391;
            case "CN": case "SH": case "SZ": case "BJ": return 241;
            case "SG": return 421;
            default: return 331;
        }
    }

    public static boolean isPreTradeStatus(Object status, boolean withAuction) {
        int s = st(status);
        return s == PRE_TRADE || (withAuction && s == AUCTION);
    }

    public static boolean isTrading(Object status) { return st(status) == TRADING; }
    public static boolean isTrading(Object status, boolean withExtended) { return isTrading(status) || (withExtended && isExtendedHours(status)); }
    public static boolean isTradingStatus(Object status) { return isTrading(status); }
    public static boolean isTradingTime(Object status) { return isTrading(status) || isExtendedHours(status); }
    public static boolean isTradingSession(Object status) { return isTradingTime(status); }
    public static boolean isInTradingSession(Object status) { return isTradingTime(status); }
    public static boolean isInTradeSession(Object status) { return isTradingTime(status); }
    public static boolean isTradeOpen(Object status) { return isTradingTime(status); }
    public static boolean isTradeStatusOpen(Object status) { return isTradingTime(status); }
    public static boolean isTradeStatusActive(Object status) { return isTradingTime(status); }
    public static boolean isTradeableStatus(Object status) { return isTradingTime(status); }
    public static boolean isOpenStatus(Object status) { return isTrading(status); }
    public static boolean isRegularTradingStatus(Object status) { return isTrading(status); }

    public static boolean isSuspended(Object status) { return st(status) == SUSPENDED; }
    public static boolean isSuspendedStatus(Object status) { return isSuspended(status); }
    public static boolean isMarketSuspended(Object status) { return isSuspended(status); }
    /** Whether the market rests (Saturday or Sunday in its own time zone) at serverTime (milliseconds). */
    public static boolean isMarketSuspended(long serverTime, String market) {
        Calendar c = Calendar.getInstance(marketZone(market));
        c.setTimeInMillis(serverTime);
        int day = c.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }
    public static boolean isHalted(Object status) { int s = st(status); return s == HALTED || s == SUSPENDED; }
    public static boolean isHaltedStatus(Object status) { return isHalted(status); }
    public static boolean isHaltStatus(Object status) { return isHalted(status); }
    public static boolean isTradeStopped(Object status) { return isHalted(status); }
    public static boolean isDelisted(Object status) { return st(status) == DELISTED; }
    public static boolean isNotListed(Object status) { return st(status) == NOT_LISTED; }
    /** A change rate means nothing for a counter not listed yet or delisted: it shows as 0. */
    public static boolean isRateIgnored(Object status) { return isNotListed(status) || isDelisted(status); }
    /** No trade time is shown for a counter not listed yet or delisted. */
    public static boolean shouldHideTime(int tradeStatus) { return isNotListed(tradeStatus) || isDelisted(tradeStatus); }
    /** Counters whose chart shows its own statistics in place of the index statistics: no kind of counter in the tree has them. */
    public static boolean isSupportJcp(String counterId) { return false; }
    public static boolean isGreyMarketStatus(Object status) { return st(status) == GREY_MARKET; }
    public static boolean isClearStatus(Object status) { return st(status) == CLEARED; }
    public static boolean isClearedStatus(Object status) { return isClearStatus(status); }
    public static boolean isMarketClearStatus(Object status) { return isClearStatus(status); }
    public static boolean isAuctionPeriod(Object status) { int s = st(status); return s == AUCTION || s == CLOSING_AUCTION; }

    public static boolean isMarketClosed(Object status) {
        int s = st(status);
        return s == CLOSED || s == DAY_CLOSED || s == CLEARED || s == US_PRE_END || s == US_POST_END || s == US_OVERNIGHT_END;
    }

    public static boolean isMarketClosedStatus(Object status) { return isMarketClosed(status); }
    public static boolean isTradeClosed(Object status) { return isMarketClosed(status); }
    public static boolean isClosing(Object status) { return st(status) == CLOSING_AUCTION; }
    public static boolean isNotTrading(Object status) { return !isTradingTime(status); }
    public static boolean isNotTradingStatus(Object status) { return isNotTrading(status); }
    public static boolean isNonTradingStatus(Object status) { return isNotTrading(status); }
    public static boolean isNoTradeStatus(Object status) { return isNotTrading(status); }
    public static boolean isInactiveStatus(Object status) { return isHalted(status) || isDelisted(status) || isNotListed(status); }
    public static boolean isAbnormalTradeStatus(Object status) { return isInactiveStatus(status); }
    public static boolean isNoChangeTradeStatus(Object status) { return isInactiveStatus(status) || st(status) == EXPIRED; }

    /** Statuses whose quote time is the market's time rather than the last trade's. */
    public static boolean usesMarketTimestamp(Object status) { return isMarketClosed(status) || isInactiveStatus(status); }

    public static boolean isMinuteNotTrading(String counterId, int minuteSeconds, long timestamp, long lastTimestamp, Object status) {
        return isNotTrading(status) && timestamp - lastTimestamp >= minuteSeconds;
    }

    // ---- prices ----

    private static BigDecimal dec(Object value) {
        if (value == null) return null;
        if (value instanceof BigDecimal) return (BigDecimal) value;
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return Double.isNaN(d) || Double.isInfinite(d) ? null : BigDecimal.valueOf(d);
        }
        if (value instanceof Number) return BigDecimal.valueOf(((Number) value).longValue());
        String s = value.toString().trim().replace(",", "").replace("%", "");
        if (s.isEmpty() || "-".equals(s) || "--".equals(s)) return null;
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean positive(Object value) {
        BigDecimal d = dec(value);
        return d != null && d.signum() > 0;
    }

    /** Prev close for pre/post market and overnight sessions is the day's last price. */
    public static String getBasePrice(Object status, String pretradeClose, String lastDone) {
        return isExtendedHours(status) && positive(pretradeClose) ? pretradeClose : lastDone;
    }

    public static String getBasePrice(Object status, String prevClose, String lastDone, String closePrice, String pretradeClose) {
        if (isExtendedHours(status)) {
            if (positive(pretradeClose)) return pretradeClose;
            return positive(closePrice) ? closePrice : lastDone;
        }
        return prevClose;
    }

    public static String getPrevClose(Object status, String pretradeClose, String lastDone) { return getBasePrice(status, pretradeClose, lastDone); }
    public static String getChangeBasePrice(Object status, String pretradeClose, String lastDone) { return getBasePrice(status, pretradeClose, lastDone); }
    public static String getPrevCloseByStatus(Object status, String pretradeClose, String lastDone) { return getBasePrice(status, pretradeClose, lastDone); }
    public static String getReferencePrice(Object status, String pretradeClose, String lastDone) { return getBasePrice(status, pretradeClose, lastDone); }
    public static String getUsBeforeAfterPriceBase(Object status, String pretradeClose, String lastDone) { return getBasePrice(status, pretradeClose, lastDone); }
    public static String getExtendedPrevClose(Object status, String pretradeClose, String lastDone) { return getBasePrice(status, pretradeClose, lastDone); }
    public static String getPreAfterBasePrice(Object status, String pretradeClose, String lastDone) { return getBasePrice(status, pretradeClose, lastDone); }

    /** The price changes are measured from: the overnight prev close overnight, else as getBasePrice. */
    public static String getPrevClose(Object status, String prevClose, String lastDone, String overnightPrevClose, String pretradeClose) {
        if (isOvernight(status) && positive(overnightPrevClose)) return overnightPrevClose;
        if (isPreOrPostMarket(status)) return positive(pretradeClose) ? pretradeClose : lastDone;
        return prevClose;
    }

    public static String getMarketReferencePrice(Object status, String prevClose, String lastDone, String overnightPrevClose, String pretradeClose) {
        return getPrevClose(status, prevClose, lastDone, overnightPrevClose, pretradeClose);
    }

    /** (price - base) / base with the given scale, or "" without a base. */
    public static String calcChangeRate(Object base, Object price, int scale) {
        BigDecimal b = dec(base), p = dec(price);
        if (b == null || p == null || b.signum() == 0) return "";
        return p.subtract(b).divide(b.abs(), scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String calcChangeRate(Object base, Object price) { return calcChangeRate(base, price, 4); }
    public static String calcRate(Object base, Object price) { return calcChangeRate(base, price, 4); }

    public static double getChangeRate(Object base, Object price) {
        BigDecimal r = dec(calcChangeRate(base, price, 6));
        return r == null ? 0 : r.doubleValue();
    }

    /** The change ratio (price - base) / base, as getRangePercent shows it; "" without a base. */
    public static String getRange(Object base, Object price) {
        return calcChangeRate(base, price);
    }

    public static String getRangePercent(Object range) { return formatChangeRate(range); }

    /** Digits after the point of a price string, with at least 2 and at most 4. */
    public static int getDecimalDigits(Object price) {
        BigDecimal d = dec(price);
        if (d == null) return 2;
        return Math.max(2, Math.min(4, d.stripTrailingZeros().scale()));
    }

    public static int getDecimalCount(Object price) { return getDecimalDigits(price); }
    public static int getDecimalPlaces(Object price) { return getDecimalDigits(price); }
    public static int getPrecision(Object price) { return getDecimalDigits(price); }
    public static int getPriceScale(Object price) { return getDecimalDigits(price); }
    public static int getPriceDecimalScale(Object price) { return getDecimalDigits(price); }

    /** Price digits: 3 for HK prices under 1 (spread table), else as getDecimalDigits. */
    public static int getPriceScale(String counterId, Object price) {
        BigDecimal d = dec(price);
        if (isHkMarket(counterId) && d != null && d.compareTo(BigDecimal.ONE) < 0) return 3;
        return getDecimalDigits(price);
    }

    public static int getPriceDecimals(String counterId, Object price) { return getPriceScale(counterId, price); }
    public static int getPriceDigits(String counterId, Object price) { return getPriceScale(counterId, price); }
    public static int getPrecision(String counterId, Object price) { return getPriceScale(counterId, price); }

    public static String toNumericString(Object value) {
        BigDecimal d = dec(value);
        return d == null ? "0" : d.toPlainString();
    }

    private static String fmt(BigDecimal d, Object format) {
        if (format instanceof DecimalFormat) return ((DecimalFormat) format).format(d);
        if (format instanceof String) return new DecimalFormat((String) format).format(d);
        int scale = format instanceof Number ? ((Number) format).intValue() : 2;
        return d.setScale(Math.max(0, scale), RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatPrice(Object price) {
        BigDecimal d = dec(price);
        return d == null ? "--" : fmt(d, getDecimalDigits(price));
    }

    public static String formatPrice(Object price, Object format) {
        BigDecimal d = dec(price);
        return d == null ? "--" : fmt(d, format);
    }

    public static String formatValue(Object value, Object format) { return formatPrice(value, format); }
    public static String formatValue(Object value) { return formatPrice(value); }

    /** Volumes of indexes and currencies are plain numbers, without a share unit. */
    public static boolean hasNoUnit(String counterId) { return isIndex(counterId) || isCurrency(counterId); }
    /** The value cut (not rounded) to {@code scale} decimals, as plain text. */
    public static String formatByPrecision(Object value, int scale) {
        BigDecimal d = dec(value);
        return d == null ? "" : d.setScale(scale, java.math.RoundingMode.DOWN).toPlainString();
    }
    public static String formatWithPattern(Object value, Object format) { return formatPrice(value, format); }
    public static String getDisplayPrice(Object price) { return formatPrice(price); }

    /** Signed change, e.g. +1.20 / -0.35. */
    public static String formatChange(Object change, Object format) {
        BigDecimal d = dec(change);
        if (d == null) return "--";
        String s = fmt(d, format);
        return d.signum() > 0 ? "+" + s : s;
    }

    public static String formatChangeAmount(Object change, Object format) { return formatChange(change, format); }

    /** A ratio (0.0123) as a signed percent, +1.23%. */
    public static String formatChangeRate(Object ratio) {
        BigDecimal d = dec(ratio);
        if (d == null) return "--";
        String s = d.movePointRight(2).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
        return d.signum() > 0 ? "+" + s : s;
    }

    public static String formatChangeRate(Object ratio, Object context) { return formatChangeRate(ratio); }
    public static String formatChangePercent(Object ratio) { return formatChangeRate(ratio); }
    public static String formatSignedPercent(Object ratio) { return formatChangeRate(ratio); }
    public static String formatRate(Object ratio) { return formatChangeRate(ratio); }
    public static String formatRate(Object ratio, Object context) { return formatChangeRate(ratio); }

    /** A ratio (0.0123) as a percent without sign, 1.23%. */
    public static String formatPercent(Object ratio) {
        BigDecimal d = dec(ratio);
        return d == null ? "--" : d.movePointRight(2).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    public static String formatPercentOrDash(Object ratio) {
        BigDecimal d = dec(ratio);
        return d == null || d.signum() == 0 ? "--" : formatPercent(ratio);
    }

    public static String formatPercentNoDecimal(Object ratio) {
        BigDecimal d = dec(ratio);
        return d == null ? "--" : d.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    /** A decimal pattern of scale digits after the point: "0.00" for 2, "0" for 0. */
    public static String getDecimalPattern(int scale) {
        return scale <= 0 ? "0" : "0." + "0".repeat(scale);
    }

    /** Cuts (not rounds) the digits after the point to scale. */
    public static String truncateDecimal(String value, int scale) {
        if (value == null) return "";
        int dot = value.indexOf('.');
        if (dot < 0 || value.length() - dot - 1 <= scale) return value;
        return value.substring(0, scale == 0 ? dot : dot + scale + 1);
    }

    // ---- kline ----

    /** Seconds of a kline period: 0..9 minutes (1,5,15,30,60,120,240 ...), 50 a day bucket of minute charts. */
    public static int getPeriodSeconds(int klineType) {
        switch (klineType) {
            case 0: case 1: return 60;
            case 2: return 5 * 60;
            case 3: return 15 * 60;
            case 4: return 30 * 60;
            case 5: return 60 * 60;
            case 6: return 120 * 60;
            case 7: return 240 * 60;
            case 50: return 5 * 60;
            default: return 24 * 60 * 60;
        }
    }

    /** A kline time (ms) as the seconds of the start of its period, for order points. */
    public static long toDealPointTime(long ms, int klineType) {
        long s = ms / 1000, p = getPeriodSeconds(klineType);
        return s - s % p;
    }

    /** The chip distribution (CYQ) is computed the quick way for stocks. */
    public static boolean supportsCyqOptimize(String counterId) {
        return "ST".equals(type(counterId));
    }

    /** A chart indicator's setting for the market; no market overrides it in this build, so the default stands. */
    public static int getIndicatorValue(int type, String market, int defaultValue) {
        return defaultValue;
    }

    /** The step between an indicator's points: the base step times the scale (at least once). */
    public static int getIndicatorStep(int type, String market, int baseStep, int scale) {
        return baseStep * Math.max(1, scale);
    }

    /** Points between two time-axis labels; the given step, at least 1. */
    public static int getLabelStep(int type, String marketType, int defaultStep) {
        return Math.max(1, defaultStep);
    }

    /** The same for a time given as a string of ms; 0 when it is not a number. */
    public static long toDealPointTime(String ms, int klineType) {
        try {
            return toDealPointTime(Long.parseLong(ms.trim()), klineType);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- trading rules ----

    public static boolean isOrderTypeAllowed(String market, String orderType) {
        if (isHkMarket(market)) return "LO".equals(orderType) || "ELO".equals(orderType) || "ALO".equals(orderType) || "MO".equals(orderType);
        return "LO".equals(orderType) || "MO".equals(orderType);
    }

    /** Prices quoted in pence (GBX) are shown in pounds. */
    public static boolean isPenceQuoted(String symbol, String market, String currency) { return "GBX".equalsIgnoreCase(currency); }

    public static boolean needsCurrencyConversion(String counterId, String currency, String tradeCurrency) {
        return !TextUtils.isEmpty(currency) && !TextUtils.isEmpty(tradeCurrency) && !currency.equalsIgnoreCase(tradeCurrency);
    }

    public static boolean needsLotMultiplier(String counterId, String currency, String tradeCurrency) {
        return isOption(counterId) && !needsCurrencyConversion(counterId, currency, tradeCurrency);
    }

    public static boolean isLoMoCounter(String counterId) { return isUsMarket(counterId); }
    public static boolean isLimitOnlyCounter(String counterId) { return isOption(counterId) || isCnMarket(counterId); }
    public static boolean isOddLotCounter(String counterId) { return isHkMarket(counterId) || isCnMarket(counterId); }
    public static boolean isGtcOnly(String counterId) { return isSgMarket(counterId); }
    public static boolean useTickOffset30(String counterId) { return isHkMarket(counterId); }
    public static boolean useTickOffset24(String counterId) { return isSgMarket(counterId); }
    public static boolean usePercentOffset(String counterId) { return isUsMarket(counterId) || isCnMarket(counterId); }
    public static boolean isPriceHintCounter(String counterId) { return isStock(counterId); }
    public static boolean supportsDealTypeSwitch(String counterId) { return isUsStock(counterId); }

    /** The counter may sell an odd lot (HK stocks). */
    public static boolean supportsOddLotSell(String counterId) { return isHkStock(counterId); }

    /** An integrated stock: the pre-trade margin-call check applies to it. */
    public static boolean isIntStock(String counterId) { return isStock(counterId); }

    /** The counter needs no market risk notice before an order. */
    public static boolean isRiskNoticeExempt(String counterId) { return isIndex(counterId); }

    /** The counter gets no high-buy/low-sell warning. */
    public static boolean isWarningExempt(String counterId) { return !isStock(counterId); }

    /** The counter gets no "not a common currency" tip. */
    public static boolean isCurrencyTipsExempt(String counterId) { return isCnMarket(counterId); }

    /** A sell of the counter needs the securities-borrowing (SBLA) agreement. */
    public static boolean isSbla(String symbol) { return isHkStock(symbol); }

    /** A market order on the counter keeps the validity the member chose. */
    public static boolean supportsCustomTimeInForce(String counterId) { return isUsStock(counterId); }

    public static boolean isSpecialMarket(String counterId) { return isCnMarket(counterId); }
    public static boolean isLeveraged(String counterId) { return isWarrantOrCbbc(counterId); }
    public static boolean isLandscape(String counterId) { return !isFund(counterId); }
    public static boolean isSnapshotPush(int dataType) { return dataType == 1; }

    // ---- trade rules by counter ----

    /** Chain (trading venue) of a counter: its market code, e.g. "TN" for ST/TN/CODE. */
    public static String getChainType(String counterId) { return getMarket(counterId); }
    /** Grid strategies take listed cash counters only: no derivative, index or unlisted counter. */
    public static boolean isGridExcluded(String counterId) { return !isTradeSupported(counterId) || isDerivative(counterId); }
    /** Region of a market: the mainland exchanges (SH, SZ, BJ) are "CN", the others their own code. */
    public static String getRegion(String market) { return normalizeMarket(market); }
    /** Regions where the broker deals itself; a new, modifiable list on each call. */
    public static java.util.List<String> getDealerMarkets() { return new java.util.ArrayList<>(Arrays.asList("HK", "US")); }
    /** Short selling is offered on US stocks and ETFs. */
    public static boolean isShortSellSupported(String counterId) { return isUsStock(counterId); }
    /** Mainland counters have their own daily price limits, so the far-from-market price hint is not shown. */
    public static boolean isMarketLimitExempt(String counterId) { return isCnMarket(counterId); }
    /** US options trade in the regular session only, so touched orders show that session's hours. */
    public static boolean isLimitTime5Market(String counterId) { return isUsOption(counterId); }
    /** A counter with no exchange market is bought from its issuer (primary market). */
    public static boolean isPrimaryMarket(String counterId) { return isUnlisted(counterId); }
    /** Funds and unlisted counters are shown by name only: their codes mean nothing to a reader. */
    public static boolean isCodeHidden(String counterId) { return isFund(counterId) || isUnlisted(counterId); }
    /** US holdings may be fractional; selling all of one sells its whole shares. */
    public static boolean isIntegerLotCounter(String counterId) { return isUsStock(counterId); }
    /** Ordered one share at a time, so an order form starts at quantity 1: as isIntegerLotCounter. */
    public static boolean isUnitQtyCounter(String counterId) { return isIntegerLotCounter(counterId); }
    /** "CODE name" of a counter, or the name alone where the code is hidden or unknown. */
    public static String getStockDisplayName(String counterId, String name) {
        String n = name == null ? "" : name;
        String code = getStockCode(counterId);
        return isCodeHidden(counterId) || TextUtils.isEmpty(code) ? n : (code + " " + n).trim();
    }

    // ---- views ----

    /** Shows a quote level (e.g. Lite) on a tag view. */
    public static void setQuoteLevelTag(TextView view, String level) {
        if (view != null) view.setText(level);
    }

    /** The market tag shown before a counter's name ("US"). */
    public static String getMarketTag(String counterId) { return getMarketName(getMarket(counterId)); }
    /** A counter without a market tag shows its name alone. */
    public static boolean shouldHideMarketTag(String counterId) { return TextUtils.isEmpty(getMarketTag(counterId)); }

    /** Shows the market code on a tag view, hidden without a market. */
    public static void setMarketTag(TextView view, String market) {
        if (view == null) return;
        String m = market == null ? "" : getMarketName(market);
        view.setText(m);
        view.setVisibility(TextUtils.isEmpty(m) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    public static void setNaStyle(TextView view, String text) {
        if (view == null) return;
        view.setText(text);
        view.setVisibility(android.view.View.VISIBLE);
    }

    public static String getFormattedTag(String marketType) { return marketType == null ? "" : marketType.toUpperCase(Locale.ROOT); }

    /** The icon of a market's holdings group: HK, US, A shares (SH/SZ/BJ), SG, JP; any other market gets a neutral one. */
    /** The icon of the market whose currency this is. */
    @DrawableRes
    public static int getCurrencyIconRes(String currency) { return getMarketIcon(getMarketByCurrency(currency)); }

    /** The colour of a market's label, the colour of its icon. */
    @androidx.annotation.ColorInt
    public static int getMarketColor(String market) {
        String m = normalizeMarket(market);
        int color = isCnMarket(m) ? com.melritec.common.R.color.quote_market_color_cn
                : "HK".equals(m) ? com.melritec.common.R.color.quote_market_color_hk
                : "US".equals(m) ? com.melritec.common.R.color.quote_market_color_us
                : "SG".equals(m) ? com.melritec.common.R.color.quote_market_color_sg
                : "JP".equals(m) ? com.melritec.common.R.color.quote_market_color_jp
                : com.melritec.common.R.color.quote_market_color_other;
        return androidx.core.content.ContextCompat.getColor(appcontext.AppContextHolder.getContext(), color);
    }

    /** The colour of a currency's tag: its market's colour. */
    @androidx.annotation.ColorInt
    public static int getCurrencyColor(String currency) {
        return getMarketColor(getMarketByCurrency(currency));
    }

    /** A rounded rectangle with no fill (the caller sets its stroke or colour). */
    public static android.graphics.drawable.GradientDrawable getRoundedDrawable(android.content.Context context, float radiusDp) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    public static int getMarketIcon(String market) {
        String m = normalizeMarket(market);
        if (isCnMarket(m)) return com.melritec.common.R.drawable.quote_market_icon_cn;
        switch (m == null ? "" : m) {
            case "HK": return com.melritec.common.R.drawable.quote_market_icon_hk;
            case "US": return com.melritec.common.R.drawable.quote_market_icon_us;
            case "SG": return com.melritec.common.R.drawable.quote_market_icon_sg;
            case "JP": return com.melritec.common.R.drawable.quote_market_icon_jp;
            default: return com.melritec.common.R.drawable.quote_market_icon_other;
        }
    }

    /** A counter shown in a post's text (the exposure the app's analytics count; logged here). */
    public static void reportCounterId(String counterId) {
        android.util.Log.d("QuoteUtils", "counter shown: " + counterId);
    }
}
