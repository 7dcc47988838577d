package com.melritec.common.base;

import com.melritec.common.mvp.BasePresenter;

/** A fragment whose initViews waits until it is first resumed, i.e. first shown in its pager. */
public abstract class LazyBaseFragment<P extends BasePresenter> extends FBaseFragment<P> {
    protected boolean isFirstLoad = true;

    @Override
    boolean initViewsOnResume() {
        return true;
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
