package com.melritec.common.global.entity;

import java.io.Serializable;

/** An account the member holds at another broker, shown beside the capital accounts. */
public class ExternalAccountItem implements Serializable {
    public String aaid;
    public String name;
    public CapitalAccountItem.Org org;
}
