package global.longbridge.libpierui.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup placed relative to an anchor view. Vertical position: 0 centre, 1 above, 2 below,
 * 3 top edges aligned, 4 bottom edges aligned; horizontal: 0 centre, 1 to the left, 2 to the
 * right, 3 left edges aligned, 4 right edges aligned. x and y move it further.
 */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public RelativePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y) {
        showOnAnchor(anchor, vertPos, horizPos, x, y, true);
    }

    /** With fitInScreen the popup is kept inside the screen. */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        content.measure(makeSpec(getWidth()), makeSpec(getHeight()));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int left = loc[0];
        int top = loc[1];
        int px;
        switch (horizPos) {
            case 1: px = left - w; break;
            case 2: px = left + anchor.getWidth(); break;
            case 3: px = left; break;
            case 4: px = left + anchor.getWidth() - w; break;
            default: px = left + (anchor.getWidth() - w) / 2;
        }
        int py;
        switch (vertPos) {
            case 1: py = top - h; break;
            case 2: py = top + anchor.getHeight(); break;
            case 3: py = top; break;
            case 4: py = top + anchor.getHeight() - h; break;
            default: py = top + (anchor.getHeight() - h) / 2;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, px + x, py + y);
    }

    private static int makeSpec(int size) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
