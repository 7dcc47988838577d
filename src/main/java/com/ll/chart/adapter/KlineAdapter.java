package com.ll.chart.adapter;

import com.ll.chart.enumeration.KlinePeriod;
import com.ll.chart.enumeration.MarketType;

import java.util.ArrayList;
import java.util.List;

import quote.QuoteData;

/**
 * The candles a {@link com.ll.chart.Chart} draws, oldest first, with their period and market.
 * A reset replaces them; older pages are put in front. The chart listening is told of each change.
 */
public class KlineAdapter {

    /** Told when the candles change. */
    public interface DataObserver {
        void onDataChanged(boolean reset);
    }

    private final List<QuoteData> data = new ArrayList<>();
    private KlinePeriod period = KlinePeriod.oneDay;
    private MarketType market = MarketType.HK;
    private int scale = 1;
    private DataObserver observer;

    /** The decimals of the prices shown. */
    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }

    public void resetData(KlinePeriod period, MarketType market, List<? extends QuoteData> quotes) {
        this.period = period;
        this.market = market;
        data.clear();
        if (quotes != null) {
            data.addAll(quotes);
        }
        notifyChanged(true);
    }

    /** Older candles, oldest first, go in front of those loaded. */
    public void prependData(List<? extends QuoteData> quotes) {
        if (quotes == null || quotes.isEmpty()) {
            return;
        }
        data.addAll(0, quotes);
        notifyChanged(false);
    }

    public List<QuoteData> getData() {
        return data;
    }

    public int getCount() {
        return data.size();
    }

    public QuoteData getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public KlinePeriod getPeriod() {
        return period;
    }

    public MarketType getMarket() {
        return market;
    }

    public void setDataObserver(DataObserver observer) {
        this.observer = observer;
    }

    private void notifyChanged(boolean reset) {
        if (observer != null) {
            observer.onDataChanged(reset);
        }
    }
}
