package com.melritec.wealth.service;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.account.R;
import com.melritec.account.mvp.ui.activity.HeadersSettingActivity;
import com.melritec.account.mvp.ui.activity.WealthSettingActivity;
import com.melritec.common.uiLib.CustomTitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The holdings column row of the wealth settings asks the wealth service for the column
 * page (/mine/account/header_setting), which lists the columns that move, in their order (the name
 * column stays pinned).
 */
@RunWith(RobolectricTestRunner.class)
public class HoldingColumnsSettingTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theColumnPageListsTheColumnsThatMove() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WealthSettingActivity settings = Robolectric.buildActivity(WealthSettingActivity.class).setup().get();
        settings.findViewById(R.id.holdings_header_set).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HeadersSettingActivity.class.getName(), started.getComponent().getClassName());

        HeadersSettingActivity page = Robolectric.buildActivity(HeadersSettingActivity.class, started).setup().get();
        assertEquals(settings.getString(R.string.account_holding_header_label),
                ((CustomTitleBar) page.findViewById(R.id.custom_title_bar)).getTitleBarTitle().getText().toString());
        RecyclerView list = findList(page.getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertTrue(list.getAdapter().getItemCount() > 1);
        assertEquals("Market value", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
