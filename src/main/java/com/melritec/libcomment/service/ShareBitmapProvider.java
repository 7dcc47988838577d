package com.melritec.libcomment.service;

import android.graphics.Bitmap;

import java.util.function.Supplier;

/**
 * Hands the comment service's screenshot to its share dialog.
 */
class ShareBitmapProvider implements Supplier<Bitmap> {
    private final Bitmap bitmap;

    ShareBitmapProvider(CommentServiceImpl service, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }
}
