package com.melritec.core.uitls;

import android.content.Context;
import android.view.View;

/** dp to px with the metrics of the context given to init (the app's until then). */
public final class DimenUtils {
    private static float density = -1f;

    private DimenUtils() {
    }

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    private static float density() {
        return density > 0 ? density : appcontext.AppContextHolder.getContext().getResources().getDisplayMetrics().density;
    }

    public static int dp(float dp) {
        return Math.round(dp * density());
    }

    public static int dp2px(float dp) {
        return dp(dp);
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }
}
