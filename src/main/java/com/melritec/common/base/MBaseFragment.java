package com.melritec.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melritec.common.mvp.BasePresenter;

/**
 * A fragment bound through data binding: the getLayoutId layout is inflated into mBinding, and
 * initDataBinding and initObserver run before initViews.
 */
public abstract class MBaseFragment<VB extends ViewDataBinding> extends FBaseFragment<BasePresenter> {
    protected VB mBinding;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container) {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        mBinding.setLifecycleOwner(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initDataBinding();
        initObserver();
        super.onViewCreated(view, savedInstanceState);
    }

    protected void initDataBinding() {
    }

    protected void initObserver() {
    }

    /** The fragment's own view model of the class. */
    protected <T extends ViewModel> T getFragmentViewModel(Class<T> cls) {
        return new ViewModelProvider(this).get(cls);
    }

    /** The provider of view models that the host activity scopes (shared with its other fragments). */
    protected ViewModelProvider getActivityViewModelProvider(@Nullable FragmentActivity activity) {
        return new ViewModelProvider(activity != null ? activity : requireActivity());
    }

    /** The activity's view model of the class, shared by the activity's fragments. */
    protected <T extends ViewModel> T getActivityViewModel(Class<T> cls) {
        return new ViewModelProvider(requireActivity()).get(cls);
    }
}
