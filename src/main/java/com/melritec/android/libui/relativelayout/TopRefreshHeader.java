package com.melritec.android.libui.relativelayout;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/** Pull-down refresh header of the lists: a spinner that turns while the list refreshes. */
public class TopRefreshHeader extends SimpleComponent implements RefreshHeader {
    private final ProgressBar spinner;

    public TopRefreshHeader(Context context) {
        super(context, null, 0);
        spinner = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(spinner, params);
        spinner.setVisibility(INVISIBLE);
    }

    /** The header's background colour. */
    public TopRefreshHeader setPrimaryColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        spinner.setVisibility(newState == RefreshState.None ? INVISIBLE : VISIBLE);
    }
}
