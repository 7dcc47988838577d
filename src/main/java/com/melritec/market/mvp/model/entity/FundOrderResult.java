package com.melritec.market.mvp.model.entity;

/**
 * A placed fund order.
 */
public class FundOrderResult {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
