package com.melritec.account.mvp.model.entity;
/**
 * One verification kind of a member level.
 */
public class VerifyInfo {
    public String kind;
    public String verify_name;
}
