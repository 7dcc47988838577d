package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.stockDetail.view.HistoryTimelineHighlightView;

/**
 * View binding of layout_history_timeline_container.xml (merged into HistoryTimelineView): the
 * history-day overlay's day switcher, price line, chart box and crosshair box.
 */
public final class LayoutHistoryTimelineContainerBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;
    @NonNull
    public final ConstraintLayout dragContent;
    @NonNull
    public final ImageView ivPrev;
    @NonNull
    public final ImageView ivNext;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvAvgPrice;
    @NonNull
    public final TextView tvAmount;
    @NonNull
    public final FrameLayout chartContainer;
    @NonNull
    public final FrameLayout highlightContainer;
    @NonNull
    public final HistoryTimelineHighlightView highlightView;

    private LayoutHistoryTimelineContainerBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        this.dragContent = rootView.findViewById(R.id.drag_content);
        this.ivPrev = rootView.findViewById(R.id.iv_prev);
        this.ivNext = rootView.findViewById(R.id.iv_next);
        this.tvDate = rootView.findViewById(R.id.tv_date);
        this.tvPrice = rootView.findViewById(R.id.tv_price);
        this.tvAvgPrice = rootView.findViewById(R.id.tv_avg_price);
        this.tvAmount = rootView.findViewById(R.id.tv_amount);
        this.chartContainer = rootView.findViewById(R.id.chart_container);
        this.highlightContainer = rootView.findViewById(R.id.highlight_container);
        this.highlightView = rootView.findViewById(R.id.highlight_view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** Inflates the merge layout into {@code parent}, which becomes the root. */
    @NonNull
    public static LayoutHistoryTimelineContainerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.layout_history_timeline_container, parent);
        return new LayoutHistoryTimelineContainerBinding(parent);
    }
}
