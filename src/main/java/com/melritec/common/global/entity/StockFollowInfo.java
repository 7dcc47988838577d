package com.melritec.common.global.entity;

/** A followed security as the watchlist's rows take it. */
public class StockFollowInfo extends BaseStock {
}
