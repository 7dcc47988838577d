package com.melritec.market.mvp.model;

/**
 * One picked screener indicator as sent to the server: its id and the range it must lie in.
 */
public class FilterIndicatorsBody {
    public int id;
    public String min;
    public String max;
}
