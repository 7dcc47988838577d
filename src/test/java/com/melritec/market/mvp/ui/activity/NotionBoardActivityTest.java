package com.melritec.market.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.dialog.ThirdShareDialog;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.concept.ChartLegendLayout;
import com.melritec.market.mvp.ui.widget.concept.ConceptLineChartView;
import com.melritec.market.mvp.ui.widget.concept.ConceptTabsView;
import com.melritec.market.mvp.ui.widget.concept.ConstituentDrawerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;

/**
 * The concept board opened by its route (as the hot concept list opens it) shows how many
 * of its stocks rise and fall, the board's and the compared index's lines (intraday, then one
 * year), its news, and its constituents in the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class NotionBoardActivityTest {

    @Test
    public void showsCountsLinesNewsAndConstituents() throws Exception {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/market/conceptBoard").withString("concept_id", "BK/HK/AI").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NotionBoardActivity.class.getName(), started.getComponent().getClassName());
        NotionBoardActivity activity = Robolectric.buildActivity(NotionBoardActivity.class, started).setup().get();

        ConceptLineChartView chart = activity.findViewById(R.id.minutes_chart);
        waitUntil(() -> chart.changes().size() == 2);
        assertEquals("Rise 1 stocks", ((TextView) activity.findViewById(R.id.tv_rise_num)).getText().toString());
        assertEquals("Fall 1 stocks", ((TextView) activity.findViewById(R.id.tv_down_num)).getText().toString());
        Map<String, List<Float>> intraday = chart.changes();
        assertEquals(4, intraday.get("BK/HK/AI").size());
        assertEquals(1.28f, intraday.get("BK/HK/AI").get(3), 0.001f);
        ChartLegendLayout legend = activity.findViewById(R.id.legend_layout);
        assertEquals("Hang Seng Index", ((TextView) legend.getChildAt(1)).getText().toString());
        assertEquals(2, activity.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.rv_news).getAdapter().getItemCount());

        ConceptTabsView tabs = activity.findViewById(R.id.chart_tabs);
        tabs.getChildAt(3).performClick();
        waitUntil(() -> chart.changes().get("BK/HK/AI").size() == 5);

        // The drawer hosts the board's constituents list (ConstituentStockAdapter's rows).
        ConstituentDrawerView drawer = activity.findViewById(R.id.constituent_drawer);
        waitUntil(() -> constituents(activity, drawer) != null && constituents(activity, drawer).getAdapter().getItemCount() == 2);
        RecyclerView list = constituents(activity, drawer);
        assertEquals(View.GONE, drawer.getRows().getVisibility());
        drawer.getHandle().performClick();
        assertEquals(View.VISIBLE, drawer.getRows().getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        ArrayList<View> found = new ArrayList<>();
        for (String text : new String[]{"Tencent", "380.20", "1.39%"}) {
            list.getChildAt(0).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(3, found.size());
    }

    @Test
    public void theShareButtonOpensTheShareSheet() throws Exception {
        StandInServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/market/conceptBoard").withString("concept_id", "BK/HK/AI").navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        NotionBoardActivity activity = Robolectric.buildActivity(NotionBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        CustomTitleBar titleBar = activity.findViewById(R.id.title_bar);
        waitUntil(() -> titleBar.getTitleBarRightBtn().getVisibility() == View.VISIBLE);

        titleBar.getTitleBarRightBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ThirdShareDialog.class.getSimpleName()));
    }

    private static RecyclerView constituents(NotionBoardActivity activity, ConstituentDrawerView drawer) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(drawer.getRows().getId());
        return fragment == null || fragment.getView() == null ? null : (RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(0);
    }
}
