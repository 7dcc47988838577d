/*
 * A non-cancelable confirmation dialog with a message, an optional "don't remind again" checkbox
 * and cancel/confirm buttons, which reports the choice through Listener. Each static factory sets
 * fields, including the inherited title and rbRightText, and then shows the dialog tagged with its
 * simple class name. preInit sets the title and the button and close handlers, and onViewCreated
 * blocks cancelling and binds the views in initView. A checkbox change runs updateRightButton,
 * which gates the confirm button, shows or hides the tip and passes the state to the listener.
 * Confirm hands the checkbox state to onConfirm.
 */
package com.melritec.android.libui.widget;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import appcontext.AppContextHolder;

import com.melritec.android.libui.R;
import com.melritec.common.uiLib.ParentClickLinkMovementMethod;
import com.melritec.common.uiLib.dialog.BaseDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BaseSettingWarningView extends BaseDialog {
    private CharSequence content;
    private CharSequence noRepeatContent;
    /**
     * Resolved from the application context when the instance is built. Only
     * createWithNoRepeatOptions replaces it.
     */
    private String cancelText = AppContextHolder.getContext().getString(R.string.comm_cancel);
    private Listener listener;
    /**
     * When true, the confirm button stays disabled until the checkbox is checked.
     */
    private boolean rightButtonNeedsCheck = false;
    private CheckBox noRepeatCheckBox;
    private TextView noRepeatTipText;
    private TextView contentText;
    private TextView noRepeatText;
    private LinearLayout noRepeatLayout;
    /**
     * Empty by default, which keeps the tip row hidden.
     */
    private String tipText = "";

    // 不再提示按钮
    @SensorsDataInstrumented
    private void onNoRepeatCheckChanged(CompoundButton buttonView, boolean isChecked) {
        updateRightButton(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    // 不再提示按钮布局
    @SensorsDataInstrumented
    private void onNoRepeatClick(View view) {
        // setChecked fires the checkbox's change listener, which already calls updateRightButton.
        // Each tap on the row therefore runs it twice, and the listener's onCheckChanged gets the
        // same value twice.
        noRepeatCheckBox.setChecked(!noRepeatCheckBox.isChecked());
        updateRightButton(noRepeatCheckBox.isChecked());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 关闭按钮
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // Same order as the left button: notify, then dismiss.
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows at once with the default cancel text and no checkbox text. The confirm button starts
     * enabled.
     */
    public static BaseSettingWarningView create(String title, CharSequence content, String rightText, FragmentManager fragmentManager, Listener listener) {
        BaseSettingWarningView baseSettingWarningView = new BaseSettingWarningView();
        baseSettingWarningView.listener = listener;
        baseSettingWarningView.title = title;
        baseSettingWarningView.content = content;
        baseSettingWarningView.rbRightText = rightText;
        baseSettingWarningView.show(fragmentManager, BaseSettingWarningView.class.getSimpleName());
        return baseSettingWarningView;
    }

    public static BaseSettingWarningView createWithNoRepeatContent(String title, CharSequence content, String rightText, CharSequence noRepeatContent, FragmentManager fragmentManager, Listener listener) {
        BaseSettingWarningView baseSettingWarningView = new BaseSettingWarningView();
        baseSettingWarningView.listener = listener;
        baseSettingWarningView.title = title;
        baseSettingWarningView.content = content;
        baseSettingWarningView.rbRightText = rightText;
        baseSettingWarningView.noRepeatContent = noRepeatContent;
        baseSettingWarningView.show(fragmentManager, BaseSettingWarningView.class.getSimpleName());
        return baseSettingWarningView;
    }

    /**
     * The only factory that sets the cancel text and can require the checkbox before confirming.
     */
    public static BaseSettingWarningView createWithNoRepeatOptions(String title, CharSequence content, String cancelText, String rightText, CharSequence noRepeatContent,
                                                                   boolean rightButtonNeedsCheck, FragmentManager fragmentManager, Listener listener) {
        BaseSettingWarningView baseSettingWarningView = new BaseSettingWarningView();
        baseSettingWarningView.listener = listener;
        baseSettingWarningView.title = title;
        baseSettingWarningView.content = content;
        baseSettingWarningView.cancelText = cancelText;
        baseSettingWarningView.rbRightText = rightText;
        baseSettingWarningView.noRepeatContent = noRepeatContent;
        baseSettingWarningView.rightButtonNeedsCheck = rightButtonNeedsCheck;
        baseSettingWarningView.show(fragmentManager, BaseSettingWarningView.class.getSimpleName());
        return baseSettingWarningView;
    }

    private void updateRightButton(boolean isChecked) {
        // If a check is required, confirm is enabled only while the box is checked. Otherwise it
        // is always enabled.
        if (rightButtonNeedsCheck) {
            getRightBtn().setEnabled(isChecked);
        } else {
            getRightBtn().setEnabled(true);
        }
        updateTipView();
        if (listener != null) {
            listener.onCheckChanged(isChecked);
        }
    }

    private void updateTipView() {
        // The tip shows only when the text is non-empty and the box is checked. A set tip with an
        // unchecked box stays hidden.
        if (!TextUtils.isEmpty(tipText) && noRepeatCheckBox.isChecked()) {
            noRepeatTipText.setVisibility(View.VISIBLE);
            noRepeatTipText.setText(tipText);
        } else {
            noRepeatTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean enableSetMaxHeight() {
        return false;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.common_setting_warning;
    }

    /**
     * Only stores the text. It appears at the next checkbox change, not at once.
     */
    public void setTip(String tip) {
        tipText = tip;
    }

    void initView(View view) {
        noRepeatCheckBox = view.findViewById(R.id.cb_no_repeat);
        noRepeatText = view.findViewById(R.id.tv_no_repeat);
        contentText = view.findViewById(R.id.tv_content);
        noRepeatLayout = view.findViewById(R.id.ll_no_repeat);
        noRepeatTipText = view.findViewById(R.id.tv_no_repeat_tip);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        noRepeatCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onNoRepeatCheckChanged(buttonView, isChecked);
        });
        noRepeatLayout.setOnClickListener(v -> {
            onNoRepeatClick(v);
        });
        // Empty or null content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
            if (content instanceof SpannableString) {
                contentText.setMovementMethod(ParentClickLinkMovementMethod.getInstance());
            }
        }
        if (!TextUtils.isEmpty(noRepeatContent)) {
            noRepeatText.setText(noRepeatContent);
            if (noRepeatContent instanceof SpannableString) {
                noRepeatText.setMovementMethod(ParentClickLinkMovementMethod.getInstance());
            }
        }
        // This runs after the content branch, so contentText always ends with LinkMovementMethod,
        // even when ParentClickLinkMovementMethod was set above. Only noRepeatText can keep the
        // latter.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // Starts disabled only when a check is required, which matches updateRightButton for an
        // unchecked box.
        getRightBtn().setEnabled(!rightButtonNeedsCheck);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches do not dismiss it, leaving that to the button and close
        // handlers.
        setCancelable(false);
        initView(view);
    }

    @Override
    protected void preInit() {
        setTitle(title);
        setTitleStart();
        setLeftBtn(cancelText, (View v) -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setRightBtn(rbRightText, (View view) -> {
            if (listener != null) {
                // Reads the checkbox at click time, so onConfirm learns whether "don't remind
                // again" was checked.
                listener.onConfirm(noRepeatCheckBox.isChecked());
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setOnCloseClick(v -> {
            onCloseClick(v);
        });
    }

    public interface Listener {
        /**
         * Optional hook. Implementers may skip it if they ignore checkbox changes.
         */
        default void onCheckChanged(boolean isChecked) {
        }

        /**
         * 协议点击确认
         *
         * @param isNoLongerReminder 是否点击过"不再提醒"
         */
        void onConfirm(boolean isNoLongerReminder);

        /**
         * 点击取消按钮
         */
        void onCancel();
    }
}
