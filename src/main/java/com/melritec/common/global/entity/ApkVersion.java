package com.melritec.common.global.entity;

import java.io.Serializable;

/** The newest build the server offers: its version, whether it is forced, and how often (seconds) to offer it again. */
public class ApkVersion implements Serializable {
    public String version_name;
    public int version_code;
    public boolean force;
    public boolean show_upgrade_dialog;
    public String alert_frequency;

    public boolean isForce() {
        return force;
    }

    public boolean isShowUpgradeDialog() {
        return show_upgrade_dialog;
    }

    public String getAlertFrequency() {
        return alert_frequency;
    }

    public int getVersion_code() {
        return version_code;
    }
}
