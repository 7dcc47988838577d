package com.melritec.core.multilingual;

import prefs.SharedPrefs;

/**
 * The language the user picked: 0 follow the system, 1 English, 2 Simplified Chinese, 3 Korean,
 * 4 Traditional Chinese (Hong Kong), 5 Malay, 6 Thai.
 */
public final class LanguageStore {
    private static final String KEY = "app_language";

    private LanguageStore() {
    }

    public static int getSavedLanguage() {
        return SharedPrefs.getInt(KEY, 0);
    }

    public static void saveLanguage(int language) {
        SharedPrefs.putInt(KEY, language);
    }
}
