/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A plain View that takes part in skin changes. */
public class SkinCompatView extends android.view.View implements SkinCompatSupportable {
    public SkinCompatView(Context context) {
        super(context);
    }

    public SkinCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }

    /** Re-applies the skin of the given name (this build has one skin). */
    public void applySkin(String skinName) {
        applySkin();
    }
}
