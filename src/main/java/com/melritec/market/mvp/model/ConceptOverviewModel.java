package com.melritec.market.mvp.model;

import java.io.Serializable;

/** The answer of GET /stock-info/concept-overview (MarketApi2.getConceptOverview); no code reads its fields yet. */
public class ConceptOverviewModel implements Serializable {
}
