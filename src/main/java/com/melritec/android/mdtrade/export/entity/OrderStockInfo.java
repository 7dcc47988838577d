package com.melritec.android.mdtrade.export.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * The order form's data about a counter: lots, ticks, currencies, sessions it supports and its channel. It is handed
 * to the form's fragment as a Parcelable (its JSON form).
 */
public class OrderStockInfo implements Parcelable {
    public String counter_id;
    public String company_name;
    public String market;
    public Integer tag;
    public String trade_status;
    public String restricted;
    public String lot_size;
    public String buy_lot_size;
    public String last_done;
    public String settlementCurrency;
    public String channelCurrency;
    public String contract_direction;
    /** An option contract's strike price. */
    public String strike_price;
    public List<BidSize> bid_sizes;
    public List<String> gtd_order_types;
    public List<String> addition_order_types;
    public boolean is_spac;
    public boolean is_rights;
    public boolean support_trade = true;
    public boolean supportRth;
    public boolean support_overnight;
    public boolean support_option_extend;
    public boolean supportCommission;
    public boolean supportFractionalShares;
    /** Buys below this amount (in rejectLimitCurrency) are refused. */
    public String rejectLimitThreshold;
    public String rejectLimitCurrency;
    public boolean spacGranted;
    public boolean otcGranted;
    public boolean wtGranted;
    public String spacGrantedUrl;
    public String otcGrantedUrl;
    public String wtGrantedUrl;
    public CapitalAccountChannel channel_infos;

    public CapitalAccountChannel getChannel_infos() { return channel_infos; }
    /** The account's commission terms and financing fee for this counter, and its quote level. */
    public String comm_currency;
    public String comm_rebate_rate;
    public String comm_remain;
    public String finance_fee_rate;
    public String level;

    public String getCounterId() { return counter_id; }
    public String getComm_currency() { return comm_currency; }
    public String getComm_rebate_rate() { return comm_rebate_rate; }
    public String getComm_remain() { return comm_remain; }
    public String getFinance_fee_rate() { return finance_fee_rate; }
    public String getLevel() { return level; }
    public String getMarket() { return market; }
    public Integer getTag() { return tag; }
    public String getTradeStatus() { return trade_status; }
    public String getRestricted() { return restricted; }
    public String getLot_size() { return lot_size; }
    public String getBuy_lot_size() { return buy_lot_size; }
    public String getLast_done() { return last_done; }
    public String getSettlementCurrency() { return settlementCurrency; }
    public String getChannelCurrency() { return channelCurrency; }
    public List<BidSize> getBid_sizes() { return bid_sizes; }
    public boolean isIs_spac() { return is_spac; }
    public boolean isIs_rights() { return is_rights; }
    public boolean isSupport_trade() { return support_trade; }
    public boolean isSupportRth() { return supportRth; }
    public boolean isSupport_overnight() { return support_overnight; }
    public boolean isSupport_option_extend() { return support_option_extend; }
    public boolean isSupportCommission() { return supportCommission; }
    public boolean isSupportFractionalShares() { return supportFractionalShares; }
    public boolean isSPACGranted() { return spacGranted; }
    public void setSPACGranted(boolean granted) { spacGranted = granted; }
    public String getSPACGrantedUrl() { return spacGrantedUrl; }
    public boolean isOtcGranted() { return otcGranted; }
    public boolean isWtGranted() { return wtGranted; }
    public void setOtcGranted(boolean granted) { otcGranted = granted; }
    public void setWTGranted(boolean granted) { wtGranted = granted; }

    /** The lot for the side: a buy may have its own lot, a sell uses the common one. */
    public String getLotSize(int side) {
        return side == 1 && buy_lot_size != null && !buy_lot_size.isEmpty() ? buy_lot_size : lot_size;
    }

    public boolean isSupportGtd(String dealType) {
        return gtd_order_types != null && gtd_order_types.contains(dealType);
    }

    public boolean isSupportAdditionOrder(String dealType) {
        return addition_order_types != null && addition_order_types.contains(dealType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<OrderStockInfo> CREATOR = new Creator<OrderStockInfo>() {
        @Override
        public OrderStockInfo createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), OrderStockInfo.class);
        }

        @Override
        public OrderStockInfo[] newArray(int size) {
            return new OrderStockInfo[size];
        }
    };
}
