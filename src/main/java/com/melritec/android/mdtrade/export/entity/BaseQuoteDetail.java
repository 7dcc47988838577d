package com.melritec.android.mdtrade.export.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;

import lb.quote.gateway.OptionDetailResponseOuterClass.OptionDetailResponse;

/**
 * The quote that the order form shows: a stock detail, plus an option's strike, implied volatility
 * and extended price, filled from quote answers and pushes (QuoteDetailMapper). It travels between
 * screens as a Parcelable.
 */
public class BaseQuoteDetail extends StockDetail implements Parcelable {
    public OptionExtendPrice extendPrice;
    public String strikePrice;
    public String impliedVolatility;
    public transient OptionDetailResponse option_Detail;

    public BaseQuoteDetail() {
    }

    /** The price the counter trades at now: the extended-hours price while that session runs, else the last done. */
    public String getCurrentMarketPrice() {
        return QuoteUtils.isPreAfterTrading(trade_status) && !TextUtils.isEmpty(market_price) ? market_price : last_done;
    }

    public OptionExtendPrice getExtendPrice() {
        return extendPrice;
    }

    public void setExtendPrice(OptionExtendPrice extendPrice) {
        this.extendPrice = extendPrice;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public String getImpliedVolatility() {
        return impliedVolatility;
    }

    public void setImpliedVolatility(String impliedVolatility) {
        this.impliedVolatility = impliedVolatility;
    }

    public OptionDetailResponse getOption_Detail() {
        return option_Detail;
    }

    public void setOption_Detail(OptionDetailResponse optionDetail) {
        this.option_Detail = optionDetail;
    }

    public void setMarket_amount(long marketAmount) {
        setMarket_amount(String.valueOf(marketAmount));
    }

    public int getAmountPrecision() {
        return getAmount_precision();
    }

    public void setAmountPrecision(int precision) {
        setAmount_precision(precision);
    }

    public int getTradeStatusInner() {
        return trade_status;
    }

    public int getTrade_sub_status() {
        return sub_status;
    }

    /** Whether the counter trades over the counter (the OTC sub-market). */
    public boolean isOTC() {
        return QuoteUtils.isUsOtc(counter_id);
    }

    /** Whether the counter is in its overnight session now. */
    public boolean isOverNightStatus() {
        return QuoteUtils.isOvernightStatus(trade_status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<BaseQuoteDetail> CREATOR = new Creator<BaseQuoteDetail>() {
        @Override
        public BaseQuoteDetail createFromParcel(Parcel in) {
            return (BaseQuoteDetail) in.readSerializable();
        }

        @Override
        public BaseQuoteDetail[] newArray(int size) {
            return new BaseQuoteDetail[size];
        }
    };

    /** The book's bid / ask levels now shown: the overnight book in the overnight session. */
    public java.util.List<com.melritec.common.global.entity.StockBidAskDepths> getCurrentBidDepths() {
        return isOverNightStatus() && overnight_bid_depths != null ? overnight_bid_depths : bid_depths;
    }

    public java.util.List<com.melritec.common.global.entity.StockBidAskDepths> getCurrentAskDepths() {
        return isOverNightStatus() && overnight_ask_depths != null ? overnight_ask_depths : ask_depths;
    }
}
