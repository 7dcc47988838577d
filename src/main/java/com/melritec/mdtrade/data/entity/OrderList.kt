package com.melritec.mdtrade.data.entity

import com.melritec.android.mdtrade.export.entity.Order

/** The orders of today (or of the history), as the order list is served. */
class OrderList(var orders: List<Order>? = null)
