package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.HashMap;

/** The account's trade channels, keyed by market (GET /v1/trade/channel_infos). */
public class TradableChannelInfos implements Serializable {
    public HashMap<String, TradableChannelInfo> channel_infos;

    public HashMap<String, TradableChannelInfo> getChannel_infos() {
        return channel_infos;
    }
}
