package com.melritec.account.mvp.model.entity;

/**
 * Reply of the Alipay authorisation code query.
 */
public class AlipayCode {
}
