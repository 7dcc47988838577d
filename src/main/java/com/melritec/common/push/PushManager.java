package com.melritec.common.push;

/**
 * Stand-in for the push SDKs (not part of this build): nothing is bound to a push service, so
 * unbinding has nothing to wait for and goes straight on.
 */
public final class PushManager {
    private PushManager() {
    }

    /** Unbinds the device from push of the given kind, then runs next. */
    public static void unbind(int type, Runnable next) {
        if (next != null) {
            next.run();
        }
    }
}
