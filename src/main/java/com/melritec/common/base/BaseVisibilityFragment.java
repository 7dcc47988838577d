package com.melritec.common.base;

import com.melritec.common.mvp.BasePresenter;

/**
 * A fragment that knows when the user sees it: resumed and not hidden. onVisible / onInvisible
 * run on each change, and isFragmentShow holds the state.
 */
public abstract class BaseVisibilityFragment<P extends BasePresenter> extends FBaseFragment<P> {
    protected boolean isFragmentShow;

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility(!hidden && isResumed());
    }

    public boolean isVisibleToUser() {
        return isFragmentShow;
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    private void updateVisibility(boolean visible) {
        if (visible == isFragmentShow) {
            return;
        }
        isFragmentShow = visible;
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }
}
