package com.melritec.market.mvp.model.entity;

/**
 * A concept (theme) board: its counter, name and short introduction.
 */
public class Concept {
    public String counter_id;
    public String name;
    public String intro;
}
