package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The shared watch lists the member has collected. */
public class StockListCollect implements Serializable {
    public List<StockListInfo> list;
}
