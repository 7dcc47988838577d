package com.melritec.mdtrade.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.utils.FastClickUtils;
import com.melritec.common.utils.dca.CommonDcaDetail;
import com.melritec.core.network.NetworkConfig;
import com.melritec.market.mvp.ui.utils.trade.PasswordInputBottomSheetDialog;
import com.melritec.mdtrade.data.entity.PlanItem;
import com.melritec.mdtrade.dialogs.DcaCreateDetailConfirmDialog;
import com.melritec.mdtrade.fragment.CreateDCAFragment;
import com.melritec.trade.R;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * /trade/dca for a counter: an amount preset and a weekday picked (the first trade date fills), the plan confirmed
 * -> the stand-in keeps the plan and the plan made shows. A plan being changed keeps its stock and is sent
 * as a change of the same plan, its monthly day kept, once the trade check passes.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDCAActivityTest {
    private ActivityController<CreateDCAActivity> page;

    @After
    public void cleanUp() {
        // The page drops its counter's quote subscription as it goes.
        if (page != null) page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.shared().state.remove("trade_plans");
        UserPrefs.clearLoginCache();
    }

    @Test
    public void createsAWeeklyPlan() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        Application app = RuntimeEnvironment.getApplication();
        clearTapWindow();
        AppRoutes.instance.openDcaWithCurrent(CommonDcaDetail.create("AAPL.US", "Apple")).navigate(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateDCAActivity.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(CreateDCAActivity.class, started).setup();
        CreateDCAActivity activity = page.get();
        shadowOf(Looper.getMainLooper()).idle();
        CreateDCAFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CreateDCAFragment) page = (CreateDCAFragment) f;
        }
        assertNotNull(page);
        View root = page.getView();
        assertTrue(((TextView) root.findViewById(R.id.tv_market_time_zone)).getText().toString().matches("E[SD]T"));

        root.findViewById(R.id.tv_amount100).performClick();
        // The period picker and the requests it starts take one tap per half second of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(R.id.period_item_view).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        assertEquals(1, wheels.get(0).getValue()); // Weekly
        wheels.get(1).setValue(2); // Wednesday
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first trade date of the new period fills: the next Wednesday.
        LocalDate wednesday = LocalDate.now().plusDays(1);
        while (wednesday.getDayOfWeek() != DayOfWeek.WEDNESDAY) wednesday = wednesday.plusDays(1);
        TextView firstDate = root.findViewById(R.id.tv_first_trade_date);
        String expected = wednesday.toString();
        waitUntil(() -> firstDate.getText().toString().contains(expected));
        assertTrue(firstDate.getText().toString(), firstDate.getText().toString().contains(expected));

        root.findViewById(R.id.layout_agreement).performClick();
        assertTrue(root.findViewById(R.id.tv_submit).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(R.id.tv_submit).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        waitUntil(() -> fm.findFragmentByTag(DcaCreateDetailConfirmDialog.class.getSimpleName()) != null);
        DcaCreateDetailConfirmDialog confirm = (DcaCreateDetailConfirmDialog) fm.findFragmentByTag(DcaCreateDetailConfirmDialog.class.getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil(() -> server.state.get("trade_plans") != null && ((JsonArray) server.state.get("trade_plans")).size() == 1);
        JsonObject plan = ((JsonArray) server.state.get("trade_plans")).get(0).getAsJsonObject();
        assertEquals("ST/US/AAPL", plan.get("counter_id").getAsString());
        assertEquals("100", plan.get("amount").getAsString());
        assertEquals("Weekly", plan.get("frequency").getAsString());
        assertEquals("Wed", plan.get("day_of_week").getAsString());
        waitUntil(activity::isFinishing);

        // The plan made shows on its own page, whose Done goes to the plans home.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<CreateDCASuccessActivity> done = Robolectric.buildActivity(CreateDCASuccessActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        String rows = ((TextView) done.get().findViewById(R.id.tv_dca_success_rows)).getText().toString();
        assertEquals("Stock: Apple\nAmount: 100 USD\nPeriod: Weekly, on Wednesday\nFirst trade: " + expected, rows);
        done.get().findViewById(R.id.tv_dca_success_done).performClick();
        assertEquals(MyRspOrderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.get().isFinishing());
        done.pause().stop().destroy();
    }

    @Test
    public void aChangedPlanGoesThroughTheTradeCheck() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicReference<PlanItem> created = new AtomicReference<>();
        MdTradeApi.Companion.api().createPlan("AAPL.US", "200", "Monthly", "", "15", false).enqueue(new RequestCallback<PlanItem>() {
            @Override
            public void onReqSuccess(PlanItem result) {
                created.set(result);
            }
        });
        waitUntil(() -> created.get() != null);
        // The capital account, as the app's start loads it (the trade password is asked of an opened account).
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        CommonDcaDetail detail = CommonDcaDetail.create("AAPL.US", "Apple");
        detail.setModifyPlanId(created.get().getPlan_id());
        detail.setInvestAmount("200");
        detail.setFrequency("Monthly");
        detail.setDayOfMonth("15");
        detail.setPeriodText("Every month on the 15th");
        Application app = RuntimeEnvironment.getApplication();
        clearTapWindow();
        AppRoutes.instance.openDcaWithCurrent(detail).navigate(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The page opens past the last tap's half second (as after the trade check), so it asks for the first trade date.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page = Robolectric.buildActivity(CreateDCAActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        CreateDCAActivity activity = page.get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.findViewById(R.id.fl_dca_container);
        // A plan being changed keeps its stock and counts as agreed.
        assertEquals(View.GONE, root.findViewById(R.id.layout_select_stock).getVisibility());
        root.findViewById(R.id.tv_amount1000).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page has its counter's trade info (the check chain's OTC step ends the chain without it).
        waitUntil(() -> orderStockInfo(activity) != null);
        root.findViewById(R.id.tv_submit).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        String confirmTag = DcaCreateDetailConfirmDialog.class.getSimpleName();
        waitUntil(() -> fm.findFragmentByTag(confirmTag) != null);
        ((androidx.appcompat.app.AlertDialog) ((DcaCreateDetailConfirmDialog) fm.findFragmentByTag(confirmTag)).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The change goes through the trade check; it asks for the password when the trade token is not valid.
        String sheetTag = PasswordInputBottomSheetDialog.class.getSimpleName();
        waitUntil(() -> fm.findFragmentByTag(sheetTag) != null || "1000".equals(plan(server).get("amount").getAsString()));
        PasswordInputBottomSheetDialog sheet = (PasswordInputBottomSheetDialog) fm.findFragmentByTag(sheetTag);
        if (sheet != null) {
            ((EditText) sheet.getView().findViewById(com.melritec.market.R.id.market_trade_pwd_input)).setText("123456");
        }
        waitUntil(() -> "1000".equals(plan(server).get("amount").getAsString()));
        assertEquals("1000", plan(server).get("amount").getAsString());
        // The plan's day of the month goes with the change, though the period picker was not opened.
        assertEquals("15", plan(server).get("day_of_month").getAsString());
        assertEquals(1, ((JsonArray) server.state.get("trade_plans")).size());
        waitUntil(activity::isFinishing);
    }

    /** Taps count once per half second of uptime (FastClickUtils); another test's last tap may be later on the clock. */
    private static Object orderStockInfo(CreateDCAActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof CreateDCAFragment)) continue;
            try {
                Field field = CreateDCAFragment.class.getDeclaredField("orderStockInfo");
                field.setAccessible(true);
                return field.get(f);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    private static void clearTapWindow() {
        while (FastClickUtils.isFastClick()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static JsonObject plan(StandInServer server) {
        return ((JsonArray) server.state.get("trade_plans")).get(0).getAsJsonObject();
    }

    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
