package com.melritec.market.mvp.model.entity;

/**
 * Cash and buying power of the account for a fund buy.
 */
public class FundFinancing {
    private String buyingPowerMode;
    private String cashAmount;
    private String cashBuyingPower;
    private String marginBuyingPower;
    private String unifiedCashBuyingPower;
    private boolean otherCurrencyDebtHint;

    public String getBuyingPowerMode() {
        return buyingPowerMode;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public String getCashBuyingPower() {
        return cashBuyingPower;
    }

    public String getMarginBuyingPower() {
        return marginBuyingPower;
    }

    public String getUnifiedCashBuyingPower() {
        return unifiedCashBuyingPower;
    }

    public boolean getOtherCurrencyDebtHint() {
        return otherCurrencyDebtHint;
    }
}
