package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * A currency of the account channel's config: its code, its names in zh-CN / English / zh-HK, the
 * places it is offered in (support, e.g. "app_show") and the smallest amount that may be exchanged.
 */
public class Currency implements Serializable {
    public String currency;
    public MultiName multi_name;
    public List<String> support;
    public String min_exchange_amount;
    public String currency_iso;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMulti_name(String zhCN, String en, String zhHK) {
        multi_name = new MultiName();
        multi_name.zh_CN = zhCN;
        multi_name.en = en;
        multi_name.zh_HK = zhHK;
    }

    /** The ISO code, where the app's code differs from it. */
    public String getCurrency_iso() {
        return currency_iso == null ? "" : currency_iso;
    }

    public String getMin_exchange_amount() {
        return min_exchange_amount;
    }

    /** Offered for the given use ("app_show" ...). */
    public boolean isSupported(String type) {
        return support != null && support.contains(type);
    }

    /** The name in the app's language; the code when there is none. */
    public String getName() {
        String name = null;
        if (multi_name != null) {
            Locale locale = Locale.getDefault();
            if (!"zh".equals(locale.getLanguage())) {
                name = multi_name.en;
            } else if ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript())) {
                name = multi_name.zh_CN;
            } else {
                name = multi_name.zh_HK;
            }
        }
        return name == null || name.isEmpty() ? currency : name;
    }

    /** The short name: the currency code. */
    public String getSimpleName() {
        return currency;
    }

    public static class MultiName implements Serializable {
        public String zh_CN;
        public String en;
        public String zh_HK;
    }

    /** A channel's currency config. */
    public static class CurrencyBean implements Serializable {
        public List<Currency> configs;

        public List<Currency> getConfigs() {
            return configs;
        }
    }
}
