package com.melritec.core.multilingual;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's display language: the saved choice (see {@link LanguageStore}) or, when it follows the
 * system, the system locale mapped to one of en, zh-CN, zh-HK, ko, ms, th.
 */
public final class LanguageUtils {
    private static final String[] TAGS = {null, "en", "zh-CN", "ko", "zh-HK", "ms", "th"};
    private static final Map<Object, Runnable> listeners = new LinkedHashMap<>();

    private LanguageUtils() {
    }

    /** The language tag in use, e.g. "en" or "zh-HK". */
    public static String getLanguage() {
        int saved = LanguageStore.getSavedLanguage();
        if (saved > 0 && saved < TAGS.length) {
            return TAGS[saved];
        }
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        String lang = locale.getLanguage();
        if ("zh".equals(lang)) {
            String country = locale.getCountry();
            boolean traditional = "Hant".equals(locale.getScript()) || "HK".equals(country) || "TW".equals(country) || "MO".equals(country);
            return traditional ? "zh-HK" : "zh-CN";
        }
        for (String tag : TAGS) {
            if (lang.equals(tag)) {
                return tag;
            }
        }
        return "en";
    }

    public static String getCurrentLanguage() {
        return getLanguage();
    }

    public static String getLanguageTag() {
        return getLanguage();
    }

    public static String getLanguageKey() {
        return getLanguage();
    }

    public static String getPreferLanguage() {
        return getLanguage();
    }

    public static String getAcceptLanguage() {
        return getLanguage();
    }

    public static Locale getLocale() {
        return Locale.forLanguageTag(getLanguage());
    }

    public static boolean isEnglish() {
        return "en".equals(getLanguage());
    }

    public static boolean isChinese() {
        return getLanguage().startsWith("zh");
    }

    public static boolean isChineseLocale() {
        return isChinese();
    }

    public static boolean isSimplifiedChinese() {
        return "zh-CN".equals(getLanguage());
    }

    public static boolean isTraditionalChinese() {
        return "zh-HK".equals(getLanguage());
    }

    public static boolean isTraditional() {
        return isTraditionalChinese();
    }

    /** Languages that separate words with spaces, i.e. all but Chinese. */
    public static boolean isSpaceSeparated() {
        return !isChinese();
    }

    public static boolean needsSpace() {
        return isSpaceSeparated();
    }

    /** Languages whose labels run longer than Chinese ones. */
    public static boolean isLongTextLanguage() {
        return !isChinese();
    }

    public static boolean isRtl() {
        return false;
    }

    public static boolean isPrepareEnabled() {
        return true;
    }

    public static boolean isKoreanSupported() {
        return true;
    }

    public static boolean isMalaySupported() {
        return true;
    }

    public static boolean isThaiSupported() {
        return true;
    }

    /** Saves the language, applies it to the app's resources and tells the registered listeners. */
    public static void setLanguage(Context context, int language) {
        LanguageStore.saveLanguage(language);
        Locale locale = getLocale();
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        for (Runnable listener : listeners.values().toArray(new Runnable[0])) {
            listener.run();
        }
    }

    /** Runs listener after each language change, until the owner unregisters. */
    public static void register(Object owner, Runnable listener) {
        listeners.put(owner, listener);
    }

    public static void unregister(Object owner) {
        listeners.remove(owner);
    }
}
