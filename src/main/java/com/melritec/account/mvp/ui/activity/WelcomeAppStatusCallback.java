package com.melritec.account.mvp.ui.activity;

import com.melritec.account.utils.DeviceStateUtils;
import com.melritec.common.manager.AppLifecycleWatcher;

import java.lang.ref.WeakReference;

/** While the sign-in page is open, checks the device again each time the app comes back to the front. */
class WelcomeAppStatusCallback implements AppLifecycleWatcher.Listener {
    private final WeakReference<WelcomeActivity> activity;

    WelcomeAppStatusCallback(WelcomeActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onForeground() {
        WelcomeActivity welcome = activity.get();
        if (welcome != null && !welcome.isFinishing()) {
            DeviceStateUtils.check(welcome);
        }
    }

    @Override
    public void onBackground() {
    }
}
