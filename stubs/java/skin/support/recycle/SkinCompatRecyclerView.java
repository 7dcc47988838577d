/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support.recycle;

import android.content.Context;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatSupportable;

/** A plain RecyclerView that takes part in skin changes. */
public class SkinCompatRecyclerView extends androidx.recyclerview.widget.RecyclerView implements SkinCompatSupportable {
    public SkinCompatRecyclerView(Context context) {
        super(context);
    }

    public SkinCompatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
