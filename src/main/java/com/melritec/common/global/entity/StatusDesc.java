package com.melritec.common.global.entity;

import java.io.Serializable;

/** A quote's status text (e.g. why trading is halted), as the quote API nests it. */
public class StatusDesc implements Serializable {
    public String status_desc;
    /** The quote line shows the market time beside the status. */
    public boolean append_market_time;

    public String getStatus_desc() {
        return status_desc;
    }
}
