package com.melritec.market.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritec.market.mvp.model.ChooseBusinessModel;
import com.melritec.market.mvp.model.entity.Industries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import contract.ChooseBusinessContract;
import stubs.server.StandInServer;

/**
 * The industry picker loads the industries from the server, a typed word narrows them, and
 * names without a Latin first letter sort last under "#".
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseBusinessPresenterTest {
    private final List<Industries> loaded = new ArrayList<>();

    @Test
    public void loadsIndustriesAndFiltersThemByWord() throws InterruptedException {
        StandInServer.shared().reset();
        ChooseBusinessPresenter presenter = new ChooseBusinessPresenter(new ChooseBusinessModel());
        presenter.attachView(new ChooseBusinessContract.View() {
            @Override
            public void showIndustries(List<Industries> data) {
            }

            @Override
            public void setIndustries(List<Industries> industries) {
                loaded.addAll(industries);
            }
        });
        presenter.loadIndustries(ChooseBusinessPresenter.TYPE_INDUSTRY, "ST/HK/700");
        for (long end = System.currentTimeMillis() + 60_000; loaded.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(6, loaded.size());
        List<Industries> banks = presenter.filter("BANK", loaded);
        assertEquals(1, banks.size());
        assertEquals("Banks", banks.get(0).getName());
        assertEquals(loaded.size(), presenter.filter(" ", loaded).size());
    }

    @Test
    public void nonLatinNamesSortLastUnderHash() {
        ChooseBusinessPresenter presenter = new ChooseBusinessPresenter(new ChooseBusinessModel());
        assertEquals("B", presenter.getIndexLetter("bank"));
        assertEquals("#", presenter.getIndexLetter("银行"));
        assertEquals("#", presenter.getIndexLetter(""));
        assertEquals(1, Integer.signum(presenter.compareIndex("#", "Z")));
        assertEquals(-1, Integer.signum(presenter.compareIndex("A", "B")));
    }
}
