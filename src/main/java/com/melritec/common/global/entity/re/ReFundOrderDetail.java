package com.melritec.common.global.entity.re;

import java.io.Serializable;

/** The reply of WealthApi.getUtOrders/getUtOutstandingDetail; their screens are not in the app, so no field is read. */
public class ReFundOrderDetail implements Serializable {
}
