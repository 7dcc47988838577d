package event

/**
 * Posted when the app's language has changed (language: its new tag).
 */
class LanguageChangeEvent(val language: String)
