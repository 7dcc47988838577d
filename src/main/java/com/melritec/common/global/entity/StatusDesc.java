package com.melritec.common.global.entity;

import java.io.Serializable;

/** A quote's status text (e.g. why trading is halted), as the quote API nests it. */
public class StatusDesc implements Serializable {
    public String status_desc;

    public String getStatus_desc() {
        return status_desc;
    }
}
