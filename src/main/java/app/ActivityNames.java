package app;

/** Simple names of activities that code refers to by name. */
public final class ActivityNames {
    public static final String MAIN = "MainActivity";

    private ActivityNames() {
    }

    /** Where dialogs go that were built while a screen that takes none was on top: the main screen. */
    public static String getFallbackActivityName() {
        return MAIN;
    }
}
