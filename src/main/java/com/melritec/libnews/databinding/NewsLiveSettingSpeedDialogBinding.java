package com.melritec.libnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.melritec.libnews.R;

/** View binding of news_live_setting_speed_dialog.xml: the speed panel (title, close, the speeds). */
public final class NewsLiveSettingSpeedDialogBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View root;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View ivClose;
    @NonNull
    public final EpoxyRecyclerView rvSettings;

    private NewsLiveSettingSpeedDialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        root = rootView;
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivClose = rootView.findViewById(R.id.iv_close);
        rvSettings = rootView.findViewById(R.id.rv_settings);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsLiveSettingSpeedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new NewsLiveSettingSpeedDialogBinding(inflater.inflate(R.layout.news_live_setting_speed_dialog, parent, attachToParent));
    }
}
