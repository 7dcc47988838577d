package com.melritec.common.global.entity.wealth;

import java.io.Serializable;

/** The corporate actions pending on one holding. */
public class StockHoldActionSummary implements Serializable {
    public String counter_id;
}
