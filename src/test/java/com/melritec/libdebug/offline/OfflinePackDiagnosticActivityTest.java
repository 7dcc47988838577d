package com.melritec.libdebug.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.melritec.libdebug.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** The offline package diagnosis opens the server info screen, which lists the server's packages. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackDiagnosticActivityTest {

    @Test
    public void serverInfoShowsAndCopiesThePackages() throws InterruptedException {
        StandInServer.shared().reset();
        OfflinePackDiagnosticActivity diagnostic = Robolectric.setupActivity(OfflinePackDiagnosticActivity.class);
        diagnostic.findViewById(R.id.tv_server_info).performClick();
        Intent next = shadowOf(diagnostic).getNextStartedActivity();
        assertEquals(OfflinePackServerInfoActivity.class.getName(), next.getComponent().getClassName());

        OfflinePackServerInfoActivity info = Robolectric.buildActivity(OfflinePackServerInfoActivity.class, next).setup().get();
        LinearLayout container = info.findViewById(R.id.ll_container);
        for (long end = System.currentTimeMillis() + 60_000; container.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(container.getChildCount() > 0);
        info.findViewById(R.id.btn_copy_all).performClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("\"app_id\": \"demo\""));
    }
}
