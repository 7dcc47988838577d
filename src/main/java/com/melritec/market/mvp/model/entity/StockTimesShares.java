package com.melritec.market.mvp.model.entity;

import com.melritec.common.global.entity.StockMinutes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import quote.Quote2;

/**
 * One trading day of a minute line: its date (epoch seconds, as text), the minutes the server
 * sent, and the chart points made from them (entries), which quote pushes extend.
 */
public class StockTimesShares implements Serializable {
    private String date;
    private List<StockMinutes> minutes = new ArrayList<>();
    private transient List<Quote2> entries = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<StockMinutes> getMinutes() {
        return minutes;
    }

    public void setMinutes(List<StockMinutes> minutes) {
        this.minutes = minutes;
    }

    public List<Quote2> getEntries() {
        return entries;
    }

    public void setEntries(List<Quote2> entries) {
        this.entries = entries;
    }
}
