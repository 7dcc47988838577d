package com.melritec.common.global.entity;

import java.io.Serializable;

/** The community settings of the remote config (kept as sent). */
public class SocialConfig implements Serializable {
}
