package com.melritec.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melritec.android.libui.drawer.teriary.TertiaryDrawerLayout;
import com.melritec.mdtrade.widget.normal.DealNoticeFrameView;
import com.melritec.mdtrade.widget.normal.DealTopTitleView;
import com.melritec.mdtrade.widget.normal.QuickDealBaseView;
import com.melritec.trade.R;

/**
 * View binding of view_stock_detail_deal.xml (a merge layout inflated into StockDetailDealView):
 * the form's title and notice, the drawer and the quick-deal pane in it.
 */
public final class ViewStockDetailDealBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final DealTopTitleView topTitleView;
    @NonNull
    public final DealNoticeFrameView noticeFrameView;
    @NonNull
    public final TertiaryDrawerLayout drawerLayout;
    @NonNull
    public final QuickDealBaseView quickDealView;

    private ViewStockDetailDealBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.topTitleView = rootView.findViewById(R.id.top_title_view);
        this.noticeFrameView = rootView.findViewById(R.id.notice_frame_view);
        this.drawerLayout = rootView.findViewById(R.id.drawer_layout);
        this.quickDealView = rootView.findViewById(R.id.quick_deal_view);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** Inflates the merge layout straight into parent. */
    @NonNull
    public static ViewStockDetailDealBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_stock_detail_deal, parent);
        return new ViewStockDetailDealBinding(parent);
    }
}
