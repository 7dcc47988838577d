package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** A vendor's group of menu entries (by group key), each entry shown only when its feature flag is on. */
public class MenuGroup implements Serializable {
    public String groupKey;
    public String nameStr;
    public List<Entry> entries;

    public static class Entry implements Serializable {
        public boolean featureFlag;
        public String type;
        public String trackName;
    }
}
