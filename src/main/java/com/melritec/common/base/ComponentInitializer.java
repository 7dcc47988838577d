/*
 * Declares a single no-argument setupComponent hook with no result.
 */
package com.melritec.common.base;

/**
 * 初始化器接口，定义了组件初始化的通用方法。
 */
public interface ComponentInitializer {

    void setupComponent();
}
