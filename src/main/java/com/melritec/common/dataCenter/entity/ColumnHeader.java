package com.melritec.common.dataCenter.entity;

import java.io.Serializable;

/** One column of a holdings table: its key and the title shown for it. */
public class ColumnHeader implements Serializable {
    private final String key;
    private final String name;

    public ColumnHeader(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
