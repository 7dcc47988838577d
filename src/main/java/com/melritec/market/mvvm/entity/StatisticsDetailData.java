package com.melritec.market.mvvm.entity;

import com.melritec.market.mvp.model.entity.Trade;

import java.io.Serializable;
import java.util.List;

/** A counter's trade statistics for a session: the buy/neutral/sell split and the trades by price. */
public class StatisticsDetailData implements Serializable {
    private TradeStatistics statistics;
    private List<Trade> trades;

    public TradeStatistics getStatistics() {
        return statistics;
    }

    public List<Trade> getTrades() {
        return trades;
    }
}
