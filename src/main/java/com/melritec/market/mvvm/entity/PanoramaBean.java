package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/panorama (MarketApi2.getPanorama); no code reads its fields yet. */
public class PanoramaBean implements Serializable {
}
