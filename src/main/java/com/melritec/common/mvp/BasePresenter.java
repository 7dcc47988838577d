package com.melritec.common.mvp;

import androidx.lifecycle.LifecycleOwner;

/**
 * Presenter of an MVP screen: holds its model and, while the screen lives, its view. The base
 * screen attaches itself as the view after setupComponent and detaches on destroy.
 */
public class BasePresenter<M, V> {
    protected M mModel;
    public V mView;
    private LifecycleOwner lifecycleOwner;

    public BasePresenter() {
    }

    public BasePresenter(M model) {
        this.mModel = model;
    }

    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        this.mView = (V) view;
        if (view instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) view;
        }
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void onDestroy() {
        detachView();
        lifecycleOwner = null;
    }
}
