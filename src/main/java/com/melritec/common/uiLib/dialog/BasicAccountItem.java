package com.melritec.common.uiLib.dialog;

import java.io.Serializable;
import java.util.Objects;

/** A capital account as the account pickers list it: its channel and account id (equal when both are). */
public class BasicAccountItem implements Serializable {
    private String accountChannel;
    private String aaid;

    public BasicAccountItem() {
    }

    public BasicAccountItem(String accountChannel, String aaid) {
        this.accountChannel = accountChannel;
        this.aaid = aaid;
    }

    public String getAccountChannel() {
        return accountChannel;
    }

    public String getAaid() {
        return aaid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BasicAccountItem && Objects.equals(accountChannel, ((BasicAccountItem) o).accountChannel)
                && Objects.equals(aaid, ((BasicAccountItem) o).aaid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountChannel, aaid);
    }
}
