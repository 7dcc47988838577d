package com.melritec.common.quoteCenter.entity;

import java.io.Serializable;
import java.util.List;

/** Option quote as the option detail API returns it. */
public class OptionDetailInfoData implements Serializable {
    public Integer trade_status;
    public Long timestamp;
    public String last_done;
    public String open;
    public String high;
    public String low;
    public String prev_close;
    public Long amount;
    public String balance;
    public Long day_to_expire;
    public String strike_price;
    public String expire_date;
    public Long open_interest;
    public String contract_multiplier;
    public String contract_type;
    public String contract_size;
    public String implied_volatility;
    public List<Depth> bid_depths;
    public List<Depth> ask_depths;
    public Integer tpl;
    public String stock_name;
    public String direction;
    public Integer sub_status;
    public String sub_market;
    public List<Object> tags;
    public String underlying_counter_id;
    public String historical_volatility;
    public String exchange;
    public String counter_id;
    public List<Object> stock_derivatives;
    public StatusDesc status_desc;

    public Integer getTrade_status() {
        return trade_status;
    }

    public void setTrade_status(Integer trade_status) {
        this.trade_status = trade_status;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLast_done() {
        return last_done;
    }

    public void setLast_done(String last_done) {
        this.last_done = last_done;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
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

    public String getPrev_close() {
        return prev_close;
    }

    public void setPrev_close(String prev_close) {
        this.prev_close = prev_close;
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

    public Long getDay_to_expire() {
        return day_to_expire;
    }

    public void setDay_to_expire(Long day_to_expire) {
        this.day_to_expire = day_to_expire;
    }

    public String getStrike_price() {
        return strike_price;
    }

    public void setStrike_price(String strike_price) {
        this.strike_price = strike_price;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public Long getOpen_interest() {
        return open_interest;
    }

    public void setOpen_interest(Long open_interest) {
        this.open_interest = open_interest;
    }

    public String getContract_multiplier() {
        return contract_multiplier;
    }

    public void setContract_multiplier(String contract_multiplier) {
        this.contract_multiplier = contract_multiplier;
    }

    public String getContract_type() {
        return contract_type;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }

    public String getContract_size() {
        return contract_size;
    }

    public void setContract_size(String contract_size) {
        this.contract_size = contract_size;
    }

    public String getImplied_volatility() {
        return implied_volatility;
    }

    public void setImplied_volatility(String implied_volatility) {
        this.implied_volatility = implied_volatility;
    }

    public List<Depth> getBid_depths() {
        return bid_depths;
    }

    public void setBid_depths(List<Depth> bid_depths) {
        this.bid_depths = bid_depths;
    }

    public List<Depth> getAsk_depths() {
        return ask_depths;
    }

    public void setAsk_depths(List<Depth> ask_depths) {
        this.ask_depths = ask_depths;
    }

    public Integer getTpl() {
        return tpl;
    }

    public void setTpl(Integer tpl) {
        this.tpl = tpl;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public Integer getSub_status() {
        return sub_status;
    }

    public void setSub_status(Integer sub_status) {
        this.sub_status = sub_status;
    }

    public String getSub_market() {
        return sub_market;
    }

    public void setSub_market(String sub_market) {
        this.sub_market = sub_market;
    }

    public List<Object> getTags() {
        return tags;
    }

    public void setTags(List<Object> tags) {
        this.tags = tags;
    }

    public String getUnderlying_counter_id() {
        return underlying_counter_id;
    }

    public void setUnderlying_counter_id(String underlying_counter_id) {
        this.underlying_counter_id = underlying_counter_id;
    }

    public String getHistorical_volatility() {
        return historical_volatility;
    }

    public void setHistorical_volatility(String historical_volatility) {
        this.historical_volatility = historical_volatility;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getCounter_id() {
        return counter_id;
    }

    public void setCounter_id(String counter_id) {
        this.counter_id = counter_id;
    }

    public List<Object> getStock_derivatives() {
        return stock_derivatives;
    }

    public void setStock_derivatives(List<Object> stock_derivatives) {
        this.stock_derivatives = stock_derivatives;
    }

    public StatusDesc getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(StatusDesc status_desc) {
        this.status_desc = status_desc;
    }
}
