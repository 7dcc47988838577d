package com.melritec.core.uitls;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Null-safe emptiness and size of collections, maps and arrays. */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmptyCollection(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isCollectionEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isEmptyList(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isListEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isMapEmpty(Map<?, ?> m) {
        return isEmpty(m);
    }

    public static boolean isEmptyMap(Map<?, ?> m) {
        return isEmpty(m);
    }

    public static boolean isArrayEmpty(Object[] a) {
        return isEmpty(a);
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int sizeOf(Collection<?> c) {
        return size(c);
    }

    public static int getSize(Collection<?> c) {
        return size(c);
    }

    /** The list itself, or an empty one for null. */
    public static <T> List<T> requireCollection(List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }
}
