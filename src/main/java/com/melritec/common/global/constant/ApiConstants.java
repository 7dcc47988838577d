package com.melritec.common.global.constant;

import com.melritec.core.network.NetworkConfig;

/** The API base URL (the network setting's, read when this class loads). */
public final class ApiConstants {
    public static final String BASE_URL = NetworkConfig.getInstance().getBaseUrl();

    private ApiConstants() {
    }
}
