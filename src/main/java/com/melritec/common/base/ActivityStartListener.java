package com.melritec.common.base;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

/** Told each time one of the app's activities starts (see AppLifecycleWatcher.register). */
public interface ActivityStartListener {
    void onActivityStarted(@NotNull Activity activity);
}
