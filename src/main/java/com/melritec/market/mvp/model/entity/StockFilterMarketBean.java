package com.melritec.market.mvp.model.entity;

import java.util.ArrayList;

/**
 * The markets a screener can run on.
 */
public class StockFilterMarketBean extends ArrayList<String> {
}
