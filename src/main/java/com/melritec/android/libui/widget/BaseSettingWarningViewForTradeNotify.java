/*
 * A non-cancelable confirmation dialog with its own layout, a message, an optional "don't remind
 * again" checkbox and cancel/confirm buttons, reporting through Listener. The message and checkbox
 * text go through TextFormatUtils.format and are set from runnables posted on their TextViews, not
 * directly. The factories set fields, including the inherited title and rbRightText, and show the
 * dialog. preInit sets the title and buttons, and posts a message update if the views are already
 * bound. onViewCreated blocks cancelling and runs initView, which binds the views, posts the text
 * updates and sets confirm's starting state. Checkbox changes go through updateRightButton to the
 * listener.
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
import com.melritec.common.utils.TextFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BaseSettingWarningViewForTradeNotify extends BaseDialog {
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
        // A tap on the row therefore runs it twice, and onCheckChanged receives the same value
        // twice.
        noRepeatCheckBox.setChecked(!noRepeatCheckBox.isChecked());
        updateRightButton(noRepeatCheckBox.isChecked());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void updateContentText() {
        // Formats the content with fixed arguments before display. SpannableString content also
        // gets ParentClickLinkMovementMethod.
        contentText.setText(TextFormatUtils.format(getContext(), content, 20, 0.5f, 16));
        if (content instanceof SpannableString) {
            contentText.setMovementMethod(ParentClickLinkMovementMethod.getInstance());
        }
    }

    private void updateNoRepeatText() {
        // The same formatting call as the message, except the last argument is 0 here and 16
        // there.
        noRepeatText.setText(TextFormatUtils.format(getContext(), noRepeatContent, 20, 0.5f, 0));
        if (noRepeatContent instanceof SpannableString) {
            noRepeatText.setMovementMethod(ParentClickLinkMovementMethod.getInstance());
        }
    }

    private void postContentUpdate() {
        // Deferred through the view's message queue, so the text is set after the current call
        // returns, not during it.
        contentText.post(this::updateContentText);
    }

    private void postNoRepeatUpdate() {
        noRepeatText.post(this::updateNoRepeatText);
    }

    /**
     * Shows at once with the default cancel text and no checkbox text. The confirm button starts
     * enabled.
     */
    public static BaseSettingWarningViewForTradeNotify create(String title, CharSequence content, String rightText, FragmentManager fragmentManager, Listener listener) {
        BaseSettingWarningViewForTradeNotify baseSettingWarningView = new BaseSettingWarningViewForTradeNotify();
        baseSettingWarningView.listener = listener;
        baseSettingWarningView.title = title;
        baseSettingWarningView.content = content;
        baseSettingWarningView.rbRightText = rightText;
        baseSettingWarningView.show(fragmentManager, BaseSettingWarningViewForTradeNotify.class.getSimpleName());
        return baseSettingWarningView;
    }

    public static BaseSettingWarningViewForTradeNotify createWithNoRepeatContent(String title, CharSequence content, String rightText, CharSequence noRepeatContent, FragmentManager fragmentManager, Listener listener) {
        BaseSettingWarningViewForTradeNotify baseSettingWarningView = new BaseSettingWarningViewForTradeNotify();
        baseSettingWarningView.listener = listener;
        baseSettingWarningView.title = title;
        baseSettingWarningView.content = content;
        baseSettingWarningView.rbRightText = rightText;
        baseSettingWarningView.noRepeatContent = noRepeatContent;
        baseSettingWarningView.show(fragmentManager, BaseSettingWarningViewForTradeNotify.class.getSimpleName());
        return baseSettingWarningView;
    }

    /**
     * The only factory that sets the cancel text and can require the checkbox before confirming.
     */
    public static BaseSettingWarningViewForTradeNotify createWithNoRepeatOptions(String title, CharSequence content, String cancelText, String rightText, CharSequence noRepeatContent,
                                                                                 boolean rightButtonNeedsCheck, FragmentManager fragmentManager, Listener listener) {
        BaseSettingWarningViewForTradeNotify baseSettingWarningView = new BaseSettingWarningViewForTradeNotify();
        baseSettingWarningView.listener = listener;
        baseSettingWarningView.title = title;
        baseSettingWarningView.content = content;
        baseSettingWarningView.cancelText = cancelText;
        baseSettingWarningView.rbRightText = rightText;
        baseSettingWarningView.noRepeatContent = noRepeatContent;
        baseSettingWarningView.rightButtonNeedsCheck = rightButtonNeedsCheck;
        baseSettingWarningView.show(fragmentManager, BaseSettingWarningViewForTradeNotify.class.getSimpleName());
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
        return R.layout.common_setting_warning_for_trade_notify;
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
        if (!TextUtils.isEmpty(content)) {
            // Posted, so the runnable runs after the LinkMovementMethod call below. For
            // SpannableString content, the ParentClickLinkMovementMethod set in the runnable is
            // the one that stays.
            postContentUpdate();
        }
        // Empty or null checkbox text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(noRepeatContent)) {
            postNoRepeatUpdate();
        }
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // Starts disabled only when a check is required, which matches updateRightButton for an
        // unchecked box.
        getRightBtn().setEnabled(!rightButtonNeedsCheck);
    }

    public void setTip(String tip) {
        // Only stores the text. It appears at the next checkbox change, not at once.
        tipText = tip;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches do not dismiss it, leaving that to the buttons.
        setCancelable(false);
        initView(view);
    }

    @Override
    protected void preInit() {
        setTitle(title);
        // Posts only when initView has already bound contentText. Otherwise initView posts the
        // update itself. If both run, the message is formatted and set twice.
        if (contentText != null && !TextUtils.isEmpty(content)) {
            postContentUpdate();
        }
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
