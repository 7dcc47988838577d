package com.melritec.common.global.entity;

import java.io.Serializable;

/** A fund as lists and news tags show it: its counter, name, earning rate and the rate's period. */
public class Fund implements Serializable {
    public String counter_id;
    public String name;
    public String earning_rate;
    public String time_interval;
    /** The member holds the fund: it opens at the holding page rather than the fund's detail. */
    public boolean isHolding;

    public String getCounter_id() {
        return counter_id;
    }

    public String getName() {
        return name;
    }

    public String getEarning_rate() {
        return earning_rate;
    }

    public String getTimeInterval() {
        return time_interval;
    }
}
