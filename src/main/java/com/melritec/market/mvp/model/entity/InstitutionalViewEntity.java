package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/institutional-views (MarketApi2.getInstitutionalViews); no code reads its fields yet. */
public class InstitutionalViewEntity implements Serializable {
}
