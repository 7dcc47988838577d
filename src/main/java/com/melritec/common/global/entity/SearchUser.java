package com.melritec.common.global.entity;

import java.util.List;

/** A member found by the global search; badges are the ones the search shows (copied to wear_badges). */
public class SearchUser extends User {
    public String id;
    public List<BadgeItem> badges;
}
