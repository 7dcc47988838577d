package com.melritec.common.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives views the numeric ids that code binds them by (@BindView(8245) ...): a layout cannot name
 * such an id, so the view carries it as the tag "id/<number>".
 */
public final class NumericViewIds {
    private static final String PREFIX = "id/";

    private NumericViewIds() {
    }

    /** Walks the tree under root; each view tagged "id/<n>" gets the id n. */
    public static void apply(View root) {
        if (root == null) {
            return;
        }
        Object tag = root.getTag();
        if (tag instanceof String && ((String) tag).startsWith(PREFIX)) {
            try {
                root.setId(Integer.parseInt(((String) tag).substring(PREFIX.length())));
            } catch (NumberFormatException ignored) {
                // a tag of another meaning
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i));
            }
        }
    }
}
