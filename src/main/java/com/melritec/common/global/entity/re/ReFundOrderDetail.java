package com.melritec.common.global.entity.re;

import java.io.Serializable;
import java.util.List;

/** The reply of WealthApi.getUtOrders/getUtOutstandingDetail: the member's fund orders. */
public class ReFundOrderDetail implements Serializable {
    public List<Order> list;

    /** A fund order: the fund, "BUY" or "SELL", the amount (a buy) or the units (a sell), and its status. */
    public static class Order implements Serializable {
        public String name;
        public String action;
        public String amount;
        public String quantity;
        public String currency;
        public String status;
    }
}
