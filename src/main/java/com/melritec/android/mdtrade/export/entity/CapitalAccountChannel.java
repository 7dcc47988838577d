package com.melritec.android.mdtrade.export.entity;

import com.melritec.common.global.entity.OrderGrantedInfoBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** The trading channel of the account for one counter: what it may trade and which grants it holds. */
public class CapitalAccountChannel {
    public OrderGrantedInfoBean granted_info;
    public Set<String> supportOrderTypes;
    /** Per order type, the sessions and the validity codes the channel takes. */
    public Map<String, List<String>> order_type_sessions;
    public Map<String, List<Integer>> order_type_time_in_forces;
    /** Quantities of working conditional orders, by side ("1" buy, "2" sell). */
    public Map<String, String> in_transit_conditional_qty;
    public boolean us_short_sell_granted;
    public boolean strategy_granted;
    public boolean pi_granted;
    public String pi_granted_url;
    public boolean bcan_granted;
    public String bcan_url;
    public boolean car_granted;
    public boolean car_expired;
    public String car_granted_url;
    public String fractional_min_amount;
    public Integer finance_account_status;
    public String account_risk_level;
    public boolean w8ben_expired;
    public String w8ben_granted_url;
    public boolean confirm_purchase_statement;
    public boolean confirm_important_notice;

    public Set<String> getSupportOrderTypes() { return supportOrderTypes; }

    public List<String> getOrderTypeSupportSessions(String dealType) {
        return order_type_sessions == null ? null : order_type_sessions.get(dealType);
    }

    public List<Integer> getOrderTypeSupportTimeInForces(String dealType) {
        return order_type_time_in_forces == null ? null : order_type_time_in_forces.get(dealType);
    }

    public String getInTransitConditionalOrderQuantity(int side) {
        return in_transit_conditional_qty == null ? null : in_transit_conditional_qty.get(String.valueOf(side));
    }
}
