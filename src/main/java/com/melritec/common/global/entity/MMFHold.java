package com.melritec.common.global.entity;

import java.io.Serializable;

/** One money-market fund holding, per currency; amounts as decimal strings, last_pl_dt as "yyyy.MM.dd". */
public class MMFHold implements Serializable {
    public String currency;
    public String total_balance;
    public String history_pl;
    public String seven_days_pl;
    public String last_pl;
    public String last_pl_dt;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(String total_balance) {
        this.total_balance = total_balance;
    }

    public String getHistory_pl() {
        return history_pl;
    }

    public void setHistory_pl(String history_pl) {
        this.history_pl = history_pl;
    }

    public String getSeven_days_pl() {
        return seven_days_pl;
    }

    public void setSeven_days_pl(String seven_days_pl) {
        this.seven_days_pl = seven_days_pl;
    }

    public String getLast_pl() {
        return last_pl;
    }

    public void setLast_pl(String last_pl) {
        this.last_pl = last_pl;
    }

    public String getLast_pl_dt() {
        return last_pl_dt;
    }

    public void setLast_pl_dt(String last_pl_dt) {
        this.last_pl_dt = last_pl_dt;
    }

}
