package com.melritec.common.mvp;

/** Marker of an MVP view. */
public interface BaseView {
}
