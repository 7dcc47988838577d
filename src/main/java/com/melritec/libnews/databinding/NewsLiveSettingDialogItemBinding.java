package com.melritec.libnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melritec.libnews.R;

/** View binding of news_live_setting_dialog_item.xml: one choice of a setting panel (its title and check mark). */
public final class NewsLiveSettingDialogItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View container;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View selectedIcon;

    private NewsLiveSettingDialogItemBinding(@NonNull View rootView) {
        this.rootView = rootView;
        container = rootView.findViewById(R.id.container);
        titleText = rootView.findViewById(R.id.title_text);
        selectedIcon = rootView.findViewById(R.id.selected_icon);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** Inflates the item into parent (merged: parent is its root). */
    @NonNull
    public static NewsLiveSettingDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.news_live_setting_dialog_item, parent, attachToParent);
        return new NewsLiveSettingDialogItemBinding(attachToParent && parent != null ? parent : root);
    }
}
