package com.melritec.account.mvp.model.entity;

/**
 * One price alert sent to the price notify endpoints.
 */
public class StockPriceParam {
}
