package com.melritec.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.widget.stockDetail.warrant.WarrantDetailUnderlyStockView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * A warrant's page (/stock/detail) loads the warrant's detail and shows its underlying row with the
 * underlying's name and price; a tap on the row opens the underlying's page.
 */
@RunWith(RobolectricTestRunner.class)
public class WarrantUnderlyingRowTest {
    private static final String WARRANT = "WT/HK/12345";
    private ActivityController<DynamicStockDetailActivity> page;

    @After
    public void tearDown() {
        if (page != null) page.pause().stop().destroy();
        UserPrefs.clearLoginCache();
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void underlyingRowShowsItsPriceAndOpensIt() throws InterruptedException {
        StandInServer.shared().reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(StandInServer.shared()));
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/stock/detail").withString("id", WARRANT).navigation(app);
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(DynamicStockDetailActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        View root = page.get().getWindow().getDecorView();
        waitUntil(() -> find(root, WarrantDetailUnderlyStockView.class) != null);
        WarrantDetailUnderlyStockView row = find(root, WarrantDetailUnderlyStockView.class);
        // the underlying's name and last price from the server
        waitUntil(() -> texts(row, new ArrayList<>()).contains("380.20"));
        assertTrue(texts(row, new ArrayList<>()).toString(), texts(row, new ArrayList<>()).contains("Tencent"));

        row.performClick();
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicStockDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("ST/HK/700"));
    }
}
