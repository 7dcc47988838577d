package com.melritec.account.mvp.model.entity;

/**
 * Reply of /v1/member/mine/tasks (read by the Mine tab).
 */
public class AccountMineTaskInfo {
}
