package com.melritec.libcomment.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.melritec.common.router.AppRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** A shared image (a stock's share picture, written to the cache) goes to the share sheet as a content URI. */
@RunWith(RobolectricTestRunner.class)
public class GlobalCommentServiceImplTest {
    @Test
    public void aSharedImageGoesOutAsAContentUri() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File image = new File(activity.getCacheDir(), "stock_share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(1);
        }
        AppRoutes.instance.globalComment().navigate().get().shareImage(activity, image.getPath(), 0);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
    }
}
