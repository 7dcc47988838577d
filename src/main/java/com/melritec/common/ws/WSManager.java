package com.melritec.common.ws;

/**
 * The app's general socket (live rooms and the like; see oldws.LiveWSManager, which holds the
 * connection). Like WSQuoteManager it has one transport in this build, so switching the strategy
 * after an account change has nothing to pick.
 */
public final class WSManager {
    private static final WSManager INSTANCE = new WSManager();

    private WSManager() {
    }

    public static WSManager getInstance() {
        return INSTANCE;
    }

    /** Picks the transport again (after an account change); with one transport there is nothing to switch. */
    public void switchStrategy() {
    }
}
