package com.melritec.market.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.android.mdmarket.export.entity.OptionStrategyTypeExport;
import com.melritec.android.mdmarket.export.router.MarketOptionStrategyService;
import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.global.entity.StrikePriceInfo;
import com.melritec.market.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lb.quote.gateway.DepthOuterClass;
import lb.quote.gateway.OptionFieldsResponseOuterClass.OptionFieldsResponse;
import optionstrategy.QuoteBridge;

/**
 * The option strategy service at /market/option_strategy/service works out a strategy's field from its legs'
 * quotes: a straddle's last is the call's plus the put's, its bid size the smaller leg's; a covered call is the stock
 * less the call; a vertical spread buys the lower call and sells the upper; a leg without a quote gives "--".
 */
@RunWith(RobolectricTestRunner.class)
public class MarketOptionStrategyServiceImplTest {

    private static final String STOCK = "ST/US/AAPL";

    private final Map<String, OptionFieldsResponse.Security> options = new HashMap<>();

    private final QuoteBridge quotes = new QuoteBridge() {
        @Override
        public StockDetail getStockDetail(String counterId) {
            if (!STOCK.equals(counterId)) {
                return null;
            }
            StockDetail detail = new StockDetail();
            detail.last_done = "100";
            detail.prev_close = "98";
            StockBidAskDepths bid = new StockBidAskDepths();
            bid.price = "99.9";
            bid.volume = 500;
            detail.bid_depths = Collections.singletonList(bid);
            return detail;
        }

        @Override
        public OptionFieldsResponse.Security getSecurity(String counterId) {
            return options.get(counterId);
        }
    };

    private void option(String counterId, String last, String prevClose, String bid, long bidVolume, String ask, long askVolume) {
        options.put(counterId, OptionFieldsResponse.Security.newBuilder().setCounterId(counterId)
                .setField(OptionFieldsResponse.Field.newBuilder().setLastDone(last).setPrevClose(prevClose)
                        .addBidDepths(DepthOuterClass.Depth.newBuilder().setPrice(bid).setVolume(bidVolume))
                        .addAskDepths(DepthOuterClass.Depth.newBuilder().setPrice(ask).setVolume(askVolume)))
                .build());
    }

    private static StrikePriceInfo strike(String price) {
        StrikePriceInfo info = new StrikePriceInfo();
        info.price = price;
        info.call_counter_id = "OP/US/C" + price;
        info.put_counter_id = "OP/US/P" + price;
        return info;
    }

    private MarketOptionStrategyService service() {
        return (MarketOptionStrategyService) ARouter.getInstance().build("/market/option_strategy/service").navigation();
    }

    @After
    public void dropTheBridge() {
        service().reset();
    }

    @Test
    public void straddleAddsItsLegsAndTakesTheSmallerSize() {
        Application app = RuntimeEnvironment.getApplication();
        option("OP/US/C100", "4.1", "4", "4.0", 30, "4.2", 12);
        option("OP/US/P100", "3.2", "3.5", "3.1", 8, "3.3", 20);
        List<StrikePriceInfo> atTheMoney = Collections.singletonList(strike("100"));
        MarketOptionStrategyService service = service();

        assertEquals(R.string.option_strategy_straddle, service.getStrategyNameRes(OptionStrategyTypeExport.OPTION_STRADDLE));
        assertEquals("7.300", service.calculateFieldData(app, OptionStrategyTypeExport.OPTION_STRADDLE, STOCK, atTheMoney, 1001, true, false, quotes));
        assertEquals("7.100", service.calculateFieldData(app, OptionStrategyTypeExport.OPTION_STRADDLE, STOCK, atTheMoney, 1002, true, false, quotes));
        assertEquals("8", service.calculateFieldDepthCount(app, OptionStrategyTypeExport.OPTION_STRADDLE, STOCK, atTheMoney, 1002, true, false, quotes));

        // covered call: the stock less the call
        assertEquals("95.900", service.calculateFieldData(app, OptionStrategyTypeExport.OPTION_COVERED_STOCK, STOCK, atTheMoney, 1001, true, false, quotes));
    }

    @Test
    public void spreadSellsTheUpperLegAndAMissingQuoteLeavesTheFieldEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        option("OP/US/C100", "4.1", "4", "4.0", 30, "4.2", 12);
        option("OP/US/C105", "1.6", "1.5", "1.5", 9, "1.7", 40);
        MarketOptionStrategyService service = service();
        List<StrikePriceInfo> spread = Arrays.asList(strike("100"), strike("105"));
        assertEquals("2.500", service.calculateFieldData(app, OptionStrategyTypeExport.OPTION_VERTICAL_SPREAD, STOCK, spread, 1001, true, false, quotes));
        // buying the spread pays the lower call's ask and gets the upper call's bid
        assertEquals("2.700", service.calculateFieldData(app, OptionStrategyTypeExport.OPTION_VERTICAL_SPREAD, STOCK, spread, 1003, true, false, quotes));
        // the put side needs the puts, which have no quote
        assertEquals("--", service.calculateFieldData(app, OptionStrategyTypeExport.OPTION_VERTICAL_SPREAD, STOCK, spread, 1001, false, false, quotes));
    }
}
