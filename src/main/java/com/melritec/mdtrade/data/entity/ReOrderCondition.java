package com.melritec.mdtrade.data.entity;

/** The condition-detail response: the conditional order as its engine holds it. */
public class ReOrderCondition {
    private OrderCondition engine;

    public OrderCondition getEngine() { return engine; }
}
