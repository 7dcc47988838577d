package com.melritec.common.uiLib.listener;

/** Gets the image (its path) that a share view made. */
public interface ImageLoadListener {
    default void share(String value) {
    }
}
