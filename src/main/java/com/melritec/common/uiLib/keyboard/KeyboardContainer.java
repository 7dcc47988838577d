package com.melritec.common.uiLib.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import global.longbridge.android.R;

/**
 * Holds the app's number keyboard (digits, ".", "00", delete, hide and done keys, from
 * res/xml/keyboard_number.xml). KeyboardManager adds it to the screen and handles its keys.
 */
public class KeyboardContainer extends FrameLayout {
    /** Which trade action keys (buy, sell, modify) answer; none by default. */
    public final ActionConfig actionConfig = new ActionConfig();
    private final NumberKeyboardView keyboardView;

    public KeyboardContainer(Context context) {
        this(context, null);
    }

    public KeyboardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyboardView = new NumberKeyboardView(context, attrs);
        keyboardView.setKeyboard(new Keyboard(context, getKeyboardXml()));
        keyboardView.setPreviewEnabled(false);
        addView(keyboardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected int getKeyboardXml() {
        return R.xml.keyboard_number;
    }

    public void setXml(int xml) {
        keyboardView.setKeyboard(new Keyboard(getContext(), xml));
    }

    public NumberKeyboardView getKeyboardView() {
        return keyboardView;
    }

    public void setOnKeyboardActionListener(KeyboardView.OnKeyboardActionListener listener) {
        keyboardView.setOnKeyboardActionListener(listener);
    }

    /** The keyboard view; its done key can be turned off. */
    public static class NumberKeyboardView extends KeyboardView {
        private boolean doneEnable = true;
        private String inputType = KeyboardManager.NUMBER_INPUT;

        public NumberKeyboardView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public boolean getDoneEnable() {
            return doneEnable;
        }

        public void setDoneEnable(boolean enable) {
            doneEnable = enable;
        }

        /** KeyboardManager.NUMBER_INPUT or PASSWORD_INPUT (the manager ignores "00" for passwords). */
        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public String getInputType() {
            return inputType;
        }
    }

    /** The trade action keys that are on. */
    public static class ActionConfig {
        private boolean buyEnabled;
        private boolean sellEnabled;
        private boolean modifyEnabled;

        public boolean isBuyEnabled() {
            return buyEnabled;
        }

        public boolean isSellEnabled() {
            return sellEnabled;
        }

        public boolean isModifyEnabled() {
            return modifyEnabled;
        }

        public void setEnabled(boolean buy, boolean sell, boolean modify) {
            buyEnabled = buy;
            sellEnabled = sell;
            modifyEnabled = modify;
        }
    }
}
