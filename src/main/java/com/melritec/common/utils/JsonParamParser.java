package com.melritec.common.utils;

import org.json.JSONObject;

/** Reads one value out of a JSON text of parameters. */
public class JsonParamParser {
    /** The value under key, or "" when the text is not JSON or has no such key. */
    public Object getJson(String json, String key) {
        try {
            Object value = new JSONObject(json).opt(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
