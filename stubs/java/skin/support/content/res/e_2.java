/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/** The short-named skin resource lookups the code calls. */
public final class e_2 {
    private e_2() {
    }

    /** A colour. */
    public static int g(Context context, int resId) {
        return SkinCompatResources.getColor(context, resId);
    }

    /** The resource id to use for a colour (callers hand it to setBackgroundResource). */
    public static int i(Context context, int resId) {
        return SkinCompatResources.getTargetResId(context, resId);
    }

    /** A colour state list. */
    public static ColorStateList k(Context context, int resId) {
        return SkinCompatResources.getColorStateList(context, resId);
    }

    /** A drawable. */
    public static Drawable l(Context context, int resId) {
        return SkinCompatResources.getDrawable(context, resId);
    }

    /** The resource id to use for a drawable or mipmap. */
    public static int m(Context context, int resId) {
        return SkinCompatResources.getTargetResId(context, resId);
    }
}
