/*
 * Supplies the footer layout for the adapter library's load-more feature, plus the ids of the
 * views it shows while loading, after a failed load and once no more data remains.
 */
package com.melritec.common.uiLib;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.melritec.common.R;

/**
 * The type Load more list footer view.
 */
public class CommonLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.common_lb_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.foot_text_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.foot_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.foot_no_more_view;
    }
}
