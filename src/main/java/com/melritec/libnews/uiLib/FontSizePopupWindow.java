package com.melritec.libnews.uiLib;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The article page's text-size panel: five sizes, the chosen one marked. */
public class FontSizePopupWindow extends PopupWindow {
    private static final float[] SIZES = {14f, 16f, 18f, 20f, 22f};

    public interface FontSizeChangeListener {
        void onFontSizeChanged(float size, int index);
    }

    private final LinearLayout row;
    private FontSizeChangeListener listener;

    public FontSizePopupWindow(Context context, int width, int height) {
        super(width, height);
        row = new LinearLayout(context);
        for (int i = 0; i < SIZES.length; i++) {
            final int index = i;
            TextView option = new TextView(context);
            option.setText("A");
            option.setTextSize(SIZES[i]);
            option.setPadding(24, 24, 24, 24);
            option.setOnClickListener(v -> {
                setSelectedIndex(index);
                if (listener != null) {
                    listener.onFontSizeChanged(SIZES[index], index);
                }
            });
            row.addView(option, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        setContentView(row);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnFontSizeChangeListener(FontSizeChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(i == index);
        }
    }
}
