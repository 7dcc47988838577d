package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The general settings show the cache's size, a small cache (3 KB) as 0.01M with the row enabled; clearing it
 * empties the cache folder and the row shows 0M.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingActivityTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsZero() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (File f : app.getCacheDir().listFiles()) f.delete();
        File cached = new File(app.getCacheDir(), "images/cached.bin");
        cached.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            file.setLength(3 * 1024);
        }
        ARouter.getInstance().build("/settings/general").navigation();
        AtomicReference<Intent> opened = new AtomicReference<>();
        waitUntil(() -> opened.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        GeneralSettingActivity activity = Robolectric.buildActivity(GeneralSettingActivity.class, opened.get()).setup().get();
        View row = activity.findViewById(R.id.item_clean_memory);
        assertTrue(shows(row, "0.01M"));
        assertTrue(row.isEnabled());
        assertTrue(((CommonListItemView) activity.findViewById(R.id.item_screen_on)).getSwitch().isShown());

        row.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shows(row, "0M"));
        assertEquals(0, app.getCacheDir().listFiles().length);
    }
}
