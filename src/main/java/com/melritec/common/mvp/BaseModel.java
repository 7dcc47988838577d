package com.melritec.common.mvp;

/** Marker of an MVP model. */
public interface BaseModel {
}
