package com.melritec.common.global.entity;

import java.io.Serializable;
import java.math.BigDecimal;

import appcontext.AppContextHolder;
import com.melritec.common.R;
import com.melritec.common.quoteCenter.QuoteUtils;

/**
 * One holding of the account: quantities and prices as the server's decimal strings, profit as
 * decimals (income: total, incomeToday: today). position_side is "LONG" or "SHORT"; checked marks it
 * in the margin calculator.
 */
public class StockHold implements Serializable {
    public String counter_id;
    /** A warrant's (or other derivative's) underlying stock. */
    public String underlying_counter_id;
    public String name;
    public String code;
    public String market;
    public String currency;
    public String quantity;
    public String available_quantity;
    public String cost_price;
    public String market_value;
    public String position_side;
    public int trade_status;
    public BigDecimal income;
    public BigDecimal incomeToday;
    public boolean options;
    public boolean virtual;
    public boolean checked;

    public String getCounter_id() {
        return counter_id;
    }

    public void setCounter_id(String counter_id) {
        this.counter_id = counter_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getTrade_status() {
        return trade_status;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAvailable_quantity() {
        return available_quantity;
    }

    public void setAvailable_quantity(String available_quantity) {
        this.available_quantity = available_quantity;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getMarket_value() {
        return market_value;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public String getPosition_side() {
        return position_side;
    }

    public void setPosition_side(String position_side) {
        this.position_side = position_side;
    }

    public BigDecimal getIncome() {
        return income;
    }

    public void setIncome(BigDecimal income) {
        this.income = income;
    }

    public BigDecimal getIncomeToday() {
        return incomeToday;
    }

    public void setIncomeToday(BigDecimal incomeToday) {
        this.incomeToday = incomeToday;
    }

    /** A warrant holding (counter type WT). */
    public boolean isWarrant() {
        return QuoteUtils.isWarrant(counter_id);
    }

    public boolean isOptions() {
        return options;
    }

    public void setOptions(boolean options) {
        this.options = options;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCost() {
        return cost_price;
    }

    /** The quantity as shown; withUnit adds the shares unit. */
    public String getQuantityShowContent(boolean withUnit) {
        String q = quantity == null || quantity.isEmpty() ? "0" : quantity;
        return withUnit ? AppContextHolder.getContext().getString(R.string.common_hold_shares, q) : q;
    }
}
