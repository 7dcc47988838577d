package com.melritec.android.mdtrade.export.entity;

/**
 * What an option order can gain or lose: the texts of its maximum profit, maximum loss and
 * break-even point, and whether the panel shows them.
 */
public class OptionProfitLoss {
    public int visibility;
    public String showMaxProfitStr;
    public String showMaxLossStr;
    public String profitLossPointPointPart;

    public OptionProfitLoss(int visibility) {
        this.visibility = visibility;
    }

    public String getShowMaxProfitStr() {
        return showMaxProfitStr;
    }

    public String getShowMaxLossStr() {
        return showMaxLossStr;
    }

    public String getProfitLossPointPointPart() {
        return profitLossPointPointPart;
    }
}
