package com.melritec.common.uiLib.keyboard;

import android.widget.EditText;

/** Told of the app keyboard's events; each is optional. */
public interface KeyboardListener {
    default void onTouchEditText(EditText editText) {
    }

    default void onShow() {
    }

    default void onHide(String text) {
    }

    default void onPackUp() {
    }

    default void onDone(String text) {
    }

    default void onBuy() {
    }

    default void onSell() {
    }

    default void onModify() {
    }
}
