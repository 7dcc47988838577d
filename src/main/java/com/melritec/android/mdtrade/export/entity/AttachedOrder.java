package com.melritec.android.mdtrade.export.entity;

/** A take-profit or stop-loss order attached to a parent order. */
public class AttachedOrder {
    public String order_id;
    public String status;
    public String order_type;
    public String trigger_price;
    public Integer trigger_status;
    public String price;
    public String quantity;
    public int attached_type;
    public Order.ButtonControl button_control;

    /** The attached order as an order row of its own, on the parent's counter. */
    public Order convertToOrder(Order parent) {
        Order order = new Order();
        order.id = order_id;
        order.order_id = order_id;
        order.counter_id = parent.counter_id;
        order.name = parent.name;
        order.currency = parent.currency;
        order.status = status;
        order.order_type = order_type;
        order.trigger_price = trigger_price;
        order.trigger_status = trigger_status;
        order.price = price;
        order.quantity = quantity;
        order.action = parent.action == 1 ? 2 : 1;
        order.button_control = button_control;
        return order;
    }
}
