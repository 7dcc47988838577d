package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** One top news item of a counter, as the quote cache keeps it; no code reads its fields yet. */
public class StockTopNewsBean implements Serializable {
}
