package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** One page of a list answer. */
public class FPageResult<T> implements Serializable {
    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
