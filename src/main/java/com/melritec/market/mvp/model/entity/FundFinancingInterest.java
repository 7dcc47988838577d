package com.melritec.market.mvp.model.entity;

/**
 * The estimated interest of a financed fund buy.
 */
public class FundFinancingInterest {
    private String financingInterestRate;
    private String debitInterest;

    public String getFinancingInterestRate() {
        return financingInterestRate;
    }

    public String getDebitInterest() {
        return debitInterest;
    }
}
