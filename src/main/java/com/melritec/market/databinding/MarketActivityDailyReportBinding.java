package com.melritec.market.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.melritec.market.R;

/**
 * Data binding of market_activity_daily_report.xml (the market daily report), under the field
 * names MarketDailyReportActivity reads: a the app bar, c the back button, d the report's list,
 * f the bar at the top, h and i the bar's date and title (shown once collapsed), j the header's date.
 */
public class MarketActivityDailyReportBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout a;
    @NonNull
    public final ImageView c;
    @NonNull
    public final EpoxyRecyclerView d;
    @NonNull
    public final View f;
    @NonNull
    public final TextView h;
    @NonNull
    public final TextView i;
    @NonNull
    public final TextView j;

    public MarketActivityDailyReportBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        a = root.findViewById(R.id.daily_report_app_bar);
        c = root.findViewById(R.id.daily_report_back);
        d = root.findViewById(R.id.daily_report_list);
        f = root.findViewById(R.id.daily_report_bar);
        h = root.findViewById(R.id.daily_report_bar_date);
        i = root.findViewById(R.id.daily_report_bar_title);
        j = root.findViewById(R.id.daily_report_date);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
