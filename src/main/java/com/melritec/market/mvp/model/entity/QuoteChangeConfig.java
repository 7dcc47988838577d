package com.melritec.market.mvp.model.entity;

/**
 * One market-moves alert type and whether the user gets it.
 */
public class QuoteChangeConfig {
    public int id;
    public String name;
    public boolean enabled;
}
