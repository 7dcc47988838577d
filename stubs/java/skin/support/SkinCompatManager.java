/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support;

import observe.SkinChangeObservable;

/** The skin manager: the current skin and its observers. */
public final class SkinCompatManager extends SkinChangeObservable {
    private static final SkinCompatManager INSTANCE = new SkinCompatManager();
    private SkinCompatManager() {
    }

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    /** The current skin's name: "" for the default (and only) skin. */
    public String getCurSkinName() {
        return "";
    }

    /** True while the night skin is on; this build has the default skin only. */
    public boolean isNightSkin() {
        return false;
    }
}
