package com.melritec.account

/**
 * The new member's guide after the first sign-in: pending until the guide has been shown, done
 * once it has (kept in AccountSettings).
 */
object OnboardingState {
    private const val KEY_PENDING = "onboarding_pending"

    fun isPending(): Boolean = AccountSettings.getInstance().getBoolean(KEY_PENDING, false) && !isDone()

    fun isDone(): Boolean = AccountSettings.getInstance().isNewbieGuideShown()

    fun setPending(pending: Boolean) = AccountSettings.getInstance().putBoolean(KEY_PENDING, pending)
}
