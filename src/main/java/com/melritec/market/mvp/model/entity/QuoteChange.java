package com.melritec.market.mvp.model.entity;

/**
 * One market move: a counter, the kind of move (an alert type's name) and when it happened.
 */
public class QuoteChange {
    public String counter_id;
    public String name;
    public String type_name;
    public String desc;
    public String time;
}
