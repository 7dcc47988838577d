package com.melritec.android.libui.scroll;

/** Shared horizontal scroll state of a list's rows (one per list, handed to its adapter). */
public class ScrollStateHolder {
}
