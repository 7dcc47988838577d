package com.melritec.common.global.entity;

/** Posted when the article page switches between its read and web modes. */
public class ChangeModeEvent {
}
