package com.melritec.account.mvp.model.entity;

/**
 * Reply of /v1/member/get_agreement_alert.
 */
public class AgreementInfo {
}
