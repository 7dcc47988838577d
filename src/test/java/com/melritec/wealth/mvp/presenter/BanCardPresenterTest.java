package com.melritec.wealth.mvp.presenter;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.common.mvp.IDataCallback;
import com.melritec.wealth.mvp.contract.BankCardContract;
import com.melritec.wealth.mvp.model.BankCardModel;
import com.melritec.wealth.mvp.model.entity.BankCard;
import com.melritec.wealth.mvp.model.entity.BankCards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/**
 * The bank card screens' presenter lists the withdrawal cards from the server and deletes
 * one; a card that is gone is refused with the server's error.
 */
@RunWith(RobolectricTestRunner.class)
public class BanCardPresenterTest {

    @Test
    public void listsAndDeletesACard() throws Exception {
        StandInServer.shared().reset();
        List<BankCards> shown = new ArrayList<>();
        BanCardPresenter presenter = new BanCardPresenter(new BankCardModel());
        presenter.attachView((BankCardContract.View) shown::add);

        presenter.init(0, "cards");
        waitUntil(() -> shown.size() == 1);
        BankCard card = shown.get(0).getList().get(0);
        assertEquals("Bank of Hong Kong", card.getBankName());

        AtomicReference<Object> deleted = new AtomicReference<>();
        IDataCallback<Boolean> callback = new IDataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                deleted.set(data);
            }

            @Override
            public void errorCallBack(int errorCode, String desc) {
                deleted.set(errorCode);
            }
        };
        presenter.deleteBankCard(card.getId(), card.getBank_card_identity(), callback);
        waitUntil(() -> deleted.get() != null);
        assertEquals(Boolean.TRUE, deleted.get());

        presenter.init(0, "cards");
        waitUntil(() -> shown.size() == 2);
        assertTrue(shown.get(1).getList() == null || shown.get(1).getList().isEmpty());

        // Deleting it again: the server no longer knows the card.
        deleted.set(null);
        presenter.deleteBankCard(card.getId(), card.getBank_card_identity(), callback);
        waitUntil(() -> deleted.get() != null);
        assertTrue(deleted.get() instanceof Integer);
    }
}
