package com.melritec.common.global.entity;

import java.io.Serializable;

/** One entry of an order list filter: its id, its label and its position. */
public class OrderFilterItem3 implements Serializable {
    public String id;
    public String name;
    public String index;

    public OrderFilterItem3(String id, String name, String index) {
        this.id = id;
        this.name = name;
        this.index = index;
    }
}
