/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support.app;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import skin.support.widget.SkinCompatSupportable;

/** The skin views of one context. */
public final class SkinCompatDelegate {
    private final List<WeakReference<SkinCompatSupportable>> helpers = new CopyOnWriteArrayList<>();

    /** The context's skin views. */
    public List<WeakReference<SkinCompatSupportable>> getSkinHelpers() {
        return helpers;
    }
}
