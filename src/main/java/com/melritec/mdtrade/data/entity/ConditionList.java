package com.melritec.mdtrade.data.entity;

import java.util.List;

/** The account's conditional orders (GET /v1/trade/conditions). */
public class ConditionList {
    public List<OrderCondition> list;
}
