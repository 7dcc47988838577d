package com.melritec.account.mvp.model.entity.re;

/**
 * Reply of the price alert configuration queries.
 */
public class RePriceNotifyConfigList {
}
