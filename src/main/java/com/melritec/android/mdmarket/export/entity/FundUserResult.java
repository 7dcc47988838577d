package com.melritec.android.mdmarket.export.entity;

import java.util.List;

/** The answer of POST /v1/fund/user_rules: the member's state for each asked rule. */
public class FundUserResult {
    private List<FundUserRule> rules;

    public List<FundUserRule> getRules() {
        return rules;
    }
}
