package com.melritec.common.utils;

public interface ChannelSelectCallback {
}
