package com.melritec.libnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melritec.libnews.R;

/** View binding of market_follow_live.xml: a live's card in the watchlist's news (cover, title, state, "more"). */
public final class MarketFollowLiveBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View layoutLive;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final TextView tvLiveTitle;
    @NonNull
    public final TextView tvMore;
    @NonNull
    public final View viewUpcoming;
    @NonNull
    public final View layoutLiveStatus;
    @NonNull
    public final TextView tvLiveStatus;
    @NonNull
    public final View rbTipLiving;

    private MarketFollowLiveBinding(@NonNull View rootView) {
        this.rootView = rootView;
        layoutLive = rootView.findViewById(R.id.layout_live);
        ivCover = rootView.findViewById(R.id.iv_cover);
        tvLiveTitle = rootView.findViewById(R.id.tv_live_title);
        tvMore = rootView.findViewById(R.id.tv_more);
        viewUpcoming = rootView.findViewById(R.id.view_upcoming);
        layoutLiveStatus = rootView.findViewById(R.id.layout_live_status);
        tvLiveStatus = rootView.findViewById(R.id.tv_live_status);
        rbTipLiving = rootView.findViewById(R.id.rb_tip_living);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** Inflates the card into parent (merged: parent is its root). */
    @NonNull
    public static MarketFollowLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.market_follow_live, parent, attachToParent);
        return new MarketFollowLiveBinding(attachToParent && parent != null ? parent : root);
    }
}
