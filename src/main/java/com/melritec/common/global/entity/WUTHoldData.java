package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The reply of WealthApi.getFundBondHoldings: the account's fund and bond totals as decimal strings, and its holdings. */
public class WUTHoldData implements Serializable {
    public String currency;
    public String amount;
    public String holding_profit;
    public String latest_profit;
    public String total_profit;
    public List<WUTHold> holdings;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public String getLatest_profit() {
        return latest_profit;
    }

    public void setLatest_profit(String latest_profit) {
        this.latest_profit = latest_profit;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public List<WUTHold> getHoldings() {
        return holdings;
    }

    public void setHoldings(List<WUTHold> holdings) {
        this.holdings = holdings;
    }
}
