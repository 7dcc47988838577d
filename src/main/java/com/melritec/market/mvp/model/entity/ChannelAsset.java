package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/**
 * A market channel of the hot topics: its id is the market whose topic stocks are listed
 * (MarketHotTopicChildFragment).
 */
public class ChannelAsset implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
