package com.melritec.market.mvp.model.entity;

/**
 * A technical indicator's value as a saved screener or a request body carries it.
 */
public class TechItemModel {
    private String tech_key;
    private String tech_item_value;

    public TechItemModel(String techKey, String techItemValue) {
        this.tech_key = techKey;
        this.tech_item_value = techItemValue;
    }

    public String getTech_key() {
        return tech_key;
    }

    public String getTech_item_value() {
        return tech_item_value;
    }
}
