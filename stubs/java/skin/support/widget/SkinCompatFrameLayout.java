/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A plain FrameLayout that takes part in skin changes. */
public class SkinCompatFrameLayout extends android.widget.FrameLayout implements SkinCompatSupportable {
    public SkinCompatFrameLayout(Context context) {
        super(context);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
