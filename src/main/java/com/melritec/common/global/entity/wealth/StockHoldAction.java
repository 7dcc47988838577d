package com.melritec.common.global.entity.wealth;

import java.io.Serializable;

/** A corporate action on a held counter (WealthApi.getStockHoldActions). */
public class StockHoldAction implements Serializable {
    public String counter_id;
}
