package com.melritec.android.libui.charting.components;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): a part of
 * a chart (its description, its legend) that can be turned off. Only what the callers use.
 */
public class ComponentBase {
    private boolean enabled = true;

    /** Turns the part on or off. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
