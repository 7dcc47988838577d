package com.melritec.wealth.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melritec.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * A statement opened by its key shows its name as the title and fetches its PDF from the
 * statement's address; a statement the server does not know shows the error view with a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class BillViewActivityTest {

    private static BillViewActivity open(String key, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillViewActivity.class)
                .putExtra("key", key).putExtra("display_name", name);
        return Robolectric.buildActivity(BillViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensAStatementByKeyAndShowsTheErrorForAnUnknownOne() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        BillViewActivity activity = open("2026-11-daily", "Daily statement 2026-11-30");
        assertEquals("Daily statement 2026-11-30", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        waitUntil(() -> server.called("/files/statement/2026-11-daily.pdf"));

        BillViewActivity unknown = open("no-such-statement", "Missing");
        View error = unknown.findViewById(R.id.error_view);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
    }
}
