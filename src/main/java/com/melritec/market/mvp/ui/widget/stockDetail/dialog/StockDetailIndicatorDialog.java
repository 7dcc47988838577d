package com.melritec.market.mvp.ui.widget.stockDetail.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.TechIndicatorSelectorViewOpenGL;

/**
 * The chart's indicator sheet, opened from the chart's indicator legend (0: main indicators,
 * 1: sub indicators): that type's indicator row, whose taps apply at once.
 */
public class StockDetailIndicatorDialog extends DialogFragment {

    public static StockDetailIndicatorDialog newInstance(int type) {
        StockDetailIndicatorDialog dialog = new StockDetailIndicatorDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    public int getType() {
        return getArguments() == null ? 0 : getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View selector = new TechIndicatorSelectorViewOpenGL(inflater.getContext());
        // Each row sits in its own scroll view; the other type's one is hidden.
        ((View) selector.findViewById(getType() == 0 ? R.id.ll_container_sub_indicator : R.id.ll_container_main_indicator)
                .getParent()).setVisibility(View.GONE);
        return selector;
    }
}
