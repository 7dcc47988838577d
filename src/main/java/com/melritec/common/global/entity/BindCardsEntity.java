package com.melritec.common.global.entity;

import java.io.Serializable;

public class BindCardsEntity implements Serializable {
    public static class BindCard implements Serializable {
    }
}
