package com.melritec.common.global.entity;

import java.io.Serializable;

public class SocialAdPopup implements Serializable {
    public String id;
    public String type;
}
