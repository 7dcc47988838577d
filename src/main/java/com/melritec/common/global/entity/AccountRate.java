package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The exchange rates that apply to an account. */
public class AccountRate implements Serializable {
    public List<Rate> am_rate;

    public List<Rate> getAmRate() {
        return am_rate;
    }
}
