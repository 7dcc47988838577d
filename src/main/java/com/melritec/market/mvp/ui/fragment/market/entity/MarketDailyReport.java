package com.melritec.market.mvp.ui.fragment.market.entity;

import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockListInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The market daily report of one day (GET /v1/market/daily-report): the day (date_time, seconds),
 * the stocks with events, the drill-through sectors, the screeners with their stocks and the
 * shared watchlists.
 */
public class MarketDailyReport implements Serializable {
    public String date_time;
    public List<StockEvent> stock_events;
    public List<DeepSector> deep_sectors;
    public List<Screener> screeners;
    public List<StockListInfo> sharelists;

    /** A stock and what happened to it that day. */
    public static class StockEvent implements Serializable {
        public Stock stock;
        public String tag;
        public String title;
    }

    /** A sector and its change that day. */
    public static class DeepSector implements Serializable {
        public String counter_id;
        public String name;
        public String change;
    }

    /** A screener and the stocks it picked that day. */
    public static class Screener implements Serializable {
        public String name;
        public List<Stock> stocks;
    }
}
