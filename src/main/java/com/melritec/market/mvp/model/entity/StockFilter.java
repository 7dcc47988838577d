package com.melritec.market.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * One condition of a screener as its labels show it and the result page takes it back: the
 * indicator id and name, the range (min, max, unit) or technical value, and the picks behind it.
 * It travels in an intent as its JSON.
 */
public class StockFilter implements Parcelable {
    private int id;
    private String name;
    private String min;
    private String max;
    private String unit;
    private String techValue;
    private List<TechIndicator> pickTechIndicators;
    private List<SubIndicator> pickedSubIndicator;

    public StockFilter(int id, String name, String min, String max, String unit, String techValue) {
        this.id = id;
        this.name = name;
        this.min = min;
        this.max = max;
        this.unit = unit;
        this.techValue = techValue;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getUnit() {
        return unit;
    }

    public String getTechValue() {
        return techValue;
    }

    public List<TechIndicator> getPickTechIndicators() {
        return pickTechIndicators;
    }

    public List<SubIndicator> getPickedSubIndicator() {
        return pickedSubIndicator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<StockFilter> CREATOR = new Creator<StockFilter>() {
        @Override
        public StockFilter createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), StockFilter.class);
        }

        @Override
        public StockFilter[] newArray(int size) {
            return new StockFilter[size];
        }
    };
}
