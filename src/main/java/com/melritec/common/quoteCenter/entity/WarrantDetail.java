package com.melritec.common.quoteCenter.entity;

import java.io.Serializable;
import java.util.List;
import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.global.entity.StockBrokerInfo;

/** Quote of a warrant or CBBC as the quote API returns it. */
public class WarrantDetail implements Serializable {
    public com.melritec.common.global.entity.StatusDesc status_desc;
    /** The kinds of derivatives the underlying has ("WT", "OP"). */
    public List<String> stock_derivatives;

    public com.melritec.common.global.entity.StatusDesc getStatus_desc() {
        return status_desc;
    }
    public String counter_id;
    public String stock_name;
    public String last_done;
    public String prev_close;
    public String open;
    public String high;
    public String low;
    public long amount;
    public String balance;
    public int trade_status;
    public int sub_status;
    public long timestamp;
    public int tpl;
    public Boolean latency;
    public String currency;
    public String exchange;
    public String sub_market;
    public String category;
    public String conversion_ratio;
    public String strike_price;
    public String strike_price_floor;
    public String strike_price_ceiling;
    public String call_price;
    public String implied_volatility;
    public String dividend_to_expire;
    public int day_to_expire;
    public String expire_date;
    public String last_trade_date;
    public String underlying_counter_id;
    public int outstanding_qty;
    public String outstanding_ratio;
    public String min_trading_unit;
    public String ticker_size;
    public List<StockBidAskDepths> bid_depths;
    public List<StockBidAskDepths> ask_depths;
    public List<StockBrokerInfo> bid_brokers;
    public List<StockBrokerInfo> ask_brokers;

    public String getCounter_id() {
        return counter_id;
    }

    public void setCounter_id(String counter_id) {
        this.counter_id = counter_id;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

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

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getTrade_status() {
        return trade_status;
    }

    public void setTrade_status(int trade_status) {
        this.trade_status = trade_status;
    }

    public int getSub_status() {
        return sub_status;
    }

    public void setSub_status(int sub_status) {
        this.sub_status = sub_status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTpl() {
        return tpl;
    }

    public void setTpl(int tpl) {
        this.tpl = tpl;
    }

    public Boolean getLatency() {
        return latency;
    }

    public void setLatency(Boolean latency) {
        this.latency = latency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSub_market() {
        return sub_market;
    }

    public void setSub_market(String sub_market) {
        this.sub_market = sub_market;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getConversion_ratio() {
        return conversion_ratio;
    }

    public void setConversion_ratio(String conversion_ratio) {
        this.conversion_ratio = conversion_ratio;
    }

    public String getStrike_price() {
        return strike_price;
    }

    public void setStrike_price(String strike_price) {
        this.strike_price = strike_price;
    }

    public String getStrike_price_floor() {
        return strike_price_floor;
    }

    public void setStrike_price_floor(String strike_price_floor) {
        this.strike_price_floor = strike_price_floor;
    }

    public String getStrike_price_ceiling() {
        return strike_price_ceiling;
    }

    public void setStrike_price_ceiling(String strike_price_ceiling) {
        this.strike_price_ceiling = strike_price_ceiling;
    }

    public String getCall_price() {
        return call_price;
    }

    public void setCall_price(String call_price) {
        this.call_price = call_price;
    }

    public String getImplied_volatility() {
        return implied_volatility;
    }

    public void setImplied_volatility(String implied_volatility) {
        this.implied_volatility = implied_volatility;
    }

    public String getDividend_to_expire() {
        return dividend_to_expire;
    }

    public void setDividend_to_expire(String dividend_to_expire) {
        this.dividend_to_expire = dividend_to_expire;
    }

    public int getDay_to_expire() {
        return day_to_expire;
    }

    public void setDay_to_expire(int day_to_expire) {
        this.day_to_expire = day_to_expire;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getLast_trade_date() {
        return last_trade_date;
    }

    public void setLast_trade_date(String last_trade_date) {
        this.last_trade_date = last_trade_date;
    }

    public String getUnderlying_counter_id() {
        return underlying_counter_id;
    }

    public void setUnderlying_counter_id(String underlying_counter_id) {
        this.underlying_counter_id = underlying_counter_id;
    }

    public int getOutstanding_qty() {
        return outstanding_qty;
    }

    public void setOutstanding_qty(int outstanding_qty) {
        this.outstanding_qty = outstanding_qty;
    }

    public String getOutstanding_ratio() {
        return outstanding_ratio;
    }

    public void setOutstanding_ratio(String outstanding_ratio) {
        this.outstanding_ratio = outstanding_ratio;
    }

    public String getMin_trading_unit() {
        return min_trading_unit;
    }

    public void setMin_trading_unit(String min_trading_unit) {
        this.min_trading_unit = min_trading_unit;
    }

    public String getTicker_size() {
        return ticker_size;
    }

    public void setTicker_size(String ticker_size) {
        this.ticker_size = ticker_size;
    }

    public List<StockBidAskDepths> getBid_depths() {
        return bid_depths;
    }

    public void setBid_depths(List<StockBidAskDepths> bid_depths) {
        this.bid_depths = bid_depths;
    }

    public List<StockBidAskDepths> getAsk_depths() {
        return ask_depths;
    }

    public void setAsk_depths(List<StockBidAskDepths> ask_depths) {
        this.ask_depths = ask_depths;
    }

    public List<StockBrokerInfo> getBid_brokers() {
        return bid_brokers;
    }

    public void setBid_brokers(List<StockBrokerInfo> bid_brokers) {
        this.bid_brokers = bid_brokers;
    }

    public List<StockBrokerInfo> getAsk_brokers() {
        return ask_brokers;
    }

    public void setAsk_brokers(List<StockBrokerInfo> ask_brokers) {
        this.ask_brokers = ask_brokers;
    }
}
