/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support.constraint;

import android.content.Context;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatSupportable;

/** A plain ConstraintLayout that takes part in skin changes. */
public class SkinCompatConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout implements SkinCompatSupportable {
    public SkinCompatConstraintLayout(Context context) {
        super(context);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
