package com.melritec.libnews.entity;

import com.melritec.common.quoteCenter.QuoteUtils;

import java.util.Objects;

/**
 * A security that a news article names, as its related-stock rows show it: the counter id, with the
 * name, code and market tag shown while no quote of the counter has come in. Equal by value, so an
 * unchanged row is not bound again.
 */
public class RelatedStock {
    private String counter_id;
    private String name;
    private String code;
    private String market;

    public RelatedStock() {
    }

    /** The stock of a counter id (e.g. ST/HK/700): its code and market come from the id. */
    public RelatedStock(String counterId, String name) {
        this.counter_id = counterId;
        this.name = name;
        this.code = QuoteUtils.getFormatCodeFromCounterId(counterId);
        this.market = QuoteUtils.getMarketFromCounterId(counterId);
    }

    public String getCounter_id() {
        return counter_id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getMarket() {
        return market;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RelatedStock)) return false;
        RelatedStock that = (RelatedStock) o;
        return Objects.equals(counter_id, that.counter_id) && Objects.equals(name, that.name)
                && Objects.equals(code, that.code) && Objects.equals(market, that.market);
    }

    @Override
    public int hashCode() {
        return Objects.hash(counter_id, name, code, market);
    }
}
