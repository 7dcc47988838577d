package com.melritec.common.global.entity;

import java.io.Serializable;

/** An institution found by the global search: its id and title, and the member profile it tracks. */
public class SearchInstitution implements Serializable {
    public String id;
    public String title;
    public User user;
}
