package com.melritec.mdtrade.data.entity;

import com.melritec.android.mdtrade.export.entity.DealInfoBean;

/** The conditional order being filled in: a deal plus the counter's financing fee rate. */
public class DealConditionInfoBean extends DealInfoBean {
    public String financeFeeRate;
}
