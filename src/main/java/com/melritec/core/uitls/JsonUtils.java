package com.melritec.core.uitls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * JSON to and from objects (Gson) and org.json trees. Text that does not parse gives null (or an
 * empty object, list or map where the caller reads the result directly).
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        return obj == null ? null : GSON.toJson(obj);
    }

    public static String objectToJson(Object obj) {
        return toJson(obj);
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils.e("JsonUtils", "fromJson failed", e);
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T parseByType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T parseType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T parseByClass(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Type type) {
        return fromJson(json, type);
    }

    /** The items of a JSON array of T; empty when it does not parse. */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** A JSON object of the text, or an empty one. */
    public static JSONObject parseObject(String json) {
        if (json == null || json.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static JSONObject parse(String json) {
        return parseObject(json);
    }

    /** A JSON object of a string, map or bean, or an empty one. */
    public static JSONObject toJSONObject(Object data) {
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        }
        return parseObject(data instanceof String ? (String) data : toJson(data));
    }

    public static JSONObject toJsonObject(Object data) {
        return toJSONObject(data);
    }

    /** The values of a JSON array. */
    public static ArrayList<Object> jsonArrayToArrayList(JSONArray array) {
        ArrayList<Object> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.opt(i));
            }
        }
        return list;
    }

    /** A map of a JSON object given as text, map or bean; empty when it does not parse. */
    public static <V> HashMap<String, V> toHashMap(Object data) {
        String json = data instanceof String ? (String) data : toJson(data);
        HashMap<String, V> map = fromJson(json, new TypeToken<HashMap<String, Object>>() { }.getType());
        return map == null ? new HashMap<>() : map;
    }

    public static HashMap<String, Object> toMap(String json) {
        return toHashMap(json);
    }

    public static HashMap<String, Object> jsonToMap(String json) {
        return toHashMap(json);
    }

    public static HashMap<String, Object> jsonToHashMap(String json) {
        return toHashMap(json);
    }

    public static HashMap<String, Object> parseMap(String json) {
        return toHashMap(json);
    }

    /** A map of string values; empty when it does not parse. */
    public static HashMap<String, String> toStringMap(String json) {
        HashMap<String, String> map = fromJson(json, new TypeToken<HashMap<String, String>>() { }.getType());
        return map == null ? new HashMap<>() : map;
    }
}
