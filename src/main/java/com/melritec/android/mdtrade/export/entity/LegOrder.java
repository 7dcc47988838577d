package com.melritec.android.mdtrade.export.entity;

/** One leg of an option strategy order. */
public class LegOrder {
    public String counter_id;
    public String name;
    public int action;
    public String quantity;
    public String executed_qty;
    public String price;
    public String contract_due_date;
    public String strike_price;
    public String contract_direction;

    /** The leg as an order row of its own, keeping the parent's id and status. */
    public Order convertToOrder(Order parent) {
        Order order = new Order();
        order.id = parent.id;
        order.order_id = parent.order_id;
        order.status = parent.status;
        order.order_type = parent.order_type;
        order.counter_id = counter_id;
        order.name = name;
        order.action = action;
        order.quantity = quantity;
        order.executed_qty = executed_qty;
        order.price = price;
        order.contract_due_date = contract_due_date;
        order.strike_price = strike_price;
        order.contract_direction = contract_direction;
        return order;
    }
}
