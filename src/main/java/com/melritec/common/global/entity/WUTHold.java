package com.melritec.common.global.entity;

import java.io.Serializable;

/** A fund (unit trust) or bond holding: units held and frozen, valuation and profit as decimal strings. */
public class WUTHold implements Serializable {
    public String name;
    public String currency;
    public String holding_units;
    public String freeze_units;
    public String amount;
    public String holding_profit;
    public String close_price;
    public String price_time;
    public String counter_id;
    public String latest_profit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getHolding_units() {
        return holding_units;
    }

    public void setHolding_units(String holding_units) {
        this.holding_units = holding_units;
    }

    public String getFreeze_units() {
        return freeze_units;
    }

    public void setFreeze_units(String freeze_units) {
        this.freeze_units = freeze_units;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getHolding_profit() {
        return holding_profit;
    }

    public void setHolding_profit(String holding_profit) {
        this.holding_profit = holding_profit;
    }

    public String getClose_price() {
        return close_price;
    }

    public void setClose_price(String close_price) {
        this.close_price = close_price;
    }

    public String getPrice_time() {
        return price_time;
    }

    public void setPrice_time(String price_time) {
        this.price_time = price_time;
    }

    public String getCounter_id() {
        return counter_id;
    }

    public void setCounter_id(String counter_id) {
        this.counter_id = counter_id;
    }

    public String getLatest_profit() {
        return latest_profit;
    }

    public void setLatest_profit(String latest_profit) {
        this.latest_profit = latest_profit;
    }
}
