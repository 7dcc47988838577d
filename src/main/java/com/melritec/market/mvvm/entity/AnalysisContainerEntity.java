package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/analysis-container (MarketApi2.getAnalysisContainer); no code reads its fields yet. */
public class AnalysisContainerEntity implements Serializable {
}
