package com.melritec.common.global.entity;

/** Posted when the Mine tab has read the member's social profile (counts, badges) again. */
public class LoadSocialProfileFinish {
}
