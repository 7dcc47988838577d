package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/description_cover (MarketApi2.getDescriptionCover); no code reads its fields yet. */
public class StockDescriptionCover implements Serializable {
}
