/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support.app;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/** The per-context skin delegates. */
public final class SkinActivityLifecycle {
    private static final SkinActivityLifecycle INSTANCE = new SkinActivityLifecycle();
    private final Map<Context, SkinCompatDelegate> delegates = new WeakHashMap<>();

    public static SkinActivityLifecycle getInstance() {
        return INSTANCE;
    }

    /** The delegate of a context, made on first use; null for no context. */
    public synchronized SkinCompatDelegate getSkinDelegate(Context context) {
        if (context == null) {
            return null;
        }
        SkinCompatDelegate delegate = delegates.get(context);
        if (delegate == null) {
            delegate = new SkinCompatDelegate();
            delegates.put(context, delegate);
        }
        return delegate;
    }
}
