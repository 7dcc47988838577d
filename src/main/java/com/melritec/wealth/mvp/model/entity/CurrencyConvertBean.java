package com.melritec.wealth.mvp.model.entity;

/**
 * A submitted currency conversion: when it is dealt (deal_time, seconds; empty when dealt now)
 * and whether the exchange is in service now.
 */
public class CurrencyConvertBean {
    private String id;
    private String from;
    private String to;
    private String amount;
    private String target_amount;
    private String deal_time;
    private boolean in_service = true;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getTarget_amount() {
        return target_amount;
    }

    public String getDeal_time() {
        return deal_time;
    }

    public boolean getIn_service() {
        return in_service;
    }
}
