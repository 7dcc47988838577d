package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /v1/quote/option/volume_stats (MarketApi2.getOptionVolumeStats); no code reads its fields yet. */
public class OptionVolumeStats implements Serializable {
}
