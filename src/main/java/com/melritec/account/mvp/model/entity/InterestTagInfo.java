package com.melritec.account.mvp.model.entity;

/**
 * Reply of the interest tag list.
 */
public class InterestTagInfo {
}
