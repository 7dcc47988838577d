package com.melritec.account.mvp.model.entity;

/**
 * Reply of the support manager query.
 */
public class SupportManagerInfo {
}
