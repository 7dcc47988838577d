package com.melritec.account.mvp.model.entity;

/**
 * One message group of the inbox summary.
 */
public class NotificationGroup {
}
