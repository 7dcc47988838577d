package com.melritec.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * A data-bound fragment; the same hooks as MBaseFragment, plus its visibility to the user (resumed
 * and not hidden): onFirstShow before the first onVisible, then onVisible / onInvisible on each change.
 */
public abstract class BaseBindingFragment<VB extends ViewDataBinding> extends MBaseFragment<VB> {
    private boolean visibleToUser;
    private boolean shownOnce;
    private boolean destroyed;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        destroyed = false;
        super.onViewCreated(view, savedInstanceState);
    }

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

    @Override
    public void onDestroyView() {
        destroyed = true;
        super.onDestroyView();
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    protected void onFirstShow() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /** The argument's flag, false when absent. */
    public boolean getBooleanExtra(String key) {
        return getArguments() != null && getArguments().getBoolean(key, false);
    }

    private void updateVisibility(boolean visible) {
        if (visible == visibleToUser) {
            return;
        }
        visibleToUser = visible;
        if (visible) {
            if (!shownOnce) {
                shownOnce = true;
                onFirstShow();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }
}
