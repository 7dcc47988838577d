package com.melritec.common.uiLib.dialog;

/** An option of a {@link FilterChoice}: its label, the value it filters by, and whether it is picked. */
public interface FilterOption {
    String name();

    String value();

    boolean isSelected();

    void setSelected(boolean selected);
}
