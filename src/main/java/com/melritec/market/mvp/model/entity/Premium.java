package com.melritec.market.mvp.model.entity;

/**
 * An A/H pair: the HK and the CN counter of one company, its name and the A share's premium over
 * the H share (percent).
 */
public class Premium {
    public String hk_counter_id;
    public String cn_counter_id;
    public String name;
    public String premium;
}
