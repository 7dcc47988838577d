package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.common.global.entity.PopupListItemBean;
import com.melritec.market.R;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;

import java.util.List;

import event.DefaultPageEvent;
import eventbus.EventBusHelper;

/**
 * The intraday chart's row of auxiliary indicators: a tap adds or removes one from the stored
 * minute indicators and tells the chart ("auxiliary_change"), as the K-line selector's sub row does.
 * The row scrolls sideways when its items are wider than the chart.
 */
public class MinuteTechIndicatorSelectorViewOpenGL extends HorizontalScrollView {
    private final LinearLayout row;

    public MinuteTechIndicatorSelectorViewOpenGL(Context context) {
        this(context, null);
    }

    public MinuteTechIndicatorSelectorViewOpenGL(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
        post(this::buildIndicators);
    }

    private void buildIndicators() {
        List<String> selected = ChartSettingsStore.getInstance().getAuxiliaryMinuteIndicators();
        row.removeAllViews();
        for (PopupListItemBean item : ChartsUtils.buildSelectableIndicatorItems(selected)) {
            TextView itemView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.market_view_tech_indicator_opengl_item, row, false);
            itemView.setText(item.getDisplayStr());
            itemView.setTag(item.saveKey);
            itemView.setSelected(selected.contains(item.saveKey));
            itemView.setOnClickListener(v -> toggle(item.saveKey));
            row.addView(itemView);
        }
    }

    private void toggle(String key) {
        List<String> selected = ChartSettingsStore.getInstance().getAuxiliaryMinuteIndicators();
        if (selected.contains(key)) {
            selected.remove(key);
        } else {
            selected.add(key);
        }
        ChartSettingsStore.getInstance().setAuxiliaryMinuteIndicators(selected);
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(selected.contains(String.valueOf(row.getChildAt(i).getTag())));
        }
        DefaultPageEvent event = new DefaultPageEvent();
        event.addChangedKey("auxiliary_change");
        EventBusHelper.post(event);
    }
}
