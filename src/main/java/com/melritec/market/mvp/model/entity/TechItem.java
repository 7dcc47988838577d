package com.melritec.market.mvp.model.entity;

/**
 * A preset value of a technical indicator (e.g. the 5-day line of an MA cross).
 */
public class TechItem {
    private String item_name;
    private String item_value;

    public String getItem_name() {
        return item_name;
    }

    public String getItem_value() {
        return item_value;
    }
}
