package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.market.R;

/**
 * View binding of market_activity_function_menu.xml (the fund shortcut editor): the title bar,
 * the edited home shortcuts (shown while editing), the bar above the groups and the groups list.
 */
public final class MarketActivityFunctionMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CustomTitleBar inAllShortcutsTitle;
    @NonNull
    public final LinearLayout llEdit;
    @NonNull
    public final RecyclerView rvShortcuts;
    @NonNull
    public final View sectionBar;
    @NonNull
    public final RecyclerView rvAllShortcuts;

    private MarketActivityFunctionMenuBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        inAllShortcutsTitle = rootView.findViewById(R.id.in_all_shortcuts_title);
        llEdit = rootView.findViewById(R.id.ll_edit);
        rvShortcuts = rootView.findViewById(R.id.rv_shortcuts);
        sectionBar = rootView.findViewById(R.id.section_bar);
        rvAllShortcuts = rootView.findViewById(R.id.rv_all_shortcuts);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketActivityFunctionMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return new MarketActivityFunctionMenuBinding((LinearLayout) inflater.inflate(R.layout.market_activity_function_menu, null, false));
    }
}
