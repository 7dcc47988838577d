package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /market/concept_hot_news (MarketApi2.getConceptHotNews); no code reads its fields yet. */
public class ConceptsInfo implements Serializable {
}
