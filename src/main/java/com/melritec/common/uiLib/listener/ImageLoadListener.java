package com.melritec.common.uiLib.listener;

public interface ImageLoadListener {
}
