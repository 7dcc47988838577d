package com.melritec.account.mvp.model.entity;

/**
 * Reply of the IP region lookup.
 */
public class ParseIPInfo {
}
