package com.melritec.wealth.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melritec.account.AccountManager;
import com.melritec.android.mdtrade.export.entity.GridOrder;
import com.melritec.mdtrade.activity.MyRspOrderActivity;
import com.melritec.mdtrade.widget.strategy.StrategyOrderShortCutView;
import com.melritec.trade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The wealth service's currency picker, as the DCA plans home opens it from its currency
 * label: the offered currencies are listed with the current one marked, and a pick closes the list
 * and reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyPickerTest {

    @After
    public void signOut() {
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    @Test
    public void aPickedCurrencyReachesThePage() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        MyRspOrderActivity activity = Robolectric.buildActivity(MyRspOrderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = activity.findViewById(R.id.tv_currency);
        label.performClick();

        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        ViewGroup list = (ViewGroup) picker.getContentView();
        assertEquals(3, list.getChildCount());
        assertEquals("✓ USD", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(!picker.isShowing());
        assertEquals(activity.getString(R.string.trade_plan_total_invested_amount_currency_s, "HKD"), label.getText().toString());
    }

    /** Share on a grid order's row shows the card with the order's stock, its P/L and its price range. */
    @Test
    public void aGridOrderShareShowsItsCard() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        GridOrder order = new GridOrder();
        order.setOrder_id("G100");
        order.setCounter_id("ST/HK/700");
        order.setStock_name("Tencent");
        order.setTotal_profit_balance("1200.50");
        order.setSettlement_currency("HKD");
        order.setLower_limit_price("300.00");
        order.setUpper_limit_price("400.00");
        order.setPullback_percent("0.5");
        StrategyOrderShortCutView row = new StrategyOrderShortCutView(activity);
        row.setGridOrder(order);
        row.findViewById(R.id.share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup card = (ViewGroup) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GridDealShareFragment")).getView();
        assertEquals("Tencent ST/HK/700", ((TextView) card.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(com.melritec.wealth.R.string.wealth_grid_share_pl, "1200.50", "HKD"), ((TextView) card.getChildAt(1)).getText().toString());
        assertEquals(activity.getString(com.melritec.wealth.R.string.wealth_grid_share_range, "300.00", "400.00"), ((TextView) card.getChildAt(2)).getText().toString());
        controller.pause().stop().destroy();
    }
}
