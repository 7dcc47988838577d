package com.melritec.market.mvp.model;

import java.io.Serializable;

/** The answer of GET /stock-info/concept-overview-historical (MarketApi2.getConceptOverviewHistorical); no code reads its fields yet. */
public class ConceptOverviewHistoricalModel implements Serializable {
}
