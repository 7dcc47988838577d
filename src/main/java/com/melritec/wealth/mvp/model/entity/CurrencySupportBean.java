package com.melritec.wealth.mvp.model.entity;

import java.util.List;

/**
 * The conversions the exchange supports (GET /v1/forex/support_currency).
 */
public class CurrencySupportBean {
    public List<CurrencySupportInfo> list;
}
