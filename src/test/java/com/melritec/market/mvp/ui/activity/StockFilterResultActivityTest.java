package com.melritec.market.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.market.R;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.FilterIndicatorsBody;
import com.melritec.market.mvp.model.entity.UserScreener;
import com.melritec.market.mvp.ui.dialog.ChooseIndustryDialog;
import com.melritec.market.mvp.ui.dialog.CreateStockFilterDialog;
import com.melritec.market.mvp.ui.dialog.SaveFilterDialog;
import com.melritec.market.mvp.ui.dialog.StockFilterArgNewDialog;
import com.melritec.market.mvp.ui.dialog.StockFilterBoardNewDialog;
import com.melritec.market.mvp.ui.utils.FilterUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import callback.RequestCallback;
import stubs.server.StandInServer;

/**
 * The screener's result page, opened with a saved screener as the market tab's screener
 * module opens it, lists the stocks that pass; the header sorts, changing a condition reloads,
 * and saving under a new name stores the screener at the server. Also: saving a user's screener
 * updates it in place, leaving a changed one asks first, and the saved-screener limit disables
 * saving a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class StockFilterResultActivityTest {
    private ActivityController<StockFilterResultActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        FilterUtils.setSavedFilterCount(0);
    }

    private static List<UserScreener> screeners() throws Exception {
        AtomicReference<FPageResult<UserScreener>> out = new AtomicReference<>();
        MarketApi.MarketApiRequests.getAllFilters().enqueue(new RequestCallback<FPageResult<UserScreener>>() {
            @Override
            public void onReqSuccess(FPageResult<UserScreener> data) {
                out.set(data);
            }
        });
        waitUntil(() -> out.get() != null);
        return out.get().getList();
    }

    private StockFilterResultActivity open(int from, UserScreener screener) throws Exception {
        // The market tab's screener module starts it from its activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StockFilterResultActivity.start(host, from, -1, screener);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(StockFilterResultActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(StockFilterResultActivity.class, started).setup();
        return controller.get();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 3000);
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> rowNames(StockFilterResultActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static <T extends Fragment> T dialog(StockFilterResultActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void filtersSortsChangesAndSavesAsNew() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        UserScreener lowPe = screeners().get(0);
        StockFilterResultActivity activity = open(StockFilterResultActivity.FROM_SAVE, lowPe);

        // HK stocks with a PE of 0-15, by PE, highest first.
        waitUntil(() -> rowNames(activity).size() == 2);
        assertEquals(List.of("Alibaba", "HSBC"), rowNames(activity));
        RecyclerView chips = activity.findViewById(R.id.recycler_arg);
        layout(chips);
        assertTrue(texts(chips, new ArrayList<>()).toString(), texts(chips, new ArrayList<>()).contains("PE：0~15"));

        // The selected column's header flips the order.
        ViewGroup header = activity.findViewById(R.id.group_indicator);
        assertEquals("PE", ((TextView) header.getChildAt(0)).getText().toString());
        header.getChildAt(0).performClick();
        waitUntil(() -> rowNames(activity).equals(List.of("HSBC", "Alibaba")));

        // Changing PE's max to 10 reloads with the new range.
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        StockFilterArgNewDialog edit = dialog(activity, StockFilterArgNewDialog.class);
        ((EditText) edit.getView().findViewById(R.id.et_filter_max)).setText("10");
        edit.getRightBtn().performClick();
        waitUntil(() -> rowNames(activity).equals(List.of("HSBC")));

        // Save as a new screener "My1".
        ((CustomTitleBar) activity.findViewById(R.id.title_bar)).getTitleBarRightBtn().performClick();
        SaveFilterDialog choice = dialog(activity, SaveFilterDialog.class);
        withText(choice.getView(), activity.getString(R.string.market_save_as_filter)).performClick();
        CreateStockFilterDialog name = dialog(activity, CreateStockFilterDialog.class);
        ((EditText) name.getView().findViewById(R.id.et_filter_name)).setText("My1");
        ((BaseDialog) name).getRightBtn().performClick();
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.market_save_filter_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, FilterUtils.getSavedFilterCount());
        UserScreener saved = screeners().get(1);
        assertEquals("My1", saved.getName());
        assertTrue(saved.isUserStrategy());
        assertEquals("10", saved.getGroups().get(0).getIndicators().get(0).getMax());
    }

    @Test
    public void updatesTheSavedScreenerAndAsksBeforeLeavingUnsaved() throws Exception {
        StandInServer.shared().reset();
        FilterIndicatorsBody pe = new FilterIndicatorsBody();
        pe.id = 1;
        pe.min = "0";
        pe.max = "15";
        AtomicReference<Object> created = new AtomicReference<>();
        MarketApi.MarketApiRequests.createFilter("HK", 0, 0, "Mine", List.of(pe)).enqueue(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                created.set(data);
            }
        });
        waitUntil(() -> created.get() != null);
        UserScreener mine = screeners().get(1);
        StockFilterResultActivity activity = open(StockFilterResultActivity.FROM_SAVE, mine);
        waitUntil(() -> rowNames(activity).size() == 2);

        RecyclerView chips = activity.findViewById(R.id.recycler_arg);
        layout(chips);
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        StockFilterArgNewDialog edit = dialog(activity, StockFilterArgNewDialog.class);
        ((EditText) edit.getView().findViewById(R.id.et_filter_min)).setText("10");
        edit.getRightBtn().performClick();
        waitUntil(() -> rowNames(activity).equals(List.of("Alibaba")));

        // A changed screener asks before leaving; cancel stays.
        activity.onBackPressed();
        CommonDialog confirm = dialog(activity, CommonDialog.class);
        confirm.getLeftBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.isFinishing());

        // Saving it updates the open screener in place.
        ((CustomTitleBar) activity.findViewById(R.id.title_bar)).getTitleBarRightBtn().performClick();
        SaveFilterDialog choice = dialog(activity, SaveFilterDialog.class);
        withText(choice.getView(), activity.getString(R.string.market_update_filter)).performClick();
        waitUntil(activity::isFinishing);
        List<UserScreener> all = screeners();
        assertEquals(2, all.size());
        assertEquals(mine.getId(), all.get(1).getId());
        assertEquals("10", all.get(1).getGroups().get(0).getIndicators().get(0).getMin());
    }

    @Test
    public void newScreenersCannotBeSavedPastTheLimit() throws Exception {
        StandInServer.shared().reset();
        FilterUtils.setSavedFilterCount(FilterUtils.MAX_SAVED_FILTERS);
        StockFilterResultActivity activity = open(StockFilterResultActivity.FROM_DEFAULT, screeners().get(0));
        assertTrue(!((CustomTitleBar) activity.findViewById(R.id.title_bar)).getTitleBarRightBtn().isEnabled());
    }

    @Test
    public void theIndustryChipPicksAnotherIndustry() throws Exception {
        StandInServer.shared().reset();
        AtomicReference<Object> created = new AtomicReference<>();
        MarketApi.MarketApiRequests.createFilter("HK", 2, 0, "E-commerce", new ArrayList<>()).enqueue(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                created.set(data);
            }
        });
        waitUntil(() -> created.get() != null);
        StockFilterResultActivity activity = open(StockFilterResultActivity.FROM_SAVE, screeners().get(1));
        waitUntil(() -> rowNames(activity).equals(List.of("Alibaba")));

        RecyclerView chips = activity.findViewById(R.id.recycler_arg);
        layout(chips);
        TextView industry = chips.findViewById(R.id.market_rb_industry);
        assertEquals(activity.getString(R.string.market_industry) + "：E-commerce", industry.getText().toString());
        industry.performClick();
        ChooseIndustryDialog picker = dialog(activity, ChooseIndustryDialog.class);
        waitUntil(() -> withText(picker.getView(), "Banks") != null);
        withText(picker.getView(), "Banks").performClick();
        waitUntil(() -> rowNames(activity).equals(List.of("HSBC")));
        assertEquals(activity.getString(R.string.market_industry) + "：Banks", industry.getText().toString());
    }

    @Test
    public void theBoardChipPicksAnotherBoardAndSavesIt() throws Exception {
        StandInServer.shared().reset();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StockFilterResultActivity.startWithFilters(host, StockFilterResultActivity.FROM_DEFAULT, "Tech", 0, "HK",
                0, null, 11, "Hang Seng Tech", new ArrayList<>());
        controller = Robolectric.buildActivity(StockFilterResultActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        StockFilterResultActivity activity = controller.get();
        waitUntil(() -> rowNames(activity).equals(List.of("Tencent", "Alibaba")));
        assertEquals(List.of("Tencent", "Alibaba"), rowNames(activity));

        RecyclerView chips = activity.findViewById(R.id.recycler_arg);
        layout(chips);
        TextView board = chips.findViewById(R.id.market_rb_plate);
        board.performClick();
        StockFilterBoardNewDialog picker = dialog(activity, StockFilterBoardNewDialog.class);
        waitUntil(() -> withText(picker.getView(), "Hang Seng Finance") != null);
        withText(picker.getView(), "Hang Seng Finance").performClick();
        waitUntil(() -> rowNames(activity).equals(List.of("HSBC")));
        assertEquals(List.of("HSBC"), rowNames(activity));
        assertEquals(activity.getString(R.string.market_board) + "：Hang Seng Finance", board.getText().toString());

        // Saved, the screener keeps the picked board.
        ((CustomTitleBar) activity.findViewById(R.id.title_bar)).getTitleBarRightBtn().performClick();
        CreateStockFilterDialog name = dialog(activity, CreateStockFilterDialog.class);
        ((EditText) name.getView().findViewById(R.id.et_filter_name)).setText("Finance");
        ((BaseDialog) name).getRightBtn().performClick();
        waitUntil(activity::isFinishing);
        UserScreener saved = screeners().get(1);
        assertEquals("Finance", saved.getName());
        assertEquals(12, saved.getPlateId());
    }
}
