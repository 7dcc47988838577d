package quote.detail;

import java.util.List;

/**
 * The StockQuote interface represents a detailed stock quote.
 * It provides various details about a stock quote, such as stock name,
 * symbol, currency, exchange, open price, close price,
 * high price, low price, last done price, and trade status, etc.
 */
public interface StockQuote {

    /**
     * Implementations that do not override this report an amount precision of 0.
     */
    default int getAmountPrecision() {
        return 0;
    }

    /**
     * 获取当前股票名称
     */
    String getStockName();

    /**
     * 获取当前symbol
     */
    String getSymbol();

    /**
     * 获取当前货币
     */
    String getCurrency();

    /**
     * 获取当前行情是否延迟
     */
    boolean isDelayed();

    /**
     * @return 获取当前股票所属交易所
     */
    String getExchange();

    /**
     * @return 最高价
     */
    String getHigh();

    /**
     * @return 最新成交价
     */
    String getLastDone();

    /**
     * @return 最低价
     */
    String getLow();

    /**
     * @return 开盘价
     */
    String getOpen();

    /**
     * 获取前收盘价
     */
    String getPreClose();

    /**
     * Kept apart from getPreClose. Both return prices as strings, so callers that need arithmetic
     * must parse them.
     */
    String getPretradeClose();

    /** The day's close; until the snapshot carries one, the last done price. */
    default String getClosePrice() {
        return getLastDone();
    }

    int getTradeStatus();

    /**
     * 返回当前正股精度
     */
    int getTpl();

    long getTimeStamp();

    List<String> getTags();

    String getSubMarket();

    /**
     * 判断是否是停牌的股票
     */
    boolean isSuspended();

    int getStockType();

    /** The counter has a history intraday view (a past day's minute chart). */
    default boolean supportsHistory() {
        return true;
    }
}
