package com.melritec.common.quoteCenter.entity;

import java.io.Serializable;

/** Extended-hours quote of an option. */
public class ExtendQuote implements Serializable {
    public String last_done;
    public String prev_close;
    public String high;
    public String low;
    public Long amount;
    public String balance;
    public Long timestamp;
    public String iv;
    public Integer trade_session;

    public String getLast_done() {
        return last_done;
    }

    public void setLast_done(String last_done) {
        this.last_done = last_done;
    }

    public String getPrev_close() {
        return prev_close;
    }

    public void setPrev_close(String prev_close) {
        this.prev_close = prev_close;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public Integer getTrade_session() {
        return trade_session;
    }

    public void setTrade_session(Integer trade_session) {
        this.trade_session = trade_session;
    }
}
