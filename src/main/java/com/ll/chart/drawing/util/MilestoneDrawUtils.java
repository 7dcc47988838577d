package com.ll.chart.drawing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.ll.chart.drawing.entity.KlineMilestone;
import com.ll.chart.drawing.entity.KlineMilestoneWithTimestamp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The marks of company actions on the K-line (split, report, dividend ...): one round icon per
 * kind of action, keyed by the action's title, with its first letter on it.
 */
public final class MilestoneDrawUtils {
    private static final int SIZE_DP = 13;

    private MilestoneDrawUtils() {
    }

    public static Map<String, Bitmap> createIconBitmaps(List<KlineMilestoneWithTimestamp> milestones, Context context)
            throws InterruptedException {
        Map<String, Bitmap> icons = new LinkedHashMap<>();
        if (milestones == null) {
            return icons;
        }
        int size = Math.max(1, Math.round(SIZE_DP * context.getResources().getDisplayMetrics().density));
        for (KlineMilestoneWithTimestamp milestone : milestones) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            if (milestone == null || milestone.activities == null) {
                continue;
            }
            for (KlineMilestone activity : milestone.activities) {
                if (activity != null && !TextUtils.isEmpty(activity.title) && !icons.containsKey(activity.title)) {
                    icons.put(activity.title, icon(activity.title, size));
                }
            }
        }
        return icons;
    }

    private static Bitmap icon(String title, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF2F80ED);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title.substring(0, 1), size / 2f, size * 0.75f, paint);
        return bitmap;
    }
}
