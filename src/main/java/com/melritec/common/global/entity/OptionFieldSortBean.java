package com.melritec.common.global.entity;

import java.io.Serializable;

/** One column of the option chain: its place, whether it is shown, its field type (CommonConst.OptionKeyTypes) and key; a disabled column is left out of the saved list. */
public class OptionFieldSortBean implements Serializable {
    public int sort;
    public boolean show;
    public int type;
    public String key;
    public boolean enable = true;

    public OptionFieldSortBean() {
    }

    public OptionFieldSortBean(int sort, boolean show, int type, String key) {
        this.sort = sort;
        this.show = show;
        this.type = type;
        this.key = key;
    }

    public boolean isShow() {
        return show;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
