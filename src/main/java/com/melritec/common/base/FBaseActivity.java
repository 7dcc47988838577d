package com.melritec.common.base;

import android.app.Activity;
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
import com.melritec.common.eventbus.BindEventBus;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.utils.NumericViewIds;

import butterknife.ButterKnife;
import eventbus.EventBusHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * Base of the app's screens. onCreate injects the ARouter @Autowired fields, then runs the hooks in
 * this order: initParams, setupComponent (creates mPresenter, which gets this screen as its view),
 * initContentView (the getLayoutId layout by default), ButterKnife binding, setFitsSystemWindows,
 * initViews.
 */
public abstract class FBaseActivity<P extends BasePresenter> extends AppCompatActivity implements SkinCompatSupportable {
    protected P mPresenter;
    private Dialog progressDialog;
    /** The content root that initContentView set. */
    protected View rootView;
    /** Binder transactions fail above about 1 MB; a saved state is kept well below that. */
    private static final int MAX_SAVED_STATE_BYTES = 500 * 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        initParams();
        setupComponent();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        translucent();
        initContentView();
        rootView = getRootView();
        setSwipeBackEnable(supportSwipeBack());
        NumericViewIds.apply(getWindow().getDecorView());
        // Not unbound in onDestroy: subclasses use their bound views after super.onDestroy().
        ButterKnife.bind(this);
        setFitsSystemWindows();
        initViews();
        checkTradeToken();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusHelper.register(this);
        }
    }

    /** A screen that needs the trade token asks for the trade password when it has none; a cancel closes the screen. */
    private void checkTradeToken() {
        if (!needCheckTradeToken()) {
            return;
        }
        TradeService tradeService = ARouter.getInstance().navigation(TradeService.class);
        if (tradeService == null || tradeService.isTradeTokenValid()) {
            return;
        }
        tradeService.verifyTradePassword(getSupportFragmentManager(), new TradeService.TradeCheckCallback() {
            @Override
            public void onCancel() {
                finish();
            }
        }, false);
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

    /** The status-bar styling hook, before the content view is set; the base styles nothing. */
    protected void translucent() {
    }

    protected void initViews() {
    }

    @Override
    public void applySkin() {
    }

    public String getSensorPageName() {
        return getClass().getSimpleName();
    }

    /** The page address the analytics report for this screen. */
    /** The start intent's extra of that key. */
    @androidx.annotation.Nullable
    public String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    public String getScreenUrl() {
        return getSensorPageName();
    }

    public Activity activity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /** The root of the content set by initContentView. */
    public View getRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        return content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    /** Whether the screen closes with a swipe from its edge. */
    protected boolean supportSwipeBack() {
        return true;
    }

    /** Whether the screen follows a foldable's window layout; a screen without a fold reports no change. */
    protected boolean registerWindowLayoutInfoListener() {
        return false;
    }

    /** Whether a saved state too large to hand to the system is dropped rather than sent. */
    public boolean isCleanSaveStateWhenSizeLarge() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isCleanSaveStateWhenSizeLarge()) {
            android.os.Parcel parcel = android.os.Parcel.obtain();
            parcel.writeBundle(outState);
            int size = parcel.dataSize();
            parcel.recycle();
            if (size > MAX_SAVED_STATE_BYTES) {
                outState.clear();
            }
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        // No swipe-back gesture host on this platform.
    }

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(int messageRes) {
        showProgress(getString(messageRes));
    }

    /** Shows a non-cancelable loading dialog with the message, or the default one. */
    public void showProgress(String message) {
        if (isFinishing()) {
            return;
        }
        String text = message == null || message.isEmpty() ? getString(global.longbridge.android.R.string.common_loading) : message;
        if (progressDialog == null) {
            progressDialog = createLoadingDialog(this, text);
        }
        TextView textView = progressDialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setText(text);
        }
        progressDialog.show();
    }

    /** The loading dialog showProgress shows: a spinner and the message (id android.R.id.message). */
    public Dialog createLoadingDialog(Activity activity, String message) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setId(android.R.id.message);
        text.setText(message);
        layout.addView(text);
        dialog.setContentView(layout);
        return dialog;
    }

    /** Whether the screen needs a valid trade token (see checkTradeToken). */
    protected boolean needCheckTradeToken() {
        return false;
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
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
        EventBusHelper.unregister(this);
        dismissProgress();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
