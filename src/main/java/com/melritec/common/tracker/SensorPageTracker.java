package com.melritec.common.tracker;

/** A page that names itself and fills its properties for page-view analytics. */
public interface SensorPageTracker {
    void fillPageParams(SensorPageParams params);

    String getSensorPageName();
}
