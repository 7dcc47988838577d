package com.melritec.account.mvp.model.entity;

/**
 * Reply of the member rights list.
 */
public class AccountRightInfo {
}
