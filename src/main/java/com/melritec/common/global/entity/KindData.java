package com.melritec.common.global.entity;

import java.io.Serializable;

/** A kind of verification the member may use (its key) and its display name. */
public class KindData implements Serializable {
    public String kind;
    public String name;

    public KindData(String kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    public String getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }
}
