/*
 * Receives authentication outcomes; only onFailedAttempt has a default body, a no-op, so
 * overriding it is optional.
 */
package com.melritec.common.utils.biometric

abstract class BiometricAuthCallback {

    abstract fun onSuccess()

    open fun onFailedAttempt() = Unit

    abstract fun onError(error: BiometricError)

    abstract fun onCancel(reason: BiometricCancelReason)
}
