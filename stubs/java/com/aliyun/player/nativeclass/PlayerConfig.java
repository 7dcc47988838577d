// Stand-in for the Aliyun player SDK (no registry serves it): the player's buffering settings (milliseconds).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    /** Longest delay behind the live edge before the player catches up. */
    public int mMaxDelayTime = 5000;
    /** Buffered time needed before playback starts. */
    public int mStartBufferDuration = 500;
}
