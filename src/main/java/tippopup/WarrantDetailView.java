package tippopup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small tip bubble (a text in a popup window) shown beside a field. */
public class WarrantDetailView extends PopupWindow {
    public WarrantDetailView(Context context) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
