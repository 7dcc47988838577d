package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** One page of a list answer. */
public class FPageResult<T> implements Serializable {
    public List<T> list;
    /** The US exchanges the page's figures cover: 0 both, 1 NASDAQ only, 2 NYSE only. */
    public int sources;

    public List<T> getList() {
        return list;
    }
}
