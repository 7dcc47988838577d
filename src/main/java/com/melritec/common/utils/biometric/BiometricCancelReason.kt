package com.melritec.common.utils.biometric

/**
 * 用户取消原因
 */
enum class BiometricCancelReason {
    /**
     * 点击负面按钮
     */
    NEGATIVE_BUTTON,

    /**
     * 其他用户主动取消
     */
    USER_CANCELED,

    /**
     * 界面被系统中断
     */
    INTERRUPTED
}
