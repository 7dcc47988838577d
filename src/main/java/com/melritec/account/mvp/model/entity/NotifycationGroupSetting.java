package com.melritec.account.mvp.model.entity;

/**
 * One push channel switch of the message user config.
 */
public class NotifycationGroupSetting {
}
