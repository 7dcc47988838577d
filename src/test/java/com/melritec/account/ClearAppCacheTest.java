package com.melritec.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.router.service.AccountService;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import eventbus.EventBusHelper;
import wsmessage.CacheClearedEvent;

/** The account service's cache clearing (the interface names it resetAccountState) empties the app's cache folder and tells the app through CacheClearedEvent. */
@RunWith(RobolectricTestRunner.class)
public class ClearAppCacheTest {
    private int cleared;

    @Subscribe
    public void onCleared(CacheClearedEvent event) {
        cleared++;
    }

    @Test
    public void clearsTheCacheAndPostsTheEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "web/page.html");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1024]);
        }
        AccountService service = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        EventBusHelper.register(this);
        try {
            service.resetAccountState();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBusHelper.unregister(this);
        }
        assertEquals(1, cleared);
        assertFalse(cached.exists());
        assertTrue(app.getCacheDir().exists());
        assertEquals(0, app.getCacheDir().listFiles().length);
    }
}
