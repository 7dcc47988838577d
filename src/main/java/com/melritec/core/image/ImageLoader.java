package com.melritec.core.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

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
}
