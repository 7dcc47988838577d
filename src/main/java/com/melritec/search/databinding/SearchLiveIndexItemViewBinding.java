package com.melritec.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melritec.search.R;
import com.melritec.search.ui.result.all.view.LiveInfoView;

/** View binding of search_live_index_item_view.xml: a live card (cover, title, live line). */
public final class SearchLiveIndexItemViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final LiveInfoView liveInfoView;

    private SearchLiveIndexItemViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.ivCover = rootView.findViewById(R.id.iv_cover);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.liveInfoView = rootView.findViewById(R.id.live_info_view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchLiveIndexItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_live_index_item_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new SearchLiveIndexItemViewBinding(root);
    }
}
