package com.melritec.market.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A saved screener: the user's own (user_strategy) or a recommended one, with its market,
 * industry or board, and its indicator groups. It travels in an intent as its JSON.
 */
public class UserScreener implements Parcelable {
    private int id;
    private String name;
    private String market;
    private int industryId;
    private String industryName;
    private int plateId;
    private String plateName;
    private boolean user_strategy;
    private List<UserScreenerGroup> groups;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMarket() {
        return market;
    }

    public int getIndustryId() {
        return industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public int getPlateId() {
        return plateId;
    }

    public String getPlateName() {
        return plateName;
    }

    public boolean isUserStrategy() {
        return user_strategy;
    }

    public List<UserScreenerGroup> getGroups() {
        return groups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<UserScreener> CREATOR = new Creator<UserScreener>() {
        @Override
        public UserScreener createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), UserScreener.class);
        }

        @Override
        public UserScreener[] newArray(int size) {
            return new UserScreener[size];
        }
    };
}
