package com.melritec.core.network;

/** The network setting read by the Rust engine path: whether requests wait while it is blocked. */
public final class RustNetworkConfig {
    private static volatile boolean blockRequestEnabled;

    private RustNetworkConfig() {
    }

    public static void setBlockRequestEnabled(boolean enabled) {
        blockRequestEnabled = enabled;
    }

    public static boolean isBlockRequestEnabled() {
        return blockRequestEnabled;
    }
}
