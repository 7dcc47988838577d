package com.melritec.mdtrade.dialogs;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melritec.mdtrade.activity.OrderQuerySettingActivity;
import com.melritec.android.mdtrade.export.entity.Order;
import com.melritec.android.mdtrade.export.entity.OrderCompose;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.core.network.NetworkConfig;
import com.melritec.mdtrade.utils.OrderUtils;
import com.melritec.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubs.server.PlaceOrder;
import stubs.server.StandInServer;

/** The order result sheet shows a placed order's status, "Don't show again" alone until tapped, and its Cancel (confirmed) cancels it on the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitSuccessDialogTest {

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void showsTheOrderAndCancelsIt() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        NetworkConfig.getInstance().setBaseUrl(server.url());
        Order placed = PlaceOrder.buyTencent("319.80", "100");

        FragmentActivity activity = Robolectric.buildActivity(OrderQuerySettingActivity.class).setup().get();
        OrderSubmitSuccessDialog.launchByOrder(activity, new OrderCompose(placed, null, null, null), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        OrderSubmitSuccessDialog sheet = find(activity, OrderSubmitSuccessDialog.class);
        assertNotNull(sheet);
        TextView status = sheet.requireView().findViewById(R.id.tv_status);
        waitUntil(() -> OrderUtils.Companion.getStatusText(activity, "NewStatus").contentEquals(status.getText()));

        // "Don't show again" shows alone; once tapped, its Undo and tip take its place.
        View show = sheet.requireView().findViewById(R.id.tv_show);
        View notShow = sheet.requireView().findViewById(R.id.tv_not_show);
        View notShowTip = sheet.requireView().findViewById(R.id.tv_not_show_tip);
        assertEquals(View.VISIBLE, show.getVisibility());
        assertEquals(View.GONE, notShow.getVisibility());
        assertEquals(View.GONE, notShowTip.getVisibility());
        show.performClick();
        assertEquals(View.GONE, show.getVisibility());
        assertEquals(View.VISIBLE, notShow.getVisibility());
        assertEquals(View.VISIBLE, notShowTip.getVisibility());

        View cancel = sheet.requireView().findViewById(R.id.tvCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog confirm = find(activity, CommonDialog.class);
        assertNotNull(confirm);
        confirm.getRightBtn().performClick();
        waitUntil(() -> OrderUtils.Companion.getStatusText(activity, "CanceledStatus").contentEquals(status.getText()));
    }
}
