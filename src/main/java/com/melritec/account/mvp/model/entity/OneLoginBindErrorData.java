package com.melritec.account.mvp.model.entity;

/**
 * Error data of a one-key binding that the server refused.
 */
public class OneLoginBindErrorData {
}
