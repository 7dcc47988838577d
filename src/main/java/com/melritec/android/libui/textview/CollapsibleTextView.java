package com.melritec.android.libui.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text that folds to a few lines, ending in an ellipsis. */
public class CollapsibleTextView extends AppCompatTextView {
    public CollapsibleTextView(Context context) {
        super(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLinesOnShrink(int lines) {
        setMaxLines(lines);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
