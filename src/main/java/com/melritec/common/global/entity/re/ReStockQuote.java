package com.melritec.common.global.entity.re;

import java.io.Serializable;
import com.melritec.common.global.entity.Stock;

/** One counter's quote in the stocks' quote list: its prices, and whether they are delayed. */
public class ReStockQuote implements Serializable {
    public String counter_id;
    public Stock prices;
    public boolean latency;

    public String getCounter_id() {
        return counter_id;
    }

    public Stock getPrices() {
        return prices;
    }

    public boolean isLatency() {
        return latency;
    }
}
