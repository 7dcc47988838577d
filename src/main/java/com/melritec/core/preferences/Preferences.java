package com.melritec.core.preferences;

/** A preference file by name; the no-argument form is the app's shared store. */
public class Preferences extends PreferenceStore {
    public Preferences() {
        super();
    }

    public Preferences(String name) {
        super(name);
    }
}
