package com.melritec.common.global.entity;

import java.io.Serializable;

/** The answer of GET /v1/stock-info/virtual-info (MarketApi2.getVirtualInfo); no code reads its fields yet. */
public class VirtualInfo implements Serializable {
}
