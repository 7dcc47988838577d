package com.melritec.market.mvp.model;

import java.io.Serializable;

/** The answer of GET /stock-info/concept-list (MarketApi2.getConceptList); no code reads its fields yet. */
public class ConceptListModel implements Serializable {
}
