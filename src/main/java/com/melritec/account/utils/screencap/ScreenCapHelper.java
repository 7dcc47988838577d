package com.melritec.account.utils.screencap;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.melritec.android.mdcomment.export.api.CommentRouter;
import com.melritec.android.mdcomment.export.service.CommentService;

import appcontext.AppContextHolder;

/**
 * Watches the media store while the main screen lives: a new screenshot is handed to the comment
 * service, which offers it in its share sheet.
 */
public class ScreenCapHelper {
    private ContentObserver observer;

    public void start() {
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (uri != null && isScreenshot(uri)) {
                    CommentService service = CommentRouter.INSTANCE.commentService().get();
                    if (service != null) {
                        service.uploadImage(uri, uri.toString(), true, 0, null);
                    }
                }
            }
        };
        AppContextHolder.getContext().getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void release() {
        if (observer != null) {
            AppContextHolder.getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private static boolean isScreenshot(Uri uri) {
        try (Cursor cursor = AppContextHolder.getContext().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst()
                    && cursor.getString(0) != null && cursor.getString(0).toLowerCase().contains("screenshot");
        } catch (RuntimeException e) {
            return false;
        }
    }
}
