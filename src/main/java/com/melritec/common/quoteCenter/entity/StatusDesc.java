package com.melritec.common.quoteCenter.entity;

import java.io.Serializable;

/** Text shown for an option's trade status. */
public class StatusDesc implements Serializable {
    public String status_desc;
    public Boolean append_market_time;

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public Boolean getAppend_market_time() {
        return append_market_time;
    }

    public void setAppend_market_time(Boolean append_market_time) {
        this.append_market_time = append_market_time;
    }
}
