package com.melritec.common.global.entity;

import java.io.Serializable;

/** One counter asked in a quote request: its id, the last minute line the caller has, and its index rank (0: none). */
public class StockQuoteParam implements Serializable {
    public String counter_id;
    public int last_line_no;
    public int index;

    public String getCounter_id() {
        return counter_id;
    }

    public void setCounter_id(String counter_id) {
        this.counter_id = counter_id;
    }

    public int getLast_line_no() {
        return last_line_no;
    }

    public void setLast_line_no(int last_line_no) {
        this.last_line_no = last_line_no;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
