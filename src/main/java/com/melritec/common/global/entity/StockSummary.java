package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The stock holdings of the portfolio. */
public class StockSummary implements Serializable {
    public List<StockHold> holdings;
}
