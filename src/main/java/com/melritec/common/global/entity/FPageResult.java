package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** One page of a list answer. */
public class FPageResult<T> implements Serializable {
    public List<T> list;
    /** How many sources the page's figures come from. */
    public int sources;

    public List<T> getList() {
        return list;
    }
}
