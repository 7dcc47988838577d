package com.melritec.market.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.melritec.common.global.entity.Fund;

import java.util.ArrayList;
import java.util.List;

/**
 * A featured fund topic of the fund home: its description and its funds (FundFeatureFragment).
 */
public class FeaturedTopicVo implements Parcelable {
    public String description;
    public List<Fund> funds = new ArrayList<>();

    public String getDescription() {
        return description;
    }

    public List<Fund> getFunds() {
        return funds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeSerializable(new ArrayList<>(funds));
    }

    @SuppressWarnings("unchecked")
    public static final Creator<FeaturedTopicVo> CREATOR = new Creator<FeaturedTopicVo>() {
        @Override
        public FeaturedTopicVo createFromParcel(Parcel in) {
            FeaturedTopicVo topic = new FeaturedTopicVo();
            topic.description = in.readString();
            topic.funds = (List<Fund>) in.readSerializable();
            return topic;
        }

        @Override
        public FeaturedTopicVo[] newArray(int size) {
            return new FeaturedTopicVo[size];
        }
    };
}
