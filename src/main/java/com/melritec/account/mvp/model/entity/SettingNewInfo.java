package com.melritec.account.mvp.model.entity;

/**
 * Reply of the member setting query.
 */
public class SettingNewInfo {
}
