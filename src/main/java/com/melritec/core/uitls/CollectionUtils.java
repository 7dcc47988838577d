package com.melritec.core.uitls;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Null-safe list helpers: emptiness, bounded access, sub-lists, splitting and joining. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(java.util.Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /** The item at index, or null when out of range. */
    public static <T> T getOrNull(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> T safeGet(List<T> list, int index) {
        return getOrNull(list, index);
    }

    public static <T> T getOrDefault(List<T> list, int index, T defValue) {
        T value = getOrNull(list, index);
        return value == null ? defValue : value;
    }

    /** list[from, to) with both ends clamped to the list; empty for null. */
    public static <T> List<T> subList(List<T> list, int from, int to) {
        if (list == null) {
            return new ArrayList<>();
        }
        int start = Math.max(0, Math.min(from, list.size()));
        int end = Math.max(start, Math.min(to, list.size()));
        return new ArrayList<>(list.subList(start, end));
    }

    /** The strings that are neither null nor empty. */
    public static List<String> filterEmpty(Collection<String> texts) {
        List<String> out = new ArrayList<>();
        if (texts != null) {
            for (String s : texts) {
                if (s != null && !s.isEmpty()) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The parts of str between separators; empty for null or "". */
    public static List<String> split(String str, String separator) {
        List<String> out = new ArrayList<>();
        if (str == null || str.isEmpty()) {
            return out;
        }
        int from = 0;
        int at;
        while ((at = str.indexOf(separator, from)) >= 0) {
            out.add(str.substring(from, at));
            from = at + separator.length();
        }
        out.add(str.substring(from));
        return out;
    }

    public static String join(Collection<?> items, char separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                String s = item == null ? "" : item.toString();
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /** The first value of the map, or null. */
    public static <V> V firstValue(Map<?, V> map) {
        return map == null || map.isEmpty() ? null : map.values().iterator().next();
    }

    public static boolean hasIntersection(Collection<?> a, Collection<?> b) {
        if (a == null || b == null) {
            return false;
        }
        for (Object item : a) {
            if (b.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /** Same items in the same order; null equals an empty list. */
    public static boolean isSameList(List<?> a, List<?> b) {
        List<?> x = a == null ? Collections.emptyList() : a;
        List<?> y = b == null ? Collections.emptyList() : b;
        if (x.size() != y.size()) {
            return false;
        }
        for (int i = 0; i < x.size(); i++) {
            if (!Objects.equals(x.get(i), y.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** The items of a that b also holds, in a's order. */
    public static <T> List<T> intersect(Collection<T> a, Collection<?> b) {
        List<T> out = new ArrayList<>();
        if (a == null || b == null) {
            return out;
        }
        HashSet<Object> set = new HashSet<>(b);
        for (T item : a) {
            if (set.contains(item)) {
                out.add(item);
            }
        }
        return out;
    }
}
