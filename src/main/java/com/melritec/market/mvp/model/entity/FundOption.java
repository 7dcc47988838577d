package com.melritec.market.mvp.model.entity;

import com.melritec.common.uiLib.dialog.FilterOption;

import java.util.List;

/** The fund list's filter options: the values of each attribute that the funds have. */
public class FundOption {
    public List<Item> asset_class;
    public List<Item> risk_level;
    public List<Item> currency;
    public List<Item> industry_category_name;
    public List<Item> company;

    /** True when any attribute has options. */
    public boolean getHasOptions() {
        return notEmpty(asset_class) || notEmpty(risk_level) || notEmpty(currency)
                || notEmpty(industry_category_name) || notEmpty(company);
    }

    private static boolean notEmpty(List<Item> items) {
        return items != null && !items.isEmpty();
    }

    /** One option: its label and the value that the filter request sends. */
    public static class Item implements FilterOption {
        public String name;
        public String value;
        private boolean selected;

        @Override
        public String name() {
            return name;
        }

        @Override
        public String value() {
            return value;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
