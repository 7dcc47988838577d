/*
 * Defines the errors passed to BiometricAuthCallback.onError, each tagged with a
 * BiometricErrorType. describe turns them into user text: it prefers the carried message and falls
 * back to a string resource when that is empty, with an empty FatalError message falling back to
 * the unavailable-error text.
 */
package com.melritec.common.utils.biometric

import android.content.Context
import com.melritec.common.R

/**
 * 生物识别认证错误类型
 */
sealed class BiometricError(val errorType: BiometricErrorType) {

    /**
     * 设备不可用（不支持、未录入、硬件故障）
     */
    object UnavailableError : BiometricError(BiometricErrorType.UNAVAILABLE)

    /**
     * 锁定类错误（ERROR_LOCKOUT / ERROR_LOCKOUT_PERMANENT）
     * @param systemMessage 系统返回的原始错误信息，可能为空
     */
    data class LockedOutError(val systemMessage: String = "") : BiometricError(BiometricErrorType.LOCKED_OUT) {
        /**
         * Replaces the generated data-class text, giving for example LockedOut(systemMessage=) for
         * an empty message.
         */
        override fun toString(): String = "LockedOut(systemMessage=$systemMessage)"
    }

    /**
     * 其他致命错误
     */
    data class FatalError(val code: Int, val message: String) : BiometricError(BiometricErrorType.FATAL) {
        override fun toString(): String = "Fatal(code=$code, message=$message)"
    }

    /**
     * 将 BiometricError 映射为面向用户的可读消息
     */
    fun describe(context: Context): String = when (this) {
        is UnavailableError -> context.getString(R.string.common_biometric_unavailable_error)
        is LockedOutError -> systemMessage.ifEmpty { context.getString(R.string.common_biometric_locked_out_error) }
        is FatalError -> message.ifEmpty { context.getString(R.string.common_biometric_unavailable_error) }
    }

    /**
     * errorType lets callers branch on the category without matching on the sealed subclasses.
     */
    enum class BiometricErrorType {
        UNAVAILABLE,
        LOCKED_OUT,
        FATAL
    }
}
