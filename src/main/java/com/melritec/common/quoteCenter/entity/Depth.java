package com.melritec.common.quoteCenter.entity;

import java.io.Serializable;

/** One order book level of the option quote API. */
public class Depth implements Serializable {
    public Integer price_level;
    public String price;
    public Integer count;
    public Long volume;

    public Integer getPrice_level() {
        return price_level;
    }

    public void setPrice_level(Integer price_level) {
        this.price_level = price_level;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Long getVolume() {
        return volume;
    }

    public void setVolume(Long volume) {
        this.volume = volume;
    }
}
