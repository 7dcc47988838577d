/*
 * Takes a snapshot of a view as a bitmap 50 ms after the request, optionally painting the themed
 * bg_color background first. captureViewDelayed posts the work through ThreadUtils.postDelayed.
 * Inside that task, captureView reads the view's drawing cache, and the bitmap goes to the
 * callback before the previous background is put back.
 */
package com.melritec.market.mvp.ui.utils.stockshare;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import appcontext.AppContextHolder;

import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.market.R;

import skin.support.content.res.SkinCompatResources;

public class ShareScreenshotHelper {
    private Bitmap captureView(View view) {
        return createViewBitmap(view);
    }

    private Bitmap createViewBitmap(View view) {
        // The drawing cache is switched on only for the duration of the snapshot and turned off
        // again right after the bitmap is made.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public void captureViewDelayed(final View view, final Boolean applyBg, final ScreenshotCallback callback) {
        // With no callback the method returns at once, and nothing is posted or captured.
        if (callback == null) {
            return;
        }
        ThreadUtils.postDelayed(() -> {
            // The current background is read before it may be replaced, so it can be restored once
            // the bitmap has been handed out.
            Drawable drawable = view.getBackground();
            if (applyBg) {
                int bgColor = SkinCompatResources.getTargetResId(AppContextHolder.getContext(), R.color.bg_color);
                view.setBackgroundResource(bgColor);
            }
            Bitmap bitmap = captureView(view);
            callback.onCaptured(bitmap);
            // Restore the original background after the snapshot
            if (applyBg) {
                // A view that had no background gets the transparent color resource rather than
                // keeping bg_color.
                if (drawable != null) {
                    view.setBackground(drawable);
                } else {
                    view.setBackgroundResource(SkinCompatResources.getTargetResId(AppContextHolder.getContext(), R.color.pier_transparent));
                }
            }
        }, 50L);
    }

    public interface ScreenshotCallback {
        void onCaptured(Bitmap bitmap);
    }
}
