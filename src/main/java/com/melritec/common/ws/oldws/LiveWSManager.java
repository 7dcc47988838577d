package com.melritec.common.ws.oldws;

import com.melritec.core.network.NetworkConfig;

/** The live rooms' socket, on the API host's /ws/live. */
public final class LiveWSManager extends BaseLiveWSManager {
    private static final LiveWSManager INSTANCE = new LiveWSManager();

    private LiveWSManager() {
    }

    public static LiveWSManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getUrl() {
        return NetworkConfig.getInstance().getBaseUrl().replaceFirst("^http", "ws") + "/ws/live";
    }
}
