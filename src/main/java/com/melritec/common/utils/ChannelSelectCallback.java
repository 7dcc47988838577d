package com.melritec.common.utils;

/** Told whether the chosen account channel still needs a trade-token check. */
public interface ChannelSelectCallback {
    void onTokenChecked(boolean needCheckToken);
}
