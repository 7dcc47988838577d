package com.melritec.common.global.entity;

/** Asks the article page to show its reading settings panel. */
public class ShowNewsDetailSettingPanelEvent {
}
