package com.melritec.common.global.entity;

import java.io.Serializable;

/** A preset avatar the member can pick: value is what the profile stores for it. */
public class ChangQiaoAvatar implements Serializable {
    public String value;
}
