package com.melritec.wealth.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melritec.account.AccountManager;
import com.melritec.mdtrade.activity.MyRspOrderActivity;
import com.melritec.trade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * WE17: the wealth service's currency picker, as the DCA plans home opens it from its currency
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
}
