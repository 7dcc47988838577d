package com.melritec.common.global.entity;

import java.io.Serializable;

/**
 * One cornerstone investor of a new listing: its name and subscribed amount (a decimal string), and
 * its row's position in the card's bar list (set by the card for its first row).
 */
public class IpoInvestor implements Serializable {
    public String name;
    public String amount;
    private int position;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
