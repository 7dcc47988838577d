package com.melritec.common.utils.biometric

import androidx.biometric.BiometricManager

/**
 * 生物识别认证配置
 */
data class BiometricAuthConfig @JvmOverloads constructor(
    val title: String,

    /**
     * 副标题
     */
    val subtitle: String? = null,

    /**
     * 描述
     */
    val description: String? = null,

    /**
     * 负面按钮文字（仅在非 DEVICE_CREDENTIAL 模式下生效）
     */
    val negativeButtonText: String? = null,

    /**
     * 是否需要确认
     */
    val confirmationRequired: Boolean = false,

    /**
     * 允许的认证器类型
     * 默认：BIOMETRIC_STRONG（纯净指纹/面容）
     */
    val allowedAuthenticators: Int = BiometricManager.Authenticators.BIOMETRIC_STRONG
)
