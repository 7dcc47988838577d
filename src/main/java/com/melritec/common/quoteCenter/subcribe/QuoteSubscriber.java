package com.melritec.common.quoteCenter.subcribe;

import androidx.lifecycle.LifecycleOwner;

/**
 * Gets the quote pushes of the counters it is subscribed to. accept tells which push commands it takes
 * (102 quote detail, 103 quote list, 104 depth, 105 broker list, 106 option price); with a lifecycle owner it is
 * unsubscribed when the owner is destroyed.
 */
public interface QuoteSubscriber<T> {
    void onReceiveData(T data);

    /** The context of the view that subscribed, where there is one. */
    default android.content.Context getSubscriberContext() {
        return null;
    }

    default boolean accept(int cmdCode) {
        return true;
    }

    default void onSubscribe() {
    }

    default void onUnSubscribe() {
    }

    default LifecycleOwner getLifecycleOwner() {
        return null;
    }
}
