package com.melritec.market.mvp.ui.widget.stockDetail.popview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melritec.market.mvp.model.data.bean.FinancialDataResponse;

/** Under the crosshair: the company events of the selected candle, one line each. */
public class MilestoneHighlightView extends LinearLayout {

    public MilestoneHighlightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setActivityGroup(FinancialDataResponse.ActivityGroup group) {
        removeAllViews();
        if (group == null || group.getActivities() == null) {
            return;
        }
        for (FinancialDataResponse.Activity activity : group.getActivities()) {
            TextView line = new TextView(getContext());
            line.setText(activity.getAction());
            addView(line);
        }
    }
}
