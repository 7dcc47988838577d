package com.melritec.common.global.entity;

import java.io.Serializable;

/**
 * A community medal: shown on a member's badge wall and, when worn, next to the member's name.
 */
public class BadgeItem implements Serializable {
    public String id;
    public String name;
    public String icon;
    public String description;
    public boolean obtained;
}
