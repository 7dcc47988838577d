package com.melritec.market.mvp.model.entity;

import java.util.List;

/**
 * A technical indicator of a category-2 screener indicator: its presets, and the value picked
 * (a preset's itemValue, or a customValue typed in).
 */
public class TechIndicator implements Cloneable {
    private String tech_key;
    private String tech_name;
    private List<TechItem> tech_items;
    private String itemValue;
    private String itemName;
    private String customValue;

    public String getTech_key() {
        return tech_key;
    }

    public String getTech_name() {
        return tech_name;
    }

    public List<TechItem> getTech_items() {
        return tech_items;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    @Override
    public TechIndicator clone() {
        try {
            return (TechIndicator) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
