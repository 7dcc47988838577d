package com.melritec.common.mvvm;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/** Hands out the view-model provider of an activity (a ViewModelStoreOwner), under each name callers use. */
public final class ModelManager {
    private static final ModelManager INSTANCE = new ModelManager();

    private ModelManager() {
    }

    public static ModelManager getInstance() {
        return INSTANCE;
    }

    public ViewModelProvider getProvider(Activity activity) {
        return new ViewModelProvider((ViewModelStoreOwner) activity);
    }

    public ViewModelProvider of(Activity activity) {
        return getProvider(activity);
    }

    public ViewModelProvider getViewModelProvider(Activity activity) {
        return getProvider(activity);
    }
}
