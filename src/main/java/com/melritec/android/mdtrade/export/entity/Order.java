package com.melritec.android.mdtrade.export.entity;

import java.util.List;

/** An order as the server lists it, with its attached orders or option legs and the actions it allows. */
public class Order {
    public String id;
    public String order_id;
    public String counter_id;
    public String name;
    public String stock_name;
    public String status;
    public String order_type;
    public String price;
    public String quantity;
    public String executed_qty;
    public String executed_price;
    public String last_done;
    public int action;
    public String currency;
    public String trade_currency;
    public String trigger_price;
    public Integer trigger_status;
    public String trigger_count;
    public String tailing_amount;
    public String tailing_percent;
    public String limit_offset;
    public Integer limit_depth_level;
    public Integer ploy_type;
    public String trend;
    public String ploy_id;
    public int profit_loss_group_state;
    public String time_in_force;
    public String expire_time;
    public String force_only_rth;
    public String msg;
    public String withdrawal_reason;
    public String notice;
    public String contract_due_date;
    public String strike_price;
    public String contract_direction;
    public String account_channel;
    public String org_id;
    public String aaid;
    public String grid_status;
    public long current_millisecond;
    /** When the order was placed, in seconds. */
    public long submitted_at;
    /** Set on the first order of a group that another counter heads (the underlying's order list). */
    public boolean needShowTitle;
    public boolean isTriggered;
    public List<AttachedOrder> attached_orders;
    public MultiLeg multi_leg;
    public ButtonControl button_control;

    public String getCounterId() { return counter_id; }
    public String getCounter_id() { return counter_id; }
    public long getOrderTime() { return submitted_at; }
    public String getName() { return name; }
    public String getId() { return id; }
    public void setLast_done(String lastDone) { last_done = lastDone; }
    /** 1 while the attached group is the opening order, 2 for its attached orders, 0 outside a group. */
    public void setProfit_loss_group_state(int state) { profit_loss_group_state = state; }
    public boolean isMuliLeg() { return multi_leg != null && multi_leg.legs != null && !multi_leg.legs.isEmpty(); }

    /** The legs of a multi-leg (option strategy) order. */
    public static class MultiLeg {
        public String name;
        public String strategy;
        public List<LegOrder> legs;
    }

    /** Whether the order may still be cancelled or changed. */
    public static class ButtonControl {
        public boolean withdraw;
        public boolean replace;

        /** A {@link ButtonStatus}: the cancel button shows while the order can be withdrawn. */
        public int getWithDrawStatus() { return withdraw ? ButtonStatus.STATUS_VISIBLE : ButtonStatus.STATUS_GONE; }
        public int getModifyStatus() { return replace ? ButtonStatus.STATUS_VISIBLE : ButtonStatus.STATUS_GONE; }
    }

    /** How an order's action button shows. */
    public static final class ButtonStatus {
        public static final int STATUS_VISIBLE = 0;
        public static final int STATUS_UNABLE = 1;
        public static final int STATUS_GONE = 2;

        private ButtonStatus() {
        }
    }
}
