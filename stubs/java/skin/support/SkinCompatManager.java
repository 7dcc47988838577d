/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support;

/** The skin manager; its instance is the one of a_2. */
public final class SkinCompatManager {
    private SkinCompatManager() {
    }

    public static a_2 s() {
        return a_2.s();
    }
}
