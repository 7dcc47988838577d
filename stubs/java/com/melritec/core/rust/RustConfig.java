// Plain stand-in for the native Rust engine's host interface (no registry serves the engine): what the engine
// asks the app for (environment, headers, device info, a key-value store).
package com.melritec.core.rust;

import java.util.HashMap;

import uniffi.engine.Env;

public interface RustConfig {
    boolean isDebugMode();

    String getEventLogUrl();

    HashMap<String, Boolean> getFeatureFlags();

    Env getEnv();

    String get(String key);

    HashMap<String, String> getDeviceInfo();

    HashMap<String, String> getAuthHeaders(String platform);

    HashMap<String, String> getDefaultHeaders();

    void remove(String key);

    void set(String key, String value);
}
