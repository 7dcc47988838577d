package com.melritec.android.mdtrade.export.entity;

import java.io.Serializable;

/** The extended-hours price of an option (its last done outside the regular session). */
public class OptionExtendPrice implements Serializable {
    public String last_done;

    public OptionExtendPrice(String lastDone) {
        this.last_done = lastDone;
    }

    public String getLast_done() {
        return last_done;
    }

    public void setLast_done(String lastDone) {
        this.last_done = lastDone;
    }
}
