package com.melritec.common.global.entity;

import java.io.Serializable;

/** The answer to a bookmark toggle: whether the item is bookmarked now. */
public class BookmarkEntity implements Serializable {
    public boolean bookmarked;

    public boolean isOn() {
        return bookmarked;
    }
}
