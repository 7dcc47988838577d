package com.melritec.market.mvp.model.data;

import com.alibaba.fastjson.JSONObject;

/**
 * Tells the chart which chip-distribution (CYQ) engine to use when the chart computes it itself
 * from the K-lines instead of loading it: the engine version and whether its optimised variant
 * applies.
 */
public class CyqVersionData {
    private final int version;

    public CyqVersionData(int version) {
        this.version = version;
    }

    public String serializeVersionInfoToJson(boolean optimize) {
        JSONObject info = new JSONObject();
        info.put("version", version);
        info.put("optimize", optimize);
        return info.toJSONString();
    }
}
