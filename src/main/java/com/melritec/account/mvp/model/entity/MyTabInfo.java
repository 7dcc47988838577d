package com.melritec.account.mvp.model.entity;

/**
 * Reply of the Mine tab layout query.
 */
public class MyTabInfo {
}
