package com.melritec.wealth.mvp.model.entity;

/**
 * One conversion the exchange supports: from a currency to another.
 */
public class CurrencySupportInfo {
    private String from_currency;
    private String to_currency;

    public String getFrom_currency() {
        return from_currency;
    }

    public String getTo_currency() {
        return to_currency;
    }
}
