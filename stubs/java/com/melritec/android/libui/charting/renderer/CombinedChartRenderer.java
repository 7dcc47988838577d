package com.melritec.android.libui.charting.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): draws a
 * combined chart through one renderer per kind of data. Only what the callers use.
 */
public class CombinedChartRenderer extends DataRenderer {
    protected final List<DataRenderer> subRenderers = new ArrayList<>();

    public List<DataRenderer> getSubRenderers() {
        return subRenderers;
    }
}
