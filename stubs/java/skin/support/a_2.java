/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support;

import observe.SkinChangeObservable;

/** The skin manager under its short name: the current skin and its observers. */
public final class a_2 extends SkinChangeObservable {
    private static final a_2 INSTANCE = new a_2();
    private a_2() {
    }

    public static a_2 s() {
        return INSTANCE;
    }

    /** The current skin's name: "" for the default (and only) skin. */
    public String p() {
        return "";
    }

    /** True while the night skin is on; this build has the default skin only. */
    public boolean C() {
        return false;
    }
}
