package com.melritec.common.base;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melritec.common.mvp.BasePresenter;

/**
 * A screen bound through data binding: the getLayoutId layout is set with DataBindingUtil into
 * mBinding, then initDataBinding and initObserver run before initViews.
 */
public abstract class MBaseActivity<VB extends ViewDataBinding> extends FBaseActivity<BasePresenter> {
    protected VB mBinding;

    @Override
    protected void initContentView() {
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        mBinding.setLifecycleOwner(this);
        initDataBinding();
        initObserver();
    }

    protected void initDataBinding() {
    }

    protected void initObserver() {
    }

    protected void changeNavigationBarColor() {
    }

    /** The screen's view model of the class. */
    protected <T extends ViewModel> T getActivityViewModel(Class<T> cls) {
        return new ViewModelProvider(this).get(cls);
    }
}
