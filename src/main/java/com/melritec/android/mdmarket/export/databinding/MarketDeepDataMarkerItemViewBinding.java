package com.melritec.android.mdmarket.export.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melritec.android.mdmarket.export.R;

/**
 * View binding of market_deep_data_marker_item_view.xml.
 */
public final class MarketDeepDataMarkerItemViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View dotView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView valueText;

    private MarketDeepDataMarkerItemViewBinding(@NonNull LinearLayout rootView, @NonNull View dotView,
                                                @NonNull TextView nameText, @NonNull TextView valueText) {
        this.rootView = rootView;
        this.dotView = dotView;
        this.nameText = nameText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketDeepDataMarkerItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        View root = inflater.inflate(R.layout.market_deep_data_marker_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MarketDeepDataMarkerItemViewBinding bind(@NonNull View rootView) {
        return new MarketDeepDataMarkerItemViewBinding((LinearLayout) rootView, rootView.findViewById(R.id.dot_view),
                rootView.findViewById(R.id.name_text), rootView.findViewById(R.id.value_text));
    }
}
