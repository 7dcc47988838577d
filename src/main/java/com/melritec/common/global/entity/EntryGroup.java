package com.melritec.common.global.entity;

import java.io.Serializable;

public class EntryGroup implements Serializable {
    public static class EntryMenu implements Serializable {
    }
}
