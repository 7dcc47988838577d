package com.melritec.wealth.mvp.ui.adapter;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.account.AccountManager;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.model.entity.FundDistributionBean;
import com.melritec.wealth.mvp.ui.fragment.WealthContainerFragmentTest;
import com.melritec.wealth.mvp.ui.fragment.WealthMainFragment2;
import com.melritec.wealth.service.wealthdata.WealthDataManager;
import com.melritec.wealth.util.ColumnWidthHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/**
 * The portfolio tab lists the holdings by section (FundDistributionAdapter): the HK stocks under their
 * head, then the funds section with its two funds; the section's arrow folds it, and the fold is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class FundDistributionAdapterTest {

    @After
    public void signOut() throws InterruptedException {
        waitUntil(() -> !WealthDataManager.getInstance().isDataReady());
        shadowOf(Looper.getMainLooper()).idle();
        ColumnWidthHelper.INSTANCE.setExpanded(ColumnWidthHelper.INSTANCE.getExpandKey(FundDistributionBean.TYPE_UT), true);
        UserPrefs.clearLoginCache();
    }

    private static WealthMainFragment2 main(Fragment tab) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof WealthMainFragment2 && f.getView() != null) return (WealthMainFragment2) f;
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsStocksByMarketThenTheFundsSection() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = WealthContainerFragmentTest.openUnlocked(activity);
        RecyclerView list = main(tab).getView().findViewById(R.id.wealth_main_distribution);
        FundDistributionAdapter adapter = (FundDistributionAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 4);

        int[] types = new int[4];
        for (int i = 0; i < 4; i++) types[i] = adapter.getData().get(i).getViewType();
        assertEquals("[10, 0, 11, 1]", java.util.Arrays.toString(types));
        assertEquals("Tencent", ((TextView) row(list, 1).findViewById(R.id.wealth_tv_stock_name)).getText().toString());

        View funds = row(list, 3);
        RecyclerView fundRows = funds.findViewById(R.id.wealth_recycle_view_ut);
        assertEquals(3, fundRows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fundRows.getVisibility());

        funds.findViewById(R.id.iv_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ColumnWidthHelper.INSTANCE.isExpanded(ColumnWidthHelper.INSTANCE.getExpandKey(FundDistributionBean.TYPE_UT)));
        assertEquals(View.GONE, ((RecyclerView) row(list, 3).findViewById(R.id.wealth_recycle_view_ut)).getVisibility());
    }
}
