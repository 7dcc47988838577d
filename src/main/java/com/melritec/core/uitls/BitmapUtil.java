package com.melritec.core.uitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import appcontext.AppContextHolder;

/** Pictures of views (for sharing), decoding and saving images. Sizes in px; modes are View.MeasureSpec modes. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** Measures and lays out the view: its width in widthMode (the view's width, else the screen's), its height in heightMode (UNSPECIFIED: all of its content). */
    public static void measureView(View view, int widthMode, int heightMode) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        measureAndLayout(view, width, view.getHeight(), widthMode, heightMode);
    }

    private static void measureAndLayout(View view, int width, int height, int widthMode, int heightMode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode), View.MeasureSpec.makeMeasureSpec(height, heightMode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** The view drawn at its measured size; null when it has no size or memory runs out. drawBackground fills the window background first. */
    public static Bitmap createBitmapFromView(View view, int width, int height, int widthMode, int heightMode,
                                              Bitmap.Config config, boolean drawBackground) {
        measureAndLayout(view, width, height, widthMode, heightMode);
        return draw(view, config, drawBackground);
    }

    public static Bitmap createBitmapFromView(View view, int widthMode, int heightMode, Bitmap.Config config, boolean drawBackground) {
        measureView(view, widthMode, heightMode);
        return draw(view, config, drawBackground);
    }

    public static Bitmap captureView(View view, int widthMode, int heightMode, Bitmap.Config config, boolean drawBackground) {
        return createBitmapFromView(view, widthMode, heightMode, config, drawBackground);
    }

    public static Bitmap createBitmapByMeasure(View view, int widthMode, int heightMode) {
        return createBitmapFromView(view, widthMode, heightMode, Bitmap.Config.ARGB_8888, false);
    }

    /** The web page as far as it is laid out. */
    public static Bitmap captureWebView(WebView webView) {
        return draw(webView, Bitmap.Config.ARGB_8888, false);
    }

    private static Bitmap draw(View view, Bitmap.Config config, boolean drawBackground) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        int height = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
            Canvas canvas = new Canvas(bitmap);
            if (drawBackground && view.getRootView().getBackground() != null) {
                view.getRootView().getBackground().draw(canvas);
            }
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The pictures one under the other on the background colour, as wide as the widest. */
    public static Bitmap mergeBitmaps(int backgroundColor, List<Bitmap> bitmaps) {
        int width = 0;
        int height = 0;
        for (Bitmap b : bitmaps) {
            width = Math.max(width, b.getWidth());
            height += b.getHeight();
        }
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(backgroundColor);
        int top = 0;
        for (Bitmap b : bitmaps) {
            canvas.drawBitmap(b, 0, top, null);
            top += b.getHeight();
        }
        return merged;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static Bitmap decodeFile(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** The image scaled down (by powers of two) to about the width and height asked; 0 leaves that side free. */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while ((reqWidth > 0 && options.outWidth / (sample * 2) >= reqWidth)
                || (reqHeight > 0 && options.outHeight / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** JPEG bytes of the picture in Base64; "" for null. */
    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Where a cropped picture is written. */
    public static String getCropOutputPath() {
        return new File(AppContextHolder.getContext().getCacheDir(), "crop_output.jpg").getAbsolutePath();
    }

    /** Saves the picture as PNG; false when it cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(Bitmap.CompressFormat.PNG, bitmap, path, 100);
    }

    public static boolean saveBitmap(Bitmap.CompressFormat format, Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
