package com.melritec.wealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.wealth.R;

/**
 * View binding of wealth_activity_function_menu.xml.
 */
public final class WealthActivityFunctionMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CustomTitleBar titleBar;
    @NonNull
    public final LinearLayout shortcutContainer;
    @NonNull
    public final RecyclerView shortcutRecyclerView;
    @NonNull
    public final RecyclerView allFunctionRecyclerView;

    private WealthActivityFunctionMenuBinding(@NonNull LinearLayout rootView, @NonNull CustomTitleBar titleBar,
                                              @NonNull LinearLayout shortcutContainer, @NonNull RecyclerView shortcutRecyclerView,
                                              @NonNull RecyclerView allFunctionRecyclerView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.shortcutContainer = shortcutContainer;
        this.shortcutRecyclerView = shortcutRecyclerView;
        this.allFunctionRecyclerView = allFunctionRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WealthActivityFunctionMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WealthActivityFunctionMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wealth_activity_function_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WealthActivityFunctionMenuBinding bind(@NonNull View rootView) {
        return new WealthActivityFunctionMenuBinding((LinearLayout) rootView, rootView.findViewById(R.id.title_bar),
                rootView.findViewById(R.id.shortcut_container), rootView.findViewById(R.id.shortcut_recycler_view),
                rootView.findViewById(R.id.all_function_recycler_view));
    }
}
