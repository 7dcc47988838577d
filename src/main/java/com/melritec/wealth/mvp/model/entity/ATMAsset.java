package com.melritec.wealth.mvp.model.entity;

/**
 * Cash held for an ATM withdrawal, in its currency.
 */
public class ATMAsset {
    public String currency;
    public String amount;
}
