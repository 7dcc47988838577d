package com.melritec.core.network;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** A lifecycle observer told of its owner's create, destroy and every change. */
public interface Lifecycle extends LifecycleEventObserver {
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onLifecycleChanged(LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event);

    @Override
    default void onStateChanged(LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) onCreate(source);
        if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) onDestroy(source);
        onLifecycleChanged(source, event);
    }
}
