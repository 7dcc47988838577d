package com.melritec.common.global.entity;

import java.io.Serializable;

/**
 * The cash of one currency in the account, as the server's decimal strings: balance, cash that can
 * be withdrawn (with and without the money-market fund), cash frozen for buy orders, external and
 * financing amounts.
 */
public class CashBalance implements Serializable {
    public String currency;
    public String balance;
    public String withdraw_cash;
    public String withdraw_cash_ex_mmf;
    public String frozen_buy_cash;
    public String external_amount;
    public String financing_amount;
}
