package com.melritec.market.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

/**
 * The lifecycle a view lives in: the owner set on its view tree (a fragment's view), else the
 * activity (or other owner) its context wraps; null when there is none.
 */
public final class LifecycleUtils {
    private LifecycleUtils() {
    }

    @Nullable
    public static LifecycleOwner getLifecycleOwner(View view) {
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(view);
        if (owner != null) {
            return owner;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof LifecycleOwner) {
                return (LifecycleOwner) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Nullable
    public static LifecycleOwner getOwner(View view) {
        return getLifecycleOwner(view);
    }

    @Nullable
    public static LifecycleOwner findOwner(Context context, View view) {
        return getLifecycleOwner(view);
    }
}
