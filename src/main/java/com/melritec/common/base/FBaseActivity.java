package com.melritec.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.mvp.BasePresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import skin.support.widget.SkinCompatSupportable;

/**
 * Base of the app's screens. onCreate injects the ARouter @Autowired fields, then runs the hooks in
 * this order: initParams, setupComponent (creates mPresenter, which gets this screen as its view),
 * initContentView (the getLayoutId layout by default), ButterKnife binding, setFitsSystemWindows,
 * initViews.
 */
public abstract class FBaseActivity<P extends BasePresenter> extends AppCompatActivity implements SkinCompatSupportable {
    protected P mPresenter;
    private Unbinder unbinder;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        initParams();
        setupComponent();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initContentView();
        unbinder = ButterKnife.bind(this);
        setFitsSystemWindows();
        initViews();
    }

    /** The screen's layout; 0 when initContentView builds the content itself. */
    protected int getLayoutId() {
        return 0;
    }

    protected void initParams() {
    }

    public void setupComponent() {
    }

    protected void initContentView() {
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    protected void setFitsSystemWindows() {
    }

    protected void initViews() {
    }

    @Override
    public void applySkin() {
    }

    public String getSensorPageName() {
        return getClass().getSimpleName();
    }

    public Context getContext() {
        return this;
    }

    /** The root of the content set by initContentView. */
    public View getRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        return content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    public void setSwipeBackEnable(boolean enable) {
        // No swipe-back gesture host on this platform.
    }

    public void showProgress() {
        showProgress(null);
    }

    /** Shows a non-cancelable loading dialog with the message, or the default one. */
    public void showProgress(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            LinearLayout layout = new LinearLayout(this);
            layout.setPadding(48, 48, 48, 48);
            layout.addView(new ProgressBar(this));
            TextView text = new TextView(this);
            text.setId(android.R.id.message);
            layout.addView(text);
            progressDialog.setContentView(layout);
        }
        TextView text = progressDialog.findViewById(android.R.id.message);
        text.setText(message == null || message.isEmpty() ? getString(global.longbridge.android.R.string.common_loading) : message);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Finishes after a short delay, so a toast or result shown just before is seen. */
    public void finishDelay() {
        getWindow().getDecorView().postDelayed(this::finish, 300L);
    }

    /** Runs the screen's onFoldStateChanged (the fold listener's entry). */
    public static void handleFoldStateChanged(FBaseActivity<?> activity, boolean isFolded) {
        if (activity != null && !activity.isFinishing()) {
            activity.onFoldStateChanged(isFolded);
        }
    }

    protected void onFoldStateChanged(boolean isFolded) {
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
