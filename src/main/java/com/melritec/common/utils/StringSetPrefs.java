/*
 * Stores a set of strings under one SharedPrefs key as a single comma-joined string and splits it
 * again when read. A value that contains a comma therefore comes back as separate entries. Order
 * follows HashSet iteration, not the order in which values were added.
 */
package com.melritec.common.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import prefs.SharedPrefs;

public class StringSetPrefs {
    /**
     * Returns a new mutable set on each call, and an empty set when nothing is stored. Changes to
     * it are not saved unless they are written back.
     */
    public static Set<String> getStringSet(String key) {
        String value = SharedPrefs.prefs.getString(key);
        Set<String> set = TextUtils.isEmpty(value) ? null :
                new HashSet<>(Arrays.asList(value.split(",")));
        return set == null ? new HashSet<>() : set;
    }

    /**
     * 是否在Set中已经存在该值
     */
    public static boolean containsInStringSet(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return getStringSet(key).contains(value);
    }

    /**
     * 往Prefs中的StringSet中添加值
     *
     * @param key   键值
     * @param value 需要添加的值
     */
    public static void addToStringSet(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // Reads, adds and writes the whole string again. An empty key or value, or a value already
        // present, returns without writing.
        Set<String> set = getStringSet(key);
        if (!set.contains(value)) {
            set.add(value);
        } else {
            //该值如果已经存在，则不需要再添加
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String aSet : set) {
            stringBuilder.append(aSet);
            stringBuilder.append(",");
        }
        // Removes the trailing comma left by the loop, so {x, y} is stored as "x,y" or "y,x".
        int len = stringBuilder.length();
        if (len >= 1) {
            stringBuilder.deleteCharAt(len - 1);
        }
        SharedPrefs.prefs.putString(key, stringBuilder.toString());
    }
}
