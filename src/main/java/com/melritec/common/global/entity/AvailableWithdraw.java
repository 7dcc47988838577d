package com.melritec.common.global.entity;

import java.io.Serializable;

/**
 * What a fund purchase may draw on: the available cash (limit_amount), and, where borrowing is
 * supported, the total including credit (total_amount) and the cash part (current_amount);
 * buy_limit is the per-order purchase limit. Amounts are decimal strings.
 */
public class AvailableWithdraw implements Serializable {
    public boolean borrow_supported;
    public String total_amount;
    public String current_amount;
    public String limit_amount;
    public String buy_limit;

    public boolean isBorrowSupported() {
        return borrow_supported;
    }

    public String getTotalAmount() {
        return total_amount;
    }

    public String getCurrentAmount() {
        return current_amount;
    }

    public String getLimitAmount() {
        return limit_amount;
    }

    public String getBuyLimit() {
        return buy_limit;
    }
}
