package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** A titled group of filter labels, from the remote config. */
public class CommonFilterGroup implements Serializable {
    public String title;
    public List<SimpleLabel> items;
}
