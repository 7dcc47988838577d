package com.melritec.market.mvvm.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock/custom_module/index (MarketApi2.getCustomModuleIndex); no code reads its fields yet. */
public class CustomModule implements Serializable {
}
