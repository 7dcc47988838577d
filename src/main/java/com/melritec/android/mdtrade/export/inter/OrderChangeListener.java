/*
 * Defines optional callbacks for order updates: a single order, a whole order list with a
 * visibility state and optional tracking data, and a grid order. Every method defaults to doing
 * nothing, so implementers override only what they need.
 */
package com.melritec.android.mdtrade.export.inter;

import com.melritec.android.mdtrade.export.entity.GridOrder;
import com.melritec.android.mdtrade.export.entity.Order;
import com.melritec.core.network.TrackLogData;

import java.util.List;

import javax.annotation.Nullable;

public interface OrderChangeListener {
    default void onOrderChanged(Order order) {
    }

    default void onOrderListChange(List<Order> orders, int visibleState, @Nullable TrackLogData trackLogData) {
    }

    default void onGridOrderChanged(GridOrder order) {

    }
}
