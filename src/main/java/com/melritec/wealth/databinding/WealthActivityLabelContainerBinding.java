package com.melritec.wealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.wealth.R;

/**
 * View binding of wealth_activity_label_container.xml.
 */
public final class WealthActivityLabelContainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CustomTitleBar titleBar;

    private WealthActivityLabelContainerBinding(@NonNull LinearLayout rootView, @NonNull CustomTitleBar titleBar) {
        this.rootView = rootView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WealthActivityLabelContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WealthActivityLabelContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wealth_activity_label_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WealthActivityLabelContainerBinding bind(@NonNull View rootView) {
        return new WealthActivityLabelContainerBinding((LinearLayout) rootView, rootView.findViewById(R.id.title_bar));
    }
}
