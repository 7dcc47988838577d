package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A security as lists hold it: counter id ("ST/US/AAPL"), name, code and market. */
public class BaseStock implements Serializable {
    public String counter_id;
    public String name;
    public String code;
    public String market;
    /** The row's icon marks (holding, earnings ...). */
    public List<String> icons = new ArrayList<>();

    public String getCounter_id() {
        return counter_id;
    }

    public void setCounter_id(String counter_id) {
        this.counter_id = counter_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

}
