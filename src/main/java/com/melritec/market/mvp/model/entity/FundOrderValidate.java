package com.melritec.market.mvp.model.entity;

/**
 * The result of the pre-order check: the risk match and the token for the order.
 */
public class FundOrderValidate {
    private int user_pi;
    private int user_risk_level;
    private int fund_risk_level;
    private String eval_address;
    private String auth_token;

    public int getUser_pi() {
        return user_pi;
    }

    public int getUser_risk_level() {
        return user_risk_level;
    }

    public int getFund_risk_level() {
        return fund_risk_level;
    }

    public String getEval_address() {
        return eval_address;
    }

    public String getAuth_token() {
        return auth_token;
    }
}
