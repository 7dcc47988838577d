package com.melritec.common.uiLib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import global.longbridge.android.R;
import global.longbridge.libpierui.button.RoundButton;

/**
 * The app's alert dialog: a title (with an optional close button), the content of
 * getContentLayoutResId and a row of a left and a right button. Subclasses set texts and listeners
 * in preInit, which runs when the view is built; setters called later update the views.
 */
public abstract class BaseDialog extends DialogFragment {
    protected CharSequence title;
    protected String rbRightText;
    protected String rbLeftText;
    private Runnable dismissListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener leftListener;
    private View.OnClickListener closeListener;
    private boolean titleStart;

    private TextView titleView;
    private TextView closeBtn;
    protected RoundButton rbLeft;
    protected RoundButton rbRight;
    protected FrameLayout contentContainer;
    /** The dialog's whole view: title row, content and buttons. */
    protected View rootView;

    /** The content layout; 0 when createContentView builds it. */
    protected int getContentLayoutResId() {
        return 0;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        int layout = getContentLayoutResId();
        return layout == 0 ? null : inflater.inflate(layout, parent, false);
    }

    /** Runs once the content view is in contentContainer, before preInit; subclasses look up its views. */
    protected void initContainerView(View view) {
    }

    protected void preInit() {
    }

    public boolean enableSetMaxHeight() {
        return true;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(12));
        root.setMinimumWidth(dp(280));

        FrameLayout header = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        closeBtn = new TextView(context);
        closeBtn.setText(R.string.common_title_bar_close);
        closeBtn.setVisibility(View.GONE);
        header.addView(closeBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        root.addView(header);

        contentContainer = new FrameLayout(context);
        contentContainer.setPadding(0, dp(12), 0, dp(12));
        View content = createContentView(inflater, contentContainer);
        if (content != null) {
            contentContainer.addView(content);
        }
        root.addView(contentContainer);

        LinearLayout buttons = new LinearLayout(context);
        rbLeft = button(context);
        rbLeft.setBgColor(android.R.color.white);
        rbLeft.setTextColorResId(android.R.color.black);
        rbLeft.setBorderWidth(dp(1));
        rbRight = button(context);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, dp(44), 1f);
        leftParams.setMarginEnd(dp(8));
        buttons.addView(rbLeft, leftParams);
        buttons.addView(rbRight, new LinearLayout.LayoutParams(0, dp(44), 1f));
        root.addView(buttons);
        rootView = root;

        initContainerView(content);
        preInit();
        applyTexts();
        return root;
    }

    private RoundButton button(Context context) {
        RoundButton view = new RoundButton(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setVisibility(View.GONE);
        return view;
    }

    private void applyTexts() {
        if (titleView == null || rbRight == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        if (titleStart) {
            ((FrameLayout.LayoutParams) titleView.getLayoutParams()).gravity = Gravity.START;
        }
        bindButton(rbLeft, rbLeftText, leftListener);
        bindButton(rbRight, rbRightText, rightListener);
        if (closeListener != null) {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(closeListener);
        }
    }

    private static void bindButton(TextView button, String text, View.OnClickListener listener) {
        boolean shown = text != null && !text.isEmpty();
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        }
        return dialog;
    }

    public BaseDialog setTitle(CharSequence title) {
        this.title = title;
        applyTexts();
        return this;
    }

    public BaseDialog setTitle(int titleRes) {
        return setTitle(getAppString(titleRes));
    }

    /** Aligns the title to the start instead of the centre. */
    public void setTitleStart() {
        titleStart = true;
        applyTexts();
    }

    public BaseDialog setLeftBtn(String text, View.OnClickListener listener) {
        rbLeftText = text;
        leftListener = listener;
        applyTexts();
        return this;
    }

    public BaseDialog setLeftBtn(int textRes, View.OnClickListener listener) {
        return setLeftBtn(getAppString(textRes), listener);
    }

    public BaseDialog setRightBtn(String text, View.OnClickListener listener) {
        rbRightText = text;
        rightListener = listener;
        applyTexts();
        return this;
    }

    public BaseDialog setRightBtn(int textRes, View.OnClickListener listener) {
        return setRightBtn(getAppString(textRes), listener);
    }

    /** A left button that only closes the dialog. */
    public BaseDialog setDismissLeftBtn(int textRes) {
        return setLeftBtn(textRes, v -> dismissAllowingStateLoss());
    }

    /** A right button that only closes the dialog. */
    public BaseDialog setDismissRightBtn(int textRes) {
        return setRightBtn(textRes, v -> dismissAllowingStateLoss());
    }

    /** Runs when the dialog goes away, however it is closed. */
    public BaseDialog setDismissListener(Runnable listener) {
        dismissListener = listener;
        return this;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.run();
        }
    }

    /** Shows a close button on the title row. */
    public void setOnCloseClick(View.OnClickListener listener) {
        closeListener = listener;
        applyTexts();
    }

    public TextView getRightBtn() {
        return rbRight;
    }

    public TextView getLeftBtn() {
        return rbLeft;
    }

    private String getAppString(int res) {
        return appcontext.AppContextHolder.getContext().getString(res);
    }

    /** Shows the dialog in the activity that the context belongs to. */
    public void show(Context context) {
        Context ctx = context;
        while (ctx instanceof ContextWrapper && !(ctx instanceof FragmentActivity)) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (ctx instanceof FragmentActivity) {
            show(((FragmentActivity) ctx).getSupportFragmentManager());
        }
    }

    public void show(FragmentManager manager) {
        if (!manager.isStateSaved()) {
            show(manager, getClass().getSimpleName());
        }
    }

    /** Shows the dialog in the top activity. */
    public void show() {
        android.app.Activity top = appcontext.AppContextHolder.getCurrentActivity();
        if (top != null) {
            show(top);
        }
    }
}
