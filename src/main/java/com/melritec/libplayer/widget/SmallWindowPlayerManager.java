package com.melritec.libplayer.widget;

/** The floating small-window player that keeps a live playing over other pages. */
public final class SmallWindowPlayerManager {
    private static final SmallWindowPlayerManager INSTANCE = new SmallWindowPlayerManager();
    private boolean showing;

    private SmallWindowPlayerManager() {
    }

    public static SmallWindowPlayerManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
