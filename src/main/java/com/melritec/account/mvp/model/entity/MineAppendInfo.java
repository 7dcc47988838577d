package com.melritec.account.mvp.model.entity;

/**
 * Reply of the Mine tab's appended entries.
 */
public class MineAppendInfo {
}
