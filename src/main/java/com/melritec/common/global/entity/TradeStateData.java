package com.melritec.common.global.entity;

import java.io.Serializable;

/** The answer of GET /v1/quote/option/volume_stats_daily (MarketApi2.getOptionVolumeStatsDaily); no code reads its fields yet. */
public class TradeStateData implements Serializable {
}
