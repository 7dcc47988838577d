package com.melritec.common.tracker;

/** The properties of one page view. */
public class SensorPageParams {
    public String pageName;
}
