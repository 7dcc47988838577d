package com.melritec.wealth.mvp.model.entity;

/**
 * Money-market fund value frozen for a pending payment, in its currency.
 */
public class MMFFrozen {
    public String currency;
    public String amount;
}
