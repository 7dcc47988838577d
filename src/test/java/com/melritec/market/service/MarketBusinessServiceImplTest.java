package com.melritec.market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.melritec.android.mdmarket.export.router.IMarketBusinessService;
import com.melritec.android.mdnews.export.entity.NewsNotice;
import com.melritec.market.mvp.ui.widget.stockDetail.NewsNoticeModel;
import com.melritec.market.mvvm.ui.widget.TemperatureMarketsGroupModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The business service the app registers at /market/business/service adds a notice row for
 * a notice (and nothing for anything else) and the market temperature card to a controller.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketBusinessServiceImplTest {

    @Test
    public void aControllerGainsTheNoticeAndTheTemperatureCard() {
        IMarketBusinessService service = (IMarketBusinessService) ARouter.getInstance().build("/market/business/service").navigation();
        assertTrue(service instanceof MarketBusinessServiceImpl);
        NewsNotice notice = new Gson().fromJson("{\"id\":\"42\",\"title\":\"Interim results\",\"published_at\":1797206400}", NewsNotice.class);
        EpoxyController controller = new EpoxyController() {
            @Override
            protected void buildModels() {
                service.buildNoticeItemView(this, notice, 0, "ST/HK/700", null, null, null);
                service.buildNoticeItemView(this, "not a notice", 1, "ST/HK/700", null, null, null);
                service.bindVisibilityCallback(this, null);
            }
        };
        controller.requestModelBuild();
        shadowOf(Looper.getMainLooper()).idle();

        List<EpoxyModel<?>> models = controller.getAdapter().getCopyOfModels();
        assertEquals(2, models.size());
        assertTrue(models.get(0) instanceof NewsNoticeModel);
        assertEquals(new NewsNoticeModel().id("notice 42").id(), models.get(0).id());
        assertTrue(models.get(1) instanceof TemperatureMarketsGroupModel);
    }
}
