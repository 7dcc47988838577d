package com.melritec.market.mvp.model.entity;

import java.util.Locale;

/**
 * A recommended stock of a follow guide group; isChecked marks it for "follow all".
 */
public class GuideSingle {
    public String counter_id;
    public String name_cn;
    public String name_en;
    public String image_url;
    public boolean isChecked;

    /**
     * The Chinese name in a Chinese locale, else the English one; each falls back to the other.
     */
    public String getNameByLanguage() {
        boolean chinese = "zh".equals(Locale.getDefault().getLanguage());
        String first = chinese ? name_cn : name_en;
        String second = chinese ? name_en : name_cn;
        return first == null || first.isEmpty() ? second : first;
    }
}
