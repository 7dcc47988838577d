package com.melritec.account.mvp.model.entity;

/**
 * Reply of the statement language query.
 */
public class StatementLangWrapper {
}
