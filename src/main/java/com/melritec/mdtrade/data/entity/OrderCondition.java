package com.melritec.mdtrade.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.melritec.trade.R;

/**
 * A conditional order: the event that triggers it (LimitIfTouched with a trigger price and trend,
 * or a trailing stop by amount or percent) and the order it then submits.
 * Status: 1 working, 4 triggered, 5 cancelled, 6 failed, 7 expired.
 */
public class OrderCondition implements Parcelable {
    public String id;
    public String counter_id;
    public String code;
    public String name;
    public int action;
    public int status;
    public String event;
    public int trend;
    public String trigger_price;
    public String tailing_amount;
    public String tailing_percent;
    public String limit_offset;
    public String submit_price;
    public String submit_quantity;
    public String trade_currency;
    public String gtd;
    public String trigger_at;
    /** When it was set, in seconds. */
    public String created_at;

    public static int getStatusColor(int status) {
        return status == 1 ? R.color.trade_condition_status_working : R.color.trade_condition_status_done;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<OrderCondition> CREATOR = new Creator<OrderCondition>() {
        @Override
        public OrderCondition createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), OrderCondition.class);
        }

        @Override
        public OrderCondition[] newArray(int size) {
            return new OrderCondition[size];
        }
    };
}
