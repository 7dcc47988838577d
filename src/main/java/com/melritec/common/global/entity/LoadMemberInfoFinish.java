package com.melritec.common.global.entity;

/** Posted when the Mine tab has read the member's info again. */
public class LoadMemberInfoFinish {
}
