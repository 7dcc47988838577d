package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v2/market/concept_tags (MarketApi2.getConceptTags); no code reads its fields yet. */
public class ConceptTagInfo implements Serializable {
}
