/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support.v4;

import android.content.Context;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatSupportable;

/** A plain NestedScrollView that takes part in skin changes. */
public class SkinNestedScrollView extends androidx.core.widget.NestedScrollView implements SkinCompatSupportable {
    public SkinNestedScrollView(Context context) {
        super(context);
    }

    public SkinNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
