package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melritec.market.R;

/** View binding of market_view_shortcut.xml (merged into FundShortcutView): the shortcut grid. */
public final class MarketViewShortcutBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final RecyclerView rvShortcut;

    private MarketViewShortcutBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.rvShortcut = rootView.findViewById(R.id.rv_shortcut);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketViewShortcutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.market_view_shortcut, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MarketViewShortcutBinding(root);
    }
}
