package com.melritec.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loads an image URL into an ImageView (Glide), with an optional placeholder shown until then and on failure. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void load(ImageView view, String url, int placeholderRes) {
        if (view == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(view).load(url == null || url.isEmpty() ? null : url);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        request.into(view);
    }

    public static void loadImage(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void loadImage(ImageView view, String url, int placeholderRes) {
        load(view, url, placeholderRes);
    }

    /** Loads the image into memory and hands the bitmap to the callback (or tells the failure). */
    public static void loadBitmap(Context context, String url, imageload.BitmapLoadCallback<Bitmap> callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onFail();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
