package textstyle;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.melritec.common.utils.FontUtils;

import prefs.SharedPrefs;

/** Shared text styles of titles, names and codes. */
public final class ViewTextHelper {
    private ViewTextHelper() {
    }

    /** The title style: the view's font in bold. */
    public static void applyTextStyle(TextView view) {
        if (view != null) view.setTypeface(Typeface.create(view.getTypeface(), Typeface.BOLD));
    }

    /** The app's number font (bold), where it loads. */
    public static void setupFont(TextView view) {
        Typeface typeface = FontUtils.getBoldTypeface();
        if (view != null && typeface != null) view.setTypeface(typeface);
    }

    /** The label style: the view's font in its normal weight. */
    public static void applyLabelStyle(TextView view) {
        if (view != null) view.setTypeface(Typeface.create(view.getTypeface(), Typeface.NORMAL));
    }

    /** The largest size from maxSize down to minSize (px, half-pixel steps) at which the text fits maxWidth. */
    public static float fitTextSize(float maxWidth, String text, float maxSize, float minSize) {
        Paint paint = new Paint();
        float size = maxSize;
        for (paint.setTextSize(size); size > minSize && paint.measureText(text == null ? "" : text) > maxWidth; paint.setTextSize(size)) {
            size = Math.max(minSize, size - 0.5f);
        }
        return size;
    }

    /** One line that scrolls sideways when it does not fit. */
    public static void setupMarquee(TextView view) {
        view.setSingleLine(true);
        view.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        view.setMarqueeRepeatLimit(-1);
        view.setSelected(true);
    }

    /** Clears a blur left on the view's text. */
    public static void resetBlur(TextView view) {
        if (view != null) view.getPaint().setMaskFilter(null);
    }

    /** The text, or the mask while the amounts are hidden (the wealth screens' setting). */
    public static void setBlurText(TextView view, CharSequence text) {
        if (view != null) view.setText(SharedPrefs.getBoolean("wealth_amount_visible", true) ? text : "****");
    }
}
