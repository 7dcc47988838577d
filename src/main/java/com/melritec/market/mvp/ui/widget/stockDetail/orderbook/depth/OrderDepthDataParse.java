package com.melritec.market.mvp.ui.widget.stockDetail.orderbook.depth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lb.quote.gateway.OrderBookResponseOuterClass.OrderBookResponse;

/**
 * One order-by-order book ready for DepthOrderBookView: the price levels and the single orders of
 * each side, both sides padded with empty slots (level 0, order id 0) to the same length, since a
 * row shows a bid and the ask at the same position. Each order is found on its side's level by its
 * price level.
 */
public class OrderDepthDataParse {
    public final List<OrderBookResponse.OrderItem> bidItems;
    public final List<OrderBookResponse.OrderItem> askItems;
    public final List<OrderBookResponse.OrderDetail> bidDetails;
    public final List<OrderBookResponse.OrderDetail> askDetails;
    public final long bidMaxVolume;
    public final long askMaxVolume;
    private final Map<Long, OrderBookResponse.OrderItem> bidItemByDetailId = new HashMap<>();
    private final Map<Long, OrderBookResponse.OrderItem> askItemByDetailId = new HashMap<>();

    public OrderDepthDataParse(OrderBookResponse response) {
        bidItems = new ArrayList<>(response.getBidItemsList());
        askItems = new ArrayList<>(response.getAskItemsList());
        bidDetails = new ArrayList<>(response.getBidDetailsList());
        askDetails = new ArrayList<>(response.getAskDetailsList());
        bidMaxVolume = maxVolume(bidItems);
        askMaxVolume = maxVolume(askItems);
        mapDetails(bidDetails, bidItems, bidItemByDetailId);
        mapDetails(askDetails, askItems, askItemByDetailId);
        while (bidItems.size() < askItems.size()) bidItems.add(OrderBookResponse.OrderItem.getDefaultInstance());
        while (askItems.size() < bidItems.size()) askItems.add(OrderBookResponse.OrderItem.getDefaultInstance());
        while (bidDetails.size() < askDetails.size()) bidDetails.add(OrderBookResponse.OrderDetail.getDefaultInstance());
        while (askDetails.size() < bidDetails.size()) askDetails.add(OrderBookResponse.OrderDetail.getDefaultInstance());
    }

    private static long maxVolume(List<OrderBookResponse.OrderItem> items) {
        long max = 0;
        for (OrderBookResponse.OrderItem item : items) max = Math.max(max, item.getVolume());
        return max;
    }

    private static void mapDetails(List<OrderBookResponse.OrderDetail> details, List<OrderBookResponse.OrderItem> items,
                                   Map<Long, OrderBookResponse.OrderItem> target) {
        for (OrderBookResponse.OrderDetail detail : details) {
            for (OrderBookResponse.OrderItem item : items) {
                if (item.getPriceLevel() == detail.getPriceLevel()) {
                    target.put(detail.getId(), item);
                    break;
                }
            }
        }
    }

    /** The level an order sits on; an order whose level is not in the book gets an empty level. */
    public OrderBookResponse.OrderItem findItemByDetailId(long id, boolean bid) {
        OrderBookResponse.OrderItem item = (bid ? bidItemByDetailId : askItemByDetailId).get(id);
        return item == null ? OrderBookResponse.OrderItem.getDefaultInstance() : item;
    }

    /** The market participant id as shown in an order row ("" when the order has none). */
    public static String formatMpId(String mpId) {
        return mpId == null ? "" : mpId.trim();
    }
}
