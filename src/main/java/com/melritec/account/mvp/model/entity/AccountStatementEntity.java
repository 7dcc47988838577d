package com.melritec.account.mvp.model.entity;

/**
 * Reply of the statement notices query.
 */
public class AccountStatementEntity {
}
