package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The user's deal points of one counter and chart period, as the chart draws them. */
public class OrderPointsOpenGL implements Serializable {
    public List<OrderPoints> points = new ArrayList<>();
}
