package com.melritec.account.mvp.ui.activity;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.account.mvp.presenter.BasePresenter;
import com.melritec.common.base.SettingBaseActivity;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.swipeback.SwipeBackActivity;
import com.melritec.common.swipeback.SwipeBackLayout;

/**
 * Base of the sign-in, code and password screens: a settings-style screen that its presenter can
 * show progress on, with a header under the title bar for a label (such as the organisation), a
 * subtitle and a tip. Each header line shows only once it has text.
 */
public abstract class LoginRegisterBaseActivity<P extends com.melritec.common.mvp.BasePresenter> extends SettingBaseActivity<P>
        implements BasePresenter.ProgressView, SwipeBackActivity {
    private TextView topLabelView;
    private TextView subtitleView;
    private TextView tipView;
    private SwipeBackLayout swipeBackLayout;

    /** Whether the screen shows secrets: its window is then kept out of screenshots. */
    protected boolean isSecure() {
        return false;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        if (isSecure()) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
        }
        ViewGroup root = (ViewGroup) getTitleBar().getParent();
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, 0, pad, 0);
        topLabelView = line(header);
        subtitleView = line(header);
        tipView = line(header);
        root.addView(header, 1);
    }

    private TextView line(LinearLayout header) {
        TextView view = new TextView(this);
        view.setVisibility(View.GONE);
        header.addView(view);
        return view;
    }

    private static void show(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }

    /** The big-title header style; these screens use the title bar. */
    protected boolean isNewTitleStyle() {
        return false;
    }

    protected TextView getTitleTextView() {
        return getTitleBar().getTitleBarTitle();
    }

    public Activity activity() {
        return this;
    }

    public void setSubtitle(int textRes) {
        setSubtitle(getString(textRes));
    }

    public void setSubtitle(CharSequence text) {
        show(subtitleView, text);
    }

    public void setTipText(CharSequence text) {
        show(tipView, text);
    }

    public void setTopLabel(CharSequence text) {
        show(topLabelView, text);
    }

    /** An icon after the tip line (such as "edit" beside the number the code went to). */
    public void setEditIcon(int iconRes) {
        if (tipView != null) {
            tipView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconRes, 0);
        }
    }

    /** The organisation of the account the screen works on, as its label. */
    public void setOrgName(String orgName) {
        setTopLabel(orgName);
    }

    /** The member's current capital account arrived: the screens that name its organisation show it themselves. */
    protected void onAccountItemLoaded(CapitalAccountItem item) {
    }

    /** Puts the cursor in the field and opens the keyboard for it. */
    protected void focusInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private AccountService accountService() {
        return AppRoutes.instance.openAccountService().navigate().getService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountService service = accountService();
        if (service != null) {
            onAccountItemLoaded(service.getFirstCapitalAccount());
        }
    }
}
