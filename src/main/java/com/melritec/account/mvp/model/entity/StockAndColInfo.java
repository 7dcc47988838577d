package com.melritec.account.mvp.model.entity;

/**
 * Reply of the interest guide query.
 */
public class StockAndColInfo {
}
