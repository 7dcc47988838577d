package com.melritec.common.global.entity;

import java.io.Serializable;

/** A shared watch-list group. */
public class StockListInfo implements Serializable {
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
