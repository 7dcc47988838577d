package com.melritec.market.mvp.model.entity;

/**
 * An A/H pair: the HK and the CN counter of one company.
 */
public class Premium {
    public String hk_counter_id;
    public String cn_counter_id;
}
