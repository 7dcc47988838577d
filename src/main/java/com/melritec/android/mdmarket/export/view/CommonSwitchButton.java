package com.melritec.android.mdmarket.export.view;

/**
 * A two-way switch; its listeners are told which side was picked.
 */
public class CommonSwitchButton {

    /**
     * For a switch between a first and a second page.
     */
    public interface OnSwitchSelectListener {
        void onFirstSelected();

        void onSecondSelected();
    }

    /**
     * For a switch between an up and a down direction.
     */
    public interface SwitchSelectListener {
        void onSwitchUp();

        void onSwitchDown();
    }
}
