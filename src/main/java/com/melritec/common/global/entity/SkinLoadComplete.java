package com.melritec.common.global.entity;

/** Posted when a skin (day / night) has been loaded and applied. */
public class SkinLoadComplete {
}
