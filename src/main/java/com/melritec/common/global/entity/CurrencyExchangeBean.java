package com.melritec.common.global.entity;

import java.io.Serializable;

/**
 * One line of a currency exchange quote request/answer: a caller's key, the two currencies, the
 * amount on either side (the one to work out left empty) and the rate.
 */
public class CurrencyExchangeBean implements Serializable {
    public String key;
    public String from_currency;
    public String to_currency;
    public String from_amount;
    public String to_amount;
    public String rate;

    public CurrencyExchangeBean() {
    }

    public CurrencyExchangeBean(String key, String from_currency, String to_currency, String from_amount, String to_amount, String rate) {
        this.key = key;
        this.from_currency = from_currency;
        this.to_currency = to_currency;
        this.from_amount = from_amount;
        this.to_amount = to_amount;
        this.rate = rate;
    }

    public CurrencyExchangeBean copy(String key, String from_currency, String to_currency, String from_amount, String to_amount, String rate) {
        return new CurrencyExchangeBean(key, from_currency, to_currency, from_amount, to_amount, rate);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFrom_currency() {
        return from_currency;
    }

    public void setFrom_currency(String from_currency) {
        this.from_currency = from_currency;
    }

    public String getTo_currency() {
        return to_currency;
    }

    public void setTo_currency(String to_currency) {
        this.to_currency = to_currency;
    }

    public String getFrom_amount() {
        return from_amount;
    }

    public void setFrom_amount(String from_amount) {
        this.from_amount = from_amount;
    }

    public String getTo_amount() {
        return to_amount;
    }

    public void setTo_amount(String to_amount) {
        this.to_amount = to_amount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

}
