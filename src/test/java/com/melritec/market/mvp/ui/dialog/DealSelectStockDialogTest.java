package com.melritec.market.mvp.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.android.mdtrade.export.view.CheckTradableResultDialog;
import com.melritec.common.base.HookTestActivity;
import com.melritec.common.router.service.AccountService;
import com.melritec.market.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The order page opened with neither stock nor direction shows the trade pages' stock picker first; a code
 * typed there and tapped goes on to the order page for that stock, as a buy. A buy of a stock the broker lets
 * only be sold gets the restriction dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class DealSelectStockDialogTest {
    private ActivityController<HookTestActivity> top;

    @After
    public void cleanUp() {
        if (top != null) top.pause().stop().destroy();
        UserPrefs.clearLoginCache();
    }

    @Before
    public void signIn() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        AtomicBoolean loaded = new AtomicBoolean();
        ((AccountService) ARouter.getInstance().build("/account/service").navigation()).requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        top = Robolectric.buildActivity(HookTestActivity.class).setup();
    }

    @Test
    public void anOrderWithoutAStockGoesOnWithThePickedOne() throws InterruptedException {
        FragmentManager fm = top.get().getSupportFragmentManager();

        ARouter.getInstance().build("/trade/order").navigation(top.get());
        waitUntil(() -> fm.findFragmentByTag("") instanceof DealSelectStockDialog && fm.findFragmentByTag("").getView() != null);
        DealSelectStockDialog picker = (DealSelectStockDialog) fm.findFragmentByTag("");
        assertNotNull(picker);
        ((EditText) picker.requireView().findViewById(R.id.market_stock_choose_code)).setText("700.HK");
        // the code's row heads the list under the box
        RecyclerView rows = (RecyclerView) ((ViewGroup) picker.requireView()).getChildAt(2);
        waitUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();

        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.melritec.mdtrade.activity.DealStockActivity", started.getComponent().getClassName());
        assertEquals("ST/HK/700", started.getStringExtra("counter_id"));
        assertEquals("1", started.getStringExtra("direction"));
    }

    /** A buy of a stock the broker lets only be sold gets the restriction dialog, which a rotation makes again whole. */
    @Test
    public void theRestrictionDialogMadeAgainOnARotationKeepsItsTitleAndButtons() throws InterruptedException {
        ARouter.getInstance().build("/trade/order").withString("counter_id", "9988.HK").withString("name", "Alibaba")
                .withString("direction", "1").navigation(top.get());
        String tag = CheckTradableResultDialog.class.getSimpleName();
        waitUntil(() -> top.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        top.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup dialog = (ViewGroup) top.get().getSupportFragmentManager().findFragmentByTag(tag).requireView();
        assertEquals(top.get().getString(R.string.market_only_support_sell), ((TextView) dialog.getChildAt(0)).getText().toString());
        assertEquals("Sell", ((TextView) dialog.getChildAt(1)).getText().toString());
        assertEquals(4, dialog.getChildCount());
    }
}
