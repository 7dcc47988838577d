package com.melritec.lib.lbcharts.model;

/** Stand-in for the native chart engine's minute point as its highlight JSON gives it. */
public class Minute {
    public float price;
    public float avg_price;
    public double amount;
    public double balance;
    public long timestamp;
}
