package com.melritec.common.mvp;

/**
 * A presenter built with its model that tells whether its main data has loaded once (later
 * failures then keep the shown data).
 */
public class ModelPresenter<M, V> extends BasePresenter<M, V> {
    protected boolean isMainDataLoaded;

    public ModelPresenter(M model) {
        super(model);
    }
}
