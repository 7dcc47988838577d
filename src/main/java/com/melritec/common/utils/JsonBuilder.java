package com.melritec.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds a JSON object key by key (JsonBuilder.create().put(k, v).build()) and reads values from one. */
public class JsonBuilder {
    public static final JsonBuilder instance = new JsonBuilder();

    private final JSONObject json = new JSONObject();

    public static JsonBuilder create() {
        return new JsonBuilder();
    }

    public JsonBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // a null key or a non-finite number is left out
        }
        return this;
    }

    public JSONObject build() {
        return json;
    }

    /** The value under key, null when the object or the key is missing. */
    public Object getValue(JSONObject object, String key) {
        return object == null || object.isNull(key) ? null : object.opt(key);
    }
}
