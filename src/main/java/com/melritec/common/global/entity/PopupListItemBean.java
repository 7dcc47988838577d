package com.melritec.common.global.entity;

/** One row of a popup choice list: its text, the number it stands for, whether it is chosen, and the key its choice is saved under. */
public class PopupListItemBean {
    private final String displayStr;
    private final int value;
    private boolean checked;
    public String saveKey;

    public PopupListItemBean(String displayStr, int value, boolean checked) {
        this.displayStr = displayStr;
        this.value = value;
        this.checked = checked;
    }

    public PopupListItemBean(String displayStr, int value, boolean checked, String saveKey) {
        this(displayStr, value, checked);
        this.saveKey = saveKey;
    }

    public String getDisplayStr() {
        return displayStr;
    }

    public int getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
