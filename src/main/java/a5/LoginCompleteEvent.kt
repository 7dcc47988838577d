package a5

/**
 * Posted (key "login_complete_event") once a login has finished; handled is set by the first
 * receiver that took care of what follows.
 */
class LoginCompleteEvent(@JvmField var handled: Boolean = false)
