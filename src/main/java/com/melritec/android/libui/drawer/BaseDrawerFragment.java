package com.melritec.android.libui.drawer;

import com.melritec.common.base.FBaseFragment;
import com.melritec.common.mvp.BasePresenter;

/** A page of a VerticalDrawerLayout's tabs. */
public abstract class BaseDrawerFragment extends FBaseFragment<BasePresenter> {
    /** Loads the page's data; the page calls it when it needs fresh data. */
    protected void loadData() {
    }
}
