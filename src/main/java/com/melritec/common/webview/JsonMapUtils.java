package com.melritec.common.webview;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melritec.core.network.ShowHistoryTimelineEvent;
import com.melritec.core.network.TradeOpenChangedEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Converts fastjson and fastjson2 trees into plain Map and Object[] values for the JS bridge.
 */
public class JsonMapUtils {

    /**
     * True for any nested structure. Used to keep such values out of GET query strings.
     */
    private static boolean isJsonContainer(Object obj){
        return obj instanceof Map ||
                obj instanceof Object[] ||
                obj instanceof Collection ||
                obj instanceof JSONObject ||
                obj instanceof JSONArray ||
                obj instanceof com.alibaba.fastjson2.JSONObject ||
                obj instanceof com.alibaba.fastjson2.JSONArray;
    }

    /**
     * Nested objects become maps and arrays become Object[], with object elements converted.
     * Arrays nested inside arrays stay as JSONArray. Null values are dropped, so their keys are
     * absent.
     */
    public static Map<String, Object> toMap(JSONObject jsonobj) {
        Map<String, Object> map = new HashMap<String, Object>();
        Set<?> keys = jsonobj.keySet();
        for (Object key : keys) {
            Object value = jsonobj.get(key);
            if (value instanceof JSONArray) {
                List<Object> value1 = new ArrayList<>();
                for(int i=0;i< ((JSONArray) value).size();i++){
                    Object arrayObj=((JSONArray) value).get(i);
                    if(arrayObj instanceof JSONObject){
                        value1.add(toMap(((JSONObject) arrayObj)));
                    }else{
                        value1.add(arrayObj);
                    }
                }
                map.put(key.toString(), value1.toArray());
            } else if (value instanceof JSONObject) {
                map.put(key.toString(), toMap((JSONObject) value));
            } else if (value instanceof List) {
                List value2 = (List) value;
                map.put(key.toString(), value2.toArray());
            } else if (value != null) {
                map.put(key.toString(), value);
            }
        }
        return map;
    }

    /**
     * Mirror of toMap for fastjson2. Keep the two in step.
     */
    public static Map<String, Object> toMapFastjson2(com.alibaba.fastjson2.JSONObject jsonobj) {
        Map<String, Object> map = new HashMap<String, Object>();
        Set<?> keys = jsonobj.keySet();
        for (Object key : keys) {
            Object value = jsonobj.get(key);
            if (value instanceof com.alibaba.fastjson2.JSONArray) {
                List<Object> value1 = new ArrayList<>();
                for(int i=0;i< ((com.alibaba.fastjson2.JSONArray) value).size();i++){
                    Object arrayObj=((com.alibaba.fastjson2.JSONArray) value).get(i);
                    if(arrayObj instanceof com.alibaba.fastjson2.JSONObject){
                        value1.add(toMapFastjson2(((com.alibaba.fastjson2.JSONObject) arrayObj)));
                    }else{
                        value1.add(arrayObj);
                    }
                }
                map.put(key.toString(), value1.toArray());
            } else if (value instanceof com.alibaba.fastjson2.JSONObject) {
                map.put(key.toString(), toMapFastjson2((com.alibaba.fastjson2.JSONObject) value));
            } else if (value instanceof List) {
                List value2 = (List) value;
                map.put(key.toString(), value2.toArray());
            } else if (value != null) {
                map.put(key.toString(), value);
            }
        }
        return map;
    }

    /**
     * Null gives an empty array. If the first element is neither object nor array, the array is
     * returned as is, so [1, {"a":2}] keeps the second element as a JSONObject.
     */
    public static Object[] toArray2(JSONArray jsonArray) {
        if(jsonArray==null) return new Object[0];

        if(jsonArray.size()>0&&!(jsonArray.get(0) instanceof JSONObject)&&!(jsonArray.get(0) instanceof JSONArray)){
            return jsonArray.toArray();
        }

        List<Object> params = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONArray) {
                params.add(toArray2((JSONArray) value));
            } else if (value instanceof JSONObject) {
                params.add(toMap((JSONObject) value));
            } else {
                params.add(value);
            }
        }
        return params.toArray();
    }

    /**
     * Mirror of toArray2 for fastjson2.
     */
    public static Object[] toArrayFastjson2(com.alibaba.fastjson2.JSONArray jsonArray) {
        if(jsonArray==null) return new Object[0];

        if(jsonArray.size()>0&&!(jsonArray.get(0) instanceof com.alibaba.fastjson2.JSONObject)&&!(jsonArray.get(0) instanceof com.alibaba.fastjson2.JSONArray)){
            return jsonArray.toArray();
        }

        List<Object> params = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof com.alibaba.fastjson2.JSONArray) {
                params.add(toArrayFastjson2((com.alibaba.fastjson2.JSONArray) value));
            } else if (value instanceof com.alibaba.fastjson2.JSONObject) {
                params.add(toMapFastjson2((com.alibaba.fastjson2.JSONObject) value));
            } else {
                params.add(value);
            }
        }
        return params.toArray();
    }

    /**
     * GET 请求时把数组参数展开为查询参数
     */
    public static boolean addGetQueryParams(String method, Map.Entry<String, Object> entry, List<Object> subParams, List<TradeOpenChangedEvent> getQueryParams){
        if(entry!=null&&entry.getValue()!=null&&!TextUtils.isEmpty(entry.getKey())&&"GET".equalsIgnoreCase(method)){
            List<Object> values=new ArrayList<>();
            if(entry.getValue() instanceof JSONArray){
                for(Object obj:toArray2((JSONArray) entry.getValue())){
                    if(obj!=null&&!TextUtils.isEmpty(""+obj)) {
                        if(isJsonContainer(obj)){//对于json结构，清空处理
                            values.clear();
                            break;
                        }
                        values.add(obj);
                    }
                }
            }else if(entry.getValue() instanceof com.alibaba.fastjson2.JSONArray){
                for(Object obj:toArrayFastjson2((com.alibaba.fastjson2.JSONArray) entry.getValue())){
                    if(obj!=null&&!TextUtils.isEmpty(""+obj)) {
                        if(isJsonContainer(obj)){//对于json结构，清空处理
                            values.clear();
                            break;
                        }
                        values.add(obj);
                    }
                }
            }
            for (Object obj : values) {
                // getQueryParams and subParams grow together, so the same index in both refers to
                // the same value.
                getQueryParams.add(new TradeOpenChangedEvent.QueryParam(entry.getKey(), ShowHistoryTimelineEvent.QUERY,false));
                subParams.add(obj);
            }
            return !values.isEmpty();
        }
        return false;
    }
}
