package com.melritec.android.mdmarket.export.entity;

/**
 * One row of a popup choice list: the shown text, the value it stands for, whether it is the
 * current choice and, for order types, the trade direction it belongs to.
 */
public class PopupListItemBean2<T> {

    private final String displayStr;
    private final T value;
    private boolean checked;
    private String direction;
    /**
     * Shows an arrow after the text, for a row that opens a further choice.
     */
    public boolean showArrow;

    public PopupListItemBean2(String displayStr, T value, boolean checked) {
        this.displayStr = displayStr;
        this.value = value;
        this.checked = checked;
    }

    public PopupListItemBean2(String displayStr, T value, boolean checked, String direction) {
        this(displayStr, value, checked);
        this.direction = direction;
    }

    public String getDisplayStr() {
        return displayStr;
    }

    public T getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDirection() {
        return direction;
    }
}
