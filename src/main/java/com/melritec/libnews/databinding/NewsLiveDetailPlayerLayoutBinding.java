package com.melritec.libnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.melritec.android.libui.tab.TabPageIndicator;
import com.melritec.libnews.R;
import com.melritec.search.ui.result.all.view.LiveInfoView;

/** View binding of news_live_detail_player_layout.xml: the live page (player area, title bar, info, tabs). */
public final class NewsLiveDetailPlayerLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final RelativeLayout videoContainer;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final View waitingView;
    @NonNull
    public final View titleBar;
    @NonNull
    public final View ivBack;
    @NonNull
    public final View ivSubtitle;
    @NonNull
    public final View ivSetting;
    @NonNull
    public final View ivShare;
    @NonNull
    public final TextView tvSubscribeCount;
    @NonNull
    public final View loadingView;
    @NonNull
    public final LiveInfoView liveInfoView;
    @NonNull
    public final TextView tvWatcherCount;
    @NonNull
    public final TabPageIndicator tabLayout;
    @NonNull
    public final ViewPager viewPager;

    private NewsLiveDetailPlayerLayoutBinding(@NonNull View rootView) {
        this.rootView = rootView;
        videoContainer = rootView.findViewById(R.id.video_container);
        ivCover = rootView.findViewById(R.id.iv_cover);
        tvTip = rootView.findViewById(R.id.tv_tip);
        waitingView = rootView.findViewById(R.id.waiting_view);
        titleBar = rootView.findViewById(R.id.title_bar);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivSubtitle = rootView.findViewById(R.id.iv_subtitle);
        ivSetting = rootView.findViewById(R.id.iv_setting);
        ivShare = rootView.findViewById(R.id.iv_share);
        tvSubscribeCount = rootView.findViewById(R.id.tv_subscribe_count);
        loadingView = rootView.findViewById(R.id.loading_view);
        liveInfoView = rootView.findViewById(R.id.live_info_view);
        tvWatcherCount = rootView.findViewById(R.id.tv_watcher_count);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsLiveDetailPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsLiveDetailPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new NewsLiveDetailPlayerLayoutBinding(inflater.inflate(R.layout.news_live_detail_player_layout, parent, attachToParent));
    }
}
