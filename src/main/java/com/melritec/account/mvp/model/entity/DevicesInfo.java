package com.melritec.account.mvp.model.entity;

/**
 * One device the member has signed in on.
 */
public class DevicesInfo {
    public String id;
    public String os;
    public String last_login_at;
    public boolean current;
}
