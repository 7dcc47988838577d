package com.melritec.account.mvp.model.entity;

/**
 * Reply of the bound third-party accounts list.
 */
public class ThirdList {
}
