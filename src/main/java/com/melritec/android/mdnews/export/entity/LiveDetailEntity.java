package com.melritec.android.mdnews.export.entity;

import java.io.Serializable;

/**
 * A live's detail as the live detail API returns it beside the live itself ("detail"): the page keeps it and hands
 * it on (small window, reopening from data) as it came.
 */
public class LiveDetailEntity implements Serializable {
}
