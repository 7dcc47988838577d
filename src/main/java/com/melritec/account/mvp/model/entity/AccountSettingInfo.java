package com.melritec.account.mvp.model.entity;

/**
 * Reply of the account setting query.
 */
public class AccountSettingInfo {
}
