package com.melritec.common.base;

import android.os.Bundle;
import android.view.View;

import com.melritec.common.mvp.BasePresenter;

/** A fragment whose initViews waits until it is first resumed, i.e. first shown in its pager. */
public abstract class LazyBaseFragment<P extends BasePresenter> extends FBaseFragment<P> {
    protected boolean isFirstLoad = true;

    @Override
    boolean initViewsOnResume() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentViewCreated(view);
    }

    /** The fragment's content view is there (its views are set up on the first resume, in initViews). */
    protected void onContentViewCreated(View contentView) {
    }

    @Override
    public void onDestroyView() {
        isFirstLoad = true;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            isFirstLoad = false;
            initViews();
        }
        onFragmentVisibleChange(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentVisibleChange(false);
    }

    /** True when the fragment is resumed (shown in its pager), false when it is paused. */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
