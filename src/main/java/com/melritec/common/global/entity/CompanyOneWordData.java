package com.melritec.common.global.entity;

import java.io.Serializable;

public class CompanyOneWordData implements Serializable {
    public String counter_id;
}
