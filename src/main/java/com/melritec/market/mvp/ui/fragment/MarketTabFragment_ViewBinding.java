/*
 * Binds the four view fields of MarketTabFragment from its inflated view and clears them again on
 * unbind. The constructor looks up each view by id with its expected type, and unbind nulls the
 * same fields and can run only once.
 */
package com.melritec.market.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melritec.android.libui.hometab.HomeTabTitleView;
import com.melritec.android.libui.notice.NoticeFrameView;
import com.melritec.android.libui.tab.TabPageIndicator;
import com.melritec.android.libui.viewpager.MarketTabScrollViewPager;
import com.melritec.market.R;

public class MarketTabFragment_ViewBinding implements Unbinder {
    private MarketTabFragment target;

    @UiThread
    public MarketTabFragment_ViewBinding(MarketTabFragment target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type, naming the field in the
        // message.
        target.stockRankTb = Utils.findRequiredViewAsType(source, R.id.market_tl_stock_rank, "field 'stockRankTb'", TabPageIndicator.class);
        target.stockRankVp = Utils.findRequiredViewAsType(source, R.id.market_vp_stock_rank, "field 'stockRankVp'", MarketTabScrollViewPager.class);
        target.mNoticeFrameView = Utils.findRequiredViewAsType(source, R.id.tip_frame, "field 'mNoticeFrameView'", NoticeFrameView.class);
        target.mHomeTabTitleView = Utils.findRequiredViewAsType(source, R.id.ll_mine_title, "field 'mHomeTabTitleView'", HomeTabTitleView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MarketTabFragment target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stockRankTb = null;
        target.stockRankVp = null;
        target.mNoticeFrameView = null;
        target.mHomeTabTitleView = null;
    }
}
