package com.melritec.common.uiLib.listener;

/** Told which share action (platform or "Save") the user picked in a share dialog. */
public interface ShareActionListener {
    void onShareAction(String action);
}
