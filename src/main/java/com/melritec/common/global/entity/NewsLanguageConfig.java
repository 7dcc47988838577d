package com.melritec.common.global.entity;

import java.io.Serializable;

/** The news language settings: whether news translation is offered. */
public class NewsLanguageConfig implements Serializable {
    public boolean transfer_open;

    public boolean isTransferOpen() {
        return transfer_open;
    }
}
