package com.melritec.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.eventbus.BindEventBus;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.utils.NumericViewIds;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import eventbus.EventBusHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * Base of the app's fragments. onCreate injects the ARouter @Autowired fields and runs initParams
 * with the arguments and setupComponent (mPresenter gets this fragment as its view); onCreateView
 * builds the view with initContentView (the getLayoutId layout by default) and binds ButterKnife;
 * onViewCreated runs initViews.
 */
public abstract class FBaseFragment<P extends BasePresenter> extends Fragment implements SkinCompatSupportable {
    protected P mPresenter;
    private Unbinder unbinder;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        initParams(getArguments());
        initParams();
        setupComponent();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusHelper.register(this);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = initContentView(inflater, container);
        rootView = view;
        if (view != null) {
            NumericViewIds.apply(view);
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!initViewsOnResume()) {
            initViews();
        }
    }

    /** True where initViews waits for the first onResume. */
    boolean initViewsOnResume() {
        return false;
    }

    /** The page makes its first request itself (the default). */
    public static final int REQUEST_MANUAL = 0;
    /** The page's first request is made once, when it is first resumed (first seen): doRequestData. */
    public static final int REQUEST_ONCE_FOR_USER_VISIBLE = 1;
    private boolean dataRequested;

    protected int getRequestTiming() {
        return REQUEST_MANUAL;
    }

    protected void doRequestData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataRequested && getRequestTiming() == REQUEST_ONCE_FOR_USER_VISIBLE) {
            dataRequested = true;
            doRequestData();
        }
    }

    /** The argument's text, null when absent. */
    public String getStringExtra(String key) {
        return getArguments() == null ? null : getArguments().getString(key);
    }

    protected int getLayoutId() {
        return 0;
    }

    /** The fragment is attached to a live activity (work for it may still run). */
    public boolean isFragmentEnable() {
        return isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }

    /** The host activity is neither finishing nor destroyed. */
    public boolean isActivityEnable() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    /** The view that initContentView made. */
    public View getRootView() {
        return rootView;
    }

    protected View initContentView(LayoutInflater inflater, ViewGroup container) {
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    protected void initParams(Bundle arguments) {
    }

    protected void initParams() {
    }

    public void setupComponent() {
    }

    protected void initViews() {
    }

    /** A pull-to-refresh of the page; subclasses reload their data. */
    protected void doSmartPullRefresh() {
    }

    @Override
    public void applySkin() {
    }

    public String getSensorPageName() {
        return getClass().getSimpleName();
    }

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FBaseActivity) {
            ((FBaseActivity<?>) activity).showProgress(message);
        }
    }

    public void dismissProgress() {
        FragmentActivity activity = getActivity();
        if (activity instanceof FBaseActivity) {
            ((FBaseActivity<?>) activity).dismissProgress();
        }
    }

    @Override
    public void onDestroy() {
        // Unbound here, not in onDestroyView: subclasses still use their views after super.onDestroyView().
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        EventBusHelper.unregister(this);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
