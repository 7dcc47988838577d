package a5

/**
 * Posted (key "logout_account_event") when the member has logged out.
 */
class LogoutEvent
