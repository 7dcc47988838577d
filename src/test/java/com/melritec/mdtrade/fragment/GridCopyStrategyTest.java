package com.melritec.mdtrade.fragment;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.entity.GridDealInfoBean;
import com.melritec.android.mdtrade.export.entity.GridTradeShareResp;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.network.NetworkConfig;
import com.melritec.mdtrade.activity.DealStockActivity;
import com.melritec.mdtrade.data.entity.GridTradingSubmit;
import com.melritec.mdtrade.dialogs.GridOrderCopyStrategyRiskDialog;
import com.melritec.trade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** Copy: a shared grid strategy opened in the grid form, once its risk notice is confirmed, fills the form with the shared rule. */
@RunWith(RobolectricTestRunner.class)
public class GridCopyStrategyTest {
    private ActivityController<DealStockActivity> controller;

    @After
    public void cleanUp() {
        if (controller != null) controller.pause().stop().destroy();
        StandInServer.shared().state.remove("trade_grids");
        UserPrefs.clearLoginCache();
    }

    @Test
    public void confirmedCopyFillsTheSharedRule() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);

        Map<String, Object> grid = new HashMap<>();
        grid.put("current_base_price", "300");
        grid.put("lower_limit_price", "250");
        grid.put("upper_limit_price", "350");
        grid.put("trigger_price_type", 1);
        grid.put("trigger_percent_up", "2");
        grid.put("trigger_percent_down", "2");
        AtomicReference<GridTradingSubmit> placed = new AtomicReference<>();
        MdTradeApi.Companion.api().placeGridOrder("ST/HK/700", "", null, grid).enqueue(new RequestCallback<GridTradingSubmit>() {
            @Override
            public void onReqSuccess(GridTradingSubmit result) {
                placed.set(result);
            }
        });
        waitUntil(() -> placed.get() != null);
        AtomicReference<GridTradeShareResp> share = new AtomicReference<>();
        MdTradeApi.Companion.api().getGridTradeShare(placed.get().getOrder_id()).enqueue(new RequestCallback<GridTradeShareResp>() {
            @Override
            public void onReqSuccess(GridTradeShareResp result) {
                share.set(result);
            }
        });
        waitUntil(() -> share.get() != null);

        // What the market module's share callback hands the order route (GridShareCallback).
        DealInfoBean dealInfo = new DealInfoBean();
        GridDealInfoBean copy = new GridDealInfoBean();
        copy.setShare_id(share.get().getShare_id());
        copy.setGridTradeShareResp(share.get());
        dealInfo.gridDealInfoBean = copy;
        dealInfo.counterId = "ST/HK/700";
        dealInfo.dealType = "GT";
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/trade/order").greenChannel().withParcelable("deal_info", dealInfo)
                .withBoolean("whitOriginalData", true).navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(DealStockActivity.class, started).setup();
        DealStockActivity activity = controller.get();
        waitUntil(() -> form(activity) != null && notice(activity) != null);
        DealStrategyGirdStockFragment form = form(activity);

        ((AlertDialog) notice(activity).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "300".equals(form.getBinding().etBasePrice.getInputEt().getText().toString()));
        assertEquals("350", form.getBinding().etInputEnd.getText().toString());
        assertEquals(share.get().getShare_id(), form.getGridDealInfo().getShare_id());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new grid form shows the step type, the action beyond the range and the validity it starts with. */
    @Test
    public void aNewGridFormShowsItsStartingChoices() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        DealInfoBean dealInfo = new DealInfoBean();
        dealInfo.counterId = "ST/HK/700";
        dealInfo.dealType = "GT";
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/trade/order").greenChannel().withParcelable("deal_info", dealInfo).navigation(app);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(DealStockActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitUntil(() -> form(controller.get()) != null);
        DealStrategyGirdStockFragment form = form(controller.get());
        assertEquals("Percentage", form.getBinding().tvComputingGridType.getText().toString());
        assertEquals("No action", form.getBinding().tvOverPriceType.getText().toString());
        assertEquals("Day order", form.getBinding().tvTimeInForce.getText().toString());
        // The grid's own Submit sends the strategy: the stock form's Buy bar gives way to it.
        assertEquals(View.GONE, form.requireParentFragment().requireView().findViewById(R.id.container).getVisibility());
    }

    private static DealStrategyGirdStockFragment form(DealStockActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof DealStrategyGirdStockFragment) return (DealStrategyGirdStockFragment) child;
            }
        }
        return null;
    }

    private static GridOrderCopyStrategyRiskDialog notice(DealStockActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GridOrderCopyStrategyRiskDialog) return (GridOrderCopyStrategyRiskDialog) f;
        }
        return null;
    }
}
