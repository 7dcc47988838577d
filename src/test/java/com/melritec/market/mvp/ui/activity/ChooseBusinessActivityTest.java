package com.melritec.market.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.market.R;
import com.melritec.market.mvp.model.entity.Industries;
import com.melritec.market.mvp.ui.adapter.ChooseBusinessAdapter;

import global.longbridge.libpierui.widget.SearchEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.StandInServer;

/**
 * The industry picker opened by its route lists the server's industries under their index
 * letters (the first row of each letter starts a group), and a typed word narrows the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseBusinessActivityTest {

    @Test
    public void listsIndustriesByLetterAndFiltersByTypedWord() throws Exception {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/market/chooseBusiness").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseBusinessActivity.class.getName(), started.getComponent().getClassName());
        ChooseBusinessActivity activity = Robolectric.buildActivity(ChooseBusinessActivity.class, started).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_business_name);
        ChooseBusinessAdapter adapter = (ChooseBusinessAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 6);
        List<Industries> rows = adapter.getData();
        assertEquals("Automobiles", rows.get(0).getName());
        assertEquals("Internet", rows.get(5).getName());
        assertTrue(rows.get(1).isTop());
        assertFalse(rows.get(2).isTop());
        assertEquals("B", adapter.getGroupCode(2));

        SearchEditTextView search = activity.findViewById(R.id.sev_business);
        search.setText("bank");
        assertEquals(1, adapter.getData().size());
        assertEquals("Banks", adapter.getData().get(0).getName());
        search.setText("");
        assertEquals(6, adapter.getData().size());
    }
}
