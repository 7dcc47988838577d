package com.melritec.common.global.entity;

import java.util.List;

/**
 * A listed security with its latest quote, as list rows show it. value is the shown figure (e.g. the
 * change rate), change the change text; animated/priceUp drive the row's price flash.
 */
public class Stock extends BaseStock {
    public String last_done;
    public String prev_close;
    public String market_price;
    public String pretrade_close;
    public String prev_year_close;
    public String value;
    public String change;
    /** The product type a search answer carries (e.g. a fund). */
    public String type;
    public int trade_status;
    public int tpl;
    public int minutes_count;
    public long timestamp;
    public boolean latency;
    public boolean live;
    public boolean animated;
    public boolean priceUp;
    public boolean duplicate;
    public List<StockMinutes> minutes;

    public String getLast_done() {
        return last_done;
    }

    public void setLast_done(String last_done) {
        this.last_done = last_done;
    }

    public String getPrev_close() {
        return prev_close;
    }

    public void setPrev_close(String prev_close) {
        this.prev_close = prev_close;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getPretrade_close() {
        return pretrade_close;
    }

    public void setPretrade_close(String pretrade_close) {
        this.pretrade_close = pretrade_close;
    }

    public String getPrev_year_close() {
        return prev_year_close;
    }

    public void setPrev_year_close(String prev_year_close) {
        this.prev_year_close = prev_year_close;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public int getTrade_status() {
        return trade_status;
    }

    public void setTrade_status(int trade_status) {
        this.trade_status = trade_status;
    }

    public int getTpl() {
        return tpl;
    }

    public void setTpl(int tpl) {
        this.tpl = tpl;
    }

    public int getMinutes_count() {
        return minutes_count;
    }

    public void setMinutes_count(int minutes_count) {
        this.minutes_count = minutes_count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isLatency() {
        return latency;
    }

    public void setLatency(boolean latency) {
        this.latency = latency;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public boolean isPriceUp() {
        return priceUp;
    }

    public void setPriceUp(boolean priceUp) {
        this.priceUp = priceUp;
    }

    public boolean isDuplicate() {
        return duplicate;
    }

    public void setDuplicate(boolean duplicate) {
        this.duplicate = duplicate;
    }

    public List<StockMinutes> getMinutes() {
        return minutes;
    }

    public void setMinutes(List<StockMinutes> minutes) {
        this.minutes = minutes;
    }
}
