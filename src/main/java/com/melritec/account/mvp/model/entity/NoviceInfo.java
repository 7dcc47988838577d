package com.melritec.account.mvp.model.entity;

/**
 * Reply of /v1/novice_guide/check_is_novice.
 */
public class NoviceInfo {
    public boolean is_novice;

    public boolean isIs_novice() {
        return is_novice;
    }
}
