package com.melritec.common.utils;

import com.melritec.core.uitls.JsonUtils;

/**
 * Copies a model through its JSON form, so that the copy shares nothing with the original.
 */
public final class ModelConverter {
    private ModelConverter() {
    }

    public static <T> T copy(Object source, Class<T> type) {
        return source == null ? null : JsonUtils.fromJson(JsonUtils.toJson(source), type);
    }
}
