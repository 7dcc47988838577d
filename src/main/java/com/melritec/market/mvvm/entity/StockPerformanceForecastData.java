package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /fa/forecast-eps (MarketApi2.getEpsForecast); no code reads its fields yet. */
public class StockPerformanceForecastData implements Serializable {
}
