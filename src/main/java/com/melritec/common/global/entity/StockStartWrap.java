package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** Follow counts of several securities. */
public class StockStartWrap implements Serializable {
    public List<StockStart> stars;

    public List<StockStart> getStars() {
        return stars;
    }

    public void setStars(List<StockStart> stars) {
        this.stars = stars;
    }

}
