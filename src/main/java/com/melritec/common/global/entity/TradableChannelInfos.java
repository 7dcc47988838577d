package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.HashMap;

/** The account's trade channels, keyed by market (GET /v1/trade/channel_infos). */
public class TradableChannelInfos implements Serializable {
    public HashMap<String, TradableChannelInfo> channel_infos;

    public HashMap<String, TradableChannelInfo> getChannel_infos() {
        return channel_infos;
    }

    /** A short text of the markets and their channels for the request's log, e.g. "HK:LB,US:LB". */
    public String toUploadLog() {
        StringBuilder sb = new StringBuilder();
        if (channel_infos != null) {
            for (java.util.Map.Entry<String, TradableChannelInfo> e : channel_infos.entrySet()) {
                if (sb.length() > 0) sb.append(',');
                sb.append(e.getKey()).append(':').append(e.getValue() == null ? "" : e.getValue().member_id);
            }
        }
        return sb.toString();
    }
}
