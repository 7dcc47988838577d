package com.melritec.account.mvp.model.entity;

/**
 * Reply of the promotion message setting.
 */
public class MsgNeedSettingBean {
}
