package com.melritec.common.tracker;

/** A page that names itself for page-view analytics. */
public interface SensorPageTrackable {
    String getSensorPageName();
}
