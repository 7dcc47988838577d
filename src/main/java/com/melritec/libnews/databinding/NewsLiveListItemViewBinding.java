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
import com.melritec.libnews.uiLib.LiveStatusTipView;

import global.longbridge.libpierui.button.RoundButton;

/** View binding of news_live_list_item_view.xml: a live's row (cover with its state, title, time, book button). */
public final class NewsLiveListItemViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View viewCover;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final LiveStatusTipView liveStatusTipView;
    @NonNull
    public final View viewLiving;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final RoundButton tvBook;

    private NewsLiveListItemViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        viewCover = rootView.findViewById(R.id.view_cover);
        ivCover = rootView.findViewById(R.id.iv_cover);
        liveStatusTipView = rootView.findViewById(R.id.live_status_tip_view);
        viewLiving = rootView.findViewById(R.id.view_living);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvBook = rootView.findViewById(R.id.tv_book);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** Inflates the row into parent (merged: parent is its root). */
    @NonNull
    public static NewsLiveListItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_live_list_item_view, parent, attachToParent);
        return new NewsLiveListItemViewBinding(attachToParent && parent != null ? parent : root);
    }
}
