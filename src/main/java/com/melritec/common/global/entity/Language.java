package com.melritec.common.global.entity;

import java.io.Serializable;

/** A translation locale offered by the remote config. */
public class Language implements Serializable {
    public String code;
    public String name;
}
