package com.melritec.mdtrade.data.entity;

/** Whether an order placed now is for the next trading day, or runs on after it. */
public class OrderNextDay {
    private boolean is_next_day;
    private boolean is_next_day_after;

    public boolean is_next_day() { return is_next_day; }
    public boolean is_next_day_after() { return is_next_day_after; }
}
