package textstyle;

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

    /** Clears a blur left on the view's text. */
    public static void resetBlur(TextView view) {
        if (view != null) view.getPaint().setMaskFilter(null);
    }

    /** The text, or the mask while the amounts are hidden (the wealth screens' setting). */
    public static void setBlurText(TextView view, CharSequence text) {
        if (view != null) view.setText(SharedPrefs.getBoolean("wealth_amount_visible", true) ? text : "****");
    }
}
