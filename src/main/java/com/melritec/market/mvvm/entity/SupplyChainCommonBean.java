package com.melritec.market.mvvm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a counter's supply chain: a company (type 1, its counter id and name) or a group of
 * companies (type 2, its name and items).
 */
public class SupplyChainCommonBean implements Serializable {
    public int type;
    public String name;
    public String counter_id;
    public List<SupplyChainCommonBean> items;
}
