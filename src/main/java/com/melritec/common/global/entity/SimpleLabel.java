package com.melritec.common.global.entity;

import java.io.Serializable;

/** A key and its display name, from the remote config. */
public class SimpleLabel implements Serializable {
    public String key;
    public String name;
}
