package com.melritec.market.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.melritec.market.mvp.model.FilterIndicatorsBody;
import com.melritec.market.mvp.ui.utils.FilterUtils;

import java.util.ArrayList;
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

    /** The screener's conditions as a result query sends them: each indicator outside the scope group with its range and technical values. */
    public List<FilterIndicatorsBody> getFilterIndicator() {
        List<FilterIndicatorsBody> bodies = new ArrayList<>();
        for (UserScreenerIndicator indicator : indicators()) {
            FilterIndicatorsBody body = new FilterIndicatorsBody();
            body.id = indicator.getId();
            body.min = indicator.getMin() == null ? "" : indicator.getMin();
            body.max = indicator.getMax() == null ? "" : indicator.getMax();
            body.tech_data = indicator.getTech_data();
            bodies.add(body);
        }
        return bodies;
    }

    /** The keys of the given conditions' indicators: the columns a result query asks back. */
    public String[] getRequestReturns(List<FilterIndicatorsBody> filterIndicators) {
        List<String> keys = new ArrayList<>();
        if (filterIndicators != null) {
            for (FilterIndicatorsBody body : filterIndicators) {
                for (UserScreenerIndicator indicator : indicators()) {
                    if (indicator.getId() == body.id && indicator.getKey() != null) {
                        keys.add(indicator.getKey());
                    }
                }
            }
        }
        return keys.toArray(new String[0]);
    }

    private List<UserScreenerIndicator> indicators() {
        List<UserScreenerIndicator> all = new ArrayList<>();
        if (groups != null) {
            for (UserScreenerGroup group : groups) {
                if (!FilterUtils.isExcludedGroup(group.getGroup_type()) && group.getIndicators() != null) {
                    all.addAll(group.getIndicators());
                }
            }
        }
        return all;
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
