package com.melritec.common.global.entity;

import java.io.Serializable;

/**
 * The account's risk in one main currency (WealthApi.getAccountRiskInfo): the margin call due and the risk
 * level, RISK_DANGEROUS while a call is due.
 */
public class AccountRisk implements Serializable {
    public static final int RISK_DANGEROUS = 3;

    public String currency;
    public String margin_call;
    public int risk_level;
}
