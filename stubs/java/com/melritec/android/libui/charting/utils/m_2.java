package com.melritec.android.libui.charting.utils;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): the view
 * port under the name the pie chart's code calls. Only what the callers use.
 */
public class m_2 extends ViewPortHandler {
}
