package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The account part of the portfolio: totals in the account currency and the cash per currency. */
public class Account implements Serializable {
    public String currency;
    public String aaid;
    public String account_channel;
    public String total_cash;
    public String market_value;
    public String total_assets;
    public String net_assets;
    public String buy_power;
    public String risk_level;
    public String updated_at;
    public List<CashBalance> cash_balance;
}
