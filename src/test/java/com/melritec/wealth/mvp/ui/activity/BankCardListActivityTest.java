package com.melritec.wealth.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.wealth.R;
import com.melritec.wealth.mvp.model.entity.BankCard;
import com.melritec.wealth.mvp.ui.adapter.CardListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StandInServer;

/**
 * The bank card list shows the account's withdrawal cards; a card added on the server is
 * listed on the next resume, and a tap opens its detail page, which offers its withdrawal authorisation.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {

    @Test
    public void listsTheCardsAndACardAddedLater() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        ActivityController<BankCardListActivity> controller = Robolectric.buildActivity(BankCardListActivity.class).setup();
        BankCardListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        CardListAdapter adapter = (CardListAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 1);
        assertEquals("Bank of Hong Kong", adapter.getData().get(0).getBankName());

        // What the add-card web page sends when it is filled in.
        FormBody card = new FormBody.Builder().add("bank_name", "Harbour Bank").add("account", "998877665544")
                .add("account_type", "USD").add("bank_code", "024").build();
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/v3/portfolio/withdraw/card/add").post(card).build()).execute().close();
        controller.pause().resume();
        waitUntil(() -> adapter.getData().size() == 2);
        BankCard added = adapter.getData().get(1);
        assertEquals("Harbour Bank", added.getBankName());

        View row = list.findViewHolderForAdapterPosition(1) == null ? null : list.findViewHolderForAdapterPosition(1).itemView;
        adapter.getOnItemClickListener().onItemClick(adapter, row, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankCardDetailActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();

        // The bound card's detail offers its withdrawal authorisation and no failure tip
        ActivityController<BankCardDetailActivity> detail = Robolectric.buildActivity(BankCardDetailActivity.class, next).setup();
        BankCardDetailActivity page = detail.get();
        TextView state = page.findViewById(R.id.mTvWithdrawalAuthState);
        waitUntil(() -> page.getString(R.string.wealth_card_out_cash_auth_right_now).equals(state.getText().toString()));
        assertFalse(page.findViewById(R.id.tvTopTip).isShown());
        detail.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
