package com.melritec.common.global.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Quote detail of one security as the quote API returns it, updated in place by the quote pushes
 * (QuoteMapper). Prices and sizes are kept as the server's decimal strings.
 */
public class StockDetail implements Serializable {
    public String counter_id;
    public String stock_name;
    public String currency;
    public String exchange;
    public String sub_market;
    public String category;
    public String unit;
    public String last_done;
    public String prev_close;
    public String open;
    public String high;
    public String low;
    public String pretrade_close;
    public String amount;
    public String balance;
    public String volume_rate;
    public String turnover_rate;
    public String depth_rate;
    public String market_price;
    public String market_high;
    public String market_low;
    public String market_amount;
    public String market_balance;
    public String timestamp;
    public String market_timestamp;
    public String limit_up;
    public String limit_down;
    public String base_large_balance;
    public String total_shares;
    public String circulating_shares;
    public String market_cap;
    public String eps;
    public String eps_ttm;
    public String eps_forecast;
    public String bps;
    public String dividend_yield;
    public String dps_rate;
    public String year_high;
    public String year_low;
    public String rise;
    public String fall;
    public String flatline;
    public String ticker_size;
    public int amount_precision;
    public List<String> available_levels;
    public int upgrade;
    public List<StockBrokerInfo> bid_brokers;
    public List<StockBrokerInfo> ask_brokers;
    public int trade_status;
    public int sub_status;
    public int tpl;
    public boolean latency;
    public boolean short_sell;
    public boolean support_overnight;
    public List<StockBidAskDepths> bid_depths;
    public List<StockBidAskDepths> ask_depths;
    public List<StockBidAskDepths> overnight_bid_depths;
    public List<StockBidAskDepths> overnight_ask_depths;
    public OvernightPrice overnight_price;
    public StatusDesc status_desc;
    public EtfReference etf_reference;
    /** The page shows this counter's chart at the large height. */
    public boolean large_chart;
    /** The kinds of derivatives the counter has ("WT", "OP"). */
    public List<String> stock_derivatives;

    public StatusDesc getStatus_desc() {
        return status_desc;
    }

    public boolean isLargeChart() {
        return large_chart;
    }

    /** The key of this counter's chart view. */
    public String getChartKey() {
        return counter_id;
    }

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public String getPretrade_close() {
        return pretrade_close;
    }

    public void setPretrade_close(String pretrade_close) {
        this.pretrade_close = pretrade_close;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVolume_rate() {
        return volume_rate;
    }

    public void setVolume_rate(String volume_rate) {
        this.volume_rate = volume_rate;
    }

    public String getTurnover_rate() {
        return turnover_rate;
    }

    public void setTurnover_rate(String turnover_rate) {
        this.turnover_rate = turnover_rate;
    }

    public String getDepth_rate() {
        return depth_rate;
    }

    public void setDepth_rate(String depth_rate) {
        this.depth_rate = depth_rate;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMarket_high() {
        return market_high;
    }

    public void setMarket_high(String market_high) {
        this.market_high = market_high;
    }

    public String getMarket_low() {
        return market_low;
    }

    public void setMarket_low(String market_low) {
        this.market_low = market_low;
    }

    public String getMarket_amount() {
        return market_amount;
    }

    public void setMarket_amount(String market_amount) {
        this.market_amount = market_amount;
    }

    public void setMarket_amount(long market_amount) {
        setMarket_amount(String.valueOf(market_amount));
    }

    public String getMarket_balance() {
        return market_balance;
    }

    public void setMarket_balance(String market_balance) {
        this.market_balance = market_balance;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMarket_timestamp() {
        return market_timestamp;
    }

    public void setMarket_timestamp(String market_timestamp) {
        this.market_timestamp = market_timestamp;
    }

    public String getLimit_up() {
        return limit_up;
    }

    public void setLimit_up(String limit_up) {
        this.limit_up = limit_up;
    }

    public String getLimit_down() {
        return limit_down;
    }

    public void setLimit_down(String limit_down) {
        this.limit_down = limit_down;
    }

    public String getBase_large_balance() {
        return base_large_balance;
    }

    public void setBase_large_balance(String base_large_balance) {
        this.base_large_balance = base_large_balance;
    }

    public String getTotal_shares() {
        return total_shares;
    }

    public void setTotal_shares(String total_shares) {
        this.total_shares = total_shares;
    }

    public String getCirculating_shares() {
        return circulating_shares;
    }

    public void setCirculating_shares(String circulating_shares) {
        this.circulating_shares = circulating_shares;
    }

    public String getMarket_cap() {
        return market_cap;
    }

    public void setMarket_cap(String market_cap) {
        this.market_cap = market_cap;
    }

    public String getEps() {
        return eps;
    }

    public void setEps(String eps) {
        this.eps = eps;
    }

    public String getEps_ttm() {
        return eps_ttm;
    }

    public void setEps_ttm(String eps_ttm) {
        this.eps_ttm = eps_ttm;
    }

    public String getEps_forecast() {
        return eps_forecast;
    }

    public void setEps_forecast(String eps_forecast) {
        this.eps_forecast = eps_forecast;
    }

    public String getBps() {
        return bps;
    }

    public void setBps(String bps) {
        this.bps = bps;
    }

    public String getDividend_yield() {
        return dividend_yield;
    }

    public void setDividend_yield(String dividend_yield) {
        this.dividend_yield = dividend_yield;
    }

    public String getDps_rate() {
        return dps_rate;
    }

    public void setDps_rate(String dps_rate) {
        this.dps_rate = dps_rate;
    }

    public String getYear_high() {
        return year_high;
    }

    public void setYear_high(String year_high) {
        this.year_high = year_high;
    }

    public String getYear_low() {
        return year_low;
    }

    public void setYear_low(String year_low) {
        this.year_low = year_low;
    }

    public String getRise() {
        return rise;
    }

    public void setRise(String rise) {
        this.rise = rise;
    }

    public String getFall() {
        return fall;
    }

    public void setFall(String fall) {
        this.fall = fall;
    }

    public String getFlatline() {
        return flatline;
    }

    public void setFlatline(String flatline) {
        this.flatline = flatline;
    }

    public String getTicker_size() {
        return ticker_size;
    }

    public void setTicker_size(String ticker_size) {
        this.ticker_size = ticker_size;
    }

    public int getAmount_precision() {
        return amount_precision;
    }

    public void setAmount_precision(int amount_precision) {
        this.amount_precision = amount_precision;
    }

    public List<String> getAvailable_levels() {
        return available_levels;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public List<StockBrokerInfo> getBid_brokers() {
        return bid_brokers;
    }

    public List<StockBrokerInfo> getAsk_brokers() {
        return ask_brokers;
    }

    public void setAvailable_levels(List<String> available_levels) {
        this.available_levels = available_levels;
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

    public int getTpl() {
        return tpl;
    }

    public void setTpl(int tpl) {
        this.tpl = tpl;
    }

    public boolean isLatency() {
        return latency;
    }

    public void setLatency(boolean latency) {
        this.latency = latency;
    }

    public boolean isShort_sell() {
        return short_sell;
    }

    public void setShort_sell(boolean short_sell) {
        this.short_sell = short_sell;
    }

    public boolean isSupport_overnight() {
        return support_overnight;
    }

    public void setSupport_overnight(boolean support_overnight) {
        this.support_overnight = support_overnight;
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

    public List<StockBidAskDepths> getOvernight_bid_depths() {
        return overnight_bid_depths;
    }

    public void setOvernight_bid_depths(List<StockBidAskDepths> overnight_bid_depths) {
        this.overnight_bid_depths = overnight_bid_depths;
    }

    public List<StockBidAskDepths> getOvernight_ask_depths() {
        return overnight_ask_depths;
    }

    public void setOvernight_ask_depths(List<StockBidAskDepths> overnight_ask_depths) {
        this.overnight_ask_depths = overnight_ask_depths;
    }

    public OvernightPrice getOvernight_price() {
        return overnight_price;
    }

    public void setOvernight_price(OvernightPrice overnight_price) {
        this.overnight_price = overnight_price;
    }

    public EtfReference getEtf_reference() {
        return etf_reference;
    }

    public void setEtf_reference(EtfReference etf_reference) {
        this.etf_reference = etf_reference;
    }

    /** Extended-hours (market_price) price while it is quoted, else the last done price. */
    public String getCurrentMarketPrice() {
        return TextUtils.isEmpty(market_price) ? last_done : market_price;
    }

    public String getOvernightPreclose() {
        return overnight_price == null ? null : overnight_price.prev_close;
    }

    /** Overnight session quote (US stocks). */
    public static class OvernightPrice implements Serializable {
        public String last_done;
        public String prev_close;
        public String high;
        public String low;
        public String amount;
        public String balance;
        public long timestamp;

        public String getLast_done() {
            return last_done;
        }

        public String getPrev_close() {
            return prev_close;
        }
    }

    /** ETF reference data: net asset value, its date, and the discount/premium rate. */
    public static class EtfReference implements Serializable {
        public String nav;
        public long navDate;
        public String discPrem;

        public String getNav() {
            return nav;
        }

        public long getNavDate() {
            return navDate;
        }

        public String getDiscPrem() {
            return discPrem;
        }
    }
}
