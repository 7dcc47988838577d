package com.melritec.market.mvp.ui.fragment.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.android.mdmarket.export.entity.MarketShortCutItem;
import com.melritec.market.R;
import com.melritec.market.config.MarketPreferences;
import com.melritec.market.mvp.ui.utils.FundShortcutManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The fund shortcut editor (the fund home's "more", /market/fund/all_menu) lists the
 * shortcuts; in edit mode a removed shortcut leaves the home row short (redrawn, the shortcut addable again), and saving then asks for
 * the full row; adding one back fills it and the order is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketShortcutsActivityTest {

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesOnlyAFullHomeRow() throws Exception {
        // the fund home hands the editor the shortcuts it shows (the tenant's, here five of them)
        List<MarketShortCutItem> shown = new ArrayList<>();
        for (String id : new String[]{"fund_order", "ranking", "bond_fund", "equity_fund", "course"}) {
            shown.add(MarketShortCutItem.newDefaultItem(id, id, id, id, "/pages/fund/" + id, R.mipmap.market_ic_shortcut_course));
        }
        FundShortcutManager.INSTANCE.setShortcutItems(shown);
        MarketPreferences.saveShortcuts("funs", "");
        int span = FundShortcutManager.INSTANCE.getSpanCount();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/market/fund/all_menu").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MarketShortcutsActivity.class.getName(), started.getComponent().getClassName());
        MarketShortcutsActivity activity = Robolectric.buildActivity(MarketShortcutsActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();

        CustomTitleBar title = activity.findViewById(R.id.in_all_shortcuts_title);
        assertEquals("Edit", title.getTitleBarRightBtn().getText().toString());
        title.getTitleBarRightBtn().performClick();
        layout(root);
        RecyclerView home = activity.findViewById(R.id.rv_shortcuts);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit).getVisibility());
        assertEquals(span, home.getAdapter().getItemCount());

        // remove the first home shortcut: the row is short and cannot be saved
        ((ViewGroup) home.getChildAt(0)).findViewById(R.id.market_iv_option).performClick();
        layout(root);
        assertEquals(span - 1, home.getAdapter().getItemCount());
        assertEquals(span - 1, home.getChildCount());
        title.getTitleBarRightBtn().performClick();
        assertEquals(activity.getString(R.string.common_shortcut_entrances_num, span), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit).getVisibility());

        // add the removed one back from the list of all shortcuts, then save
        RecyclerView groups = activity.findViewById(R.id.rv_all_shortcuts);
        RecyclerView all = (RecyclerView) groups.getChildAt(0);
        View first = all.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.market_iv_option).getVisibility());
        first.findViewById(R.id.market_iv_option).performClick();
        layout(root);
        assertEquals(span, home.getAdapter().getItemCount());
        title.getTitleBarRightBtn().performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        String saved = MarketPreferences.getShortcuts("funs");
        assertTrue(saved, saved.startsWith(FundShortcutManager.INSTANCE.getShortcutItems().get(0).getId() + ","));
        assertEquals(span, saved.split(",").length);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_edit).getVisibility());
    }
}
