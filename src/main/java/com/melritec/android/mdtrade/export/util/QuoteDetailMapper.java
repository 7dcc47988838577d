/*
 * Converts quote data between BaseQuoteDetail, StockDetail, WarrantDetail and protobuf option and
 * push messages. The toStockDetail, copy and fill methods take a full snapshot and assign it field
 * by field. The two update methods merge a streaming push into an existing BaseQuoteDetail. They
 * overwrite a field only when the push carries a non-empty string or a non-zero number. Both
 * update paths branch first on the quote source, routing extended option prices or overnight
 * prices into their own sub-objects instead of the regular fields. The class keeps no state and
 * mutates the target passed in.
 */
package com.melritec.android.mdtrade.export.util;

import android.text.TextUtils;

import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail;
import com.melritec.android.mdtrade.export.entity.OptionExtendPrice;
import com.melritec.common.global.entity.StockDetail.OvernightPrice;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.common.quoteCenter.util.QuoteMapper;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.core.uitls.StringUtils;

import lb.push.quote.gateway.OSLQuoteDetail.QuoteDetail;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass.QuoteOptionPrice;
import lb.quote.gateway.OptionDetailResponseOuterClass.OptionDetailResponse;
import lb.quote.gateway.QuoteSrcOuterClass.QuoteSrc;

import org.jetbrains.annotations.NotNull;

public class QuoteDetailMapper {

    /**
     * Builds a new StockDetail from a chosen subset of fields: depths, overnight depths and price,
     * identity, prices, limits, trade status, latency, tpl, large balance, sub market and total
     * shares. Fields not set here keep StockDetail's own defaults.
     */
    public static StockDetail toStockDetail(@NotNull BaseQuoteDetail baseQuoteDetail) {
        StockDetail baseDetail = new StockDetail();
        baseDetail.setBid_depths(baseQuoteDetail.getBid_depths());
        baseDetail.setAsk_depths(baseQuoteDetail.getAsk_depths());
        baseDetail.overnight_ask_depths = baseQuoteDetail.getOvernight_ask_depths();
        baseDetail.overnight_bid_depths = baseQuoteDetail.getOvernight_bid_depths();
        baseDetail.setCounter_id(baseQuoteDetail.getCounter_id());
        baseDetail.setLast_done(baseQuoteDetail.getLast_done());
        baseDetail.overnight_price = baseQuoteDetail.getOvernight_price();
        baseDetail.setStock_name(baseQuoteDetail.getStock_name());
        baseDetail.setPrev_close(baseQuoteDetail.getPrev_close());
        baseDetail.setTrade_status(baseQuoteDetail.getTrade_status());
        baseDetail.setMarket_price(baseQuoteDetail.getMarket_price());
        baseDetail.setPretrade_close(baseQuoteDetail.getPretrade_close());
        baseDetail.setLimit_up(baseQuoteDetail.getLimit_up());
        baseDetail.setLimit_down(baseQuoteDetail.getLimit_down());
        baseDetail.setLatency(baseQuoteDetail.isLatency());
        baseDetail.setTpl(baseQuoteDetail.getTpl());
        baseDetail.setBase_large_balance(baseQuoteDetail.getBase_large_balance());
        baseDetail.sub_market = baseQuoteDetail.getSub_market();
        baseDetail.setTotal_shares(baseQuoteDetail.getTotal_shares());
        return baseDetail;
    }

    /**
     * Fills an existing BaseQuoteDetail from an option detail response. It converts the protobuf
     * depth lists with QuoteMapper and attaches the raw response last.
     */
    public static void fillOptionDetail(@NotNull OptionDetailResponse optionDetail, @NotNull BaseQuoteDetail baseQuoteDetail) {
        baseQuoteDetail.setBid_depths(QuoteMapper.toStockBidAskDepths(optionDetail.getBidDepthsList()));
        baseQuoteDetail.setAsk_depths(QuoteMapper.toStockBidAskDepths(optionDetail.getAskDepthsList()));
        baseQuoteDetail.setCounter_id(optionDetail.getCounterId());
        baseQuoteDetail.setLast_done(optionDetail.getLastDone());
        baseQuoteDetail.setPrev_close(optionDetail.getPrevClose());
        baseQuoteDetail.setTrade_status(optionDetail.getTradeStatus());
        baseQuoteDetail.setSub_status(optionDetail.getSubStatus());
        baseQuoteDetail.setStock_name(optionDetail.getStockName());
        baseQuoteDetail.setStrikePrice(optionDetail.getStrikePrice());
        baseQuoteDetail.setSub_market(optionDetail.getSubMarket());
        // The extended price is always replaced. When the response has no extended quote, the
        // replacement is a fresh OptionExtendPrice built with an empty string.
        OptionExtendPrice optionExtendPrice = buildExtendPrice(optionDetail);
        baseQuoteDetail.setExtendPrice(optionExtendPrice);
        // market_price takes the extended last done only while the trade status counts as active;
        // otherwise the value already in the target is left as it was.
        if (QuoteUtils.isTradeStatusActive(optionDetail.getTradeStatus())) {
            baseQuoteDetail.setMarket_price(optionExtendPrice.getLast_done());
        }
        baseQuoteDetail.setOption_Detail(optionDetail);
    }


    /**
     * Creates the extended-price holder and copies the extended quote's last done into it. With no
     * extended quote, the holder keeps whatever the constructor set.
     */
    public static OptionExtendPrice buildExtendPrice(OptionDetailResponse optionDetail) {
        OptionExtendPrice ep = new OptionExtendPrice("");
        OptionDetailResponse.ExtendQuote extendQuote = optionDetail.getExtendQuote();
        if (extendQuote != null) {
            ep.setLast_done(extendQuote.getLastDone());
        }
        return ep;
    }

    /**
     * 复制一些重要的字段到QuoteDetail
     *
     * @param stockDetail stockDetail
     * @param target      target
     */
    public static void copyToQuoteDetail(@NotNull StockDetail stockDetail, @NotNull BaseQuoteDetail target) {
        // Every field here is overwritten unconditionally, including empty values from
        // stockDetail, unlike the update methods below.
        target.setBid_depths(stockDetail.getBid_depths());
        target.setAsk_depths(stockDetail.getAsk_depths());
        target.setOvernight_ask_depths(stockDetail.overnight_ask_depths);
        target.setOvernight_bid_depths(stockDetail.overnight_bid_depths);
        target.setCounter_id(stockDetail.getCounter_id());
        target.setLast_done(stockDetail.getLast_done());
        target.setOvernight_price(stockDetail.overnight_price);
        target.setStock_name(stockDetail.getStock_name());
        target.setPrev_close(stockDetail.getPrev_close());
        target.setTrade_status(stockDetail.getTrade_status());
        target.setSub_status(stockDetail.getSub_status());
        target.setMarket_price(stockDetail.getMarket_price());
        target.setPretrade_close(stockDetail.getPretrade_close());
        target.setLimit_up(stockDetail.getLimit_up());
        target.setLimit_down(stockDetail.getLimit_down());
        target.setLatency(stockDetail.isLatency());
        target.setTpl(stockDetail.getTpl());
        target.setTimestamp(stockDetail.getTimestamp());
        target.setMarket_timestamp(stockDetail.getMarket_timestamp());
        target.setBalance(stockDetail.getBalance());
        target.setAmount(stockDetail.getAmount());
        target.setHigh(stockDetail.getHigh());
        target.setLow(stockDetail.getLow());
        target.setMarket_amount(stockDetail.getMarket_amount());
        target.setMarket_balance(stockDetail.getBalance());
        target.setMarket_high(stockDetail.getMarket_high());
        target.setMarket_low(stockDetail.getMarket_low());
        target.setOpen(stockDetail.getOpen());
        target.setVolume_rate(stockDetail.getVolume_rate());
        target.setBase_large_balance(stockDetail.getBase_large_balance());
        target.setExchange(stockDetail.getExchange());
        target.setSub_market(stockDetail.sub_market);
        target.setAmountPrecision(stockDetail.getAmount_precision());
        target.setTotal_shares(stockDetail.getTotal_shares());
        target.setShort_sell(stockDetail.isShort_sell());
    }

    /**
     * Sets only the common price, volume, status and identity fields, and market_balance mirrors
     * balance.
     */
    public static void fillWarrantDetail(@NotNull WarrantDetail warrantDetail, @NotNull BaseQuoteDetail target) {
        target.setBid_depths(warrantDetail.getBid_depths());
        target.setAsk_depths(warrantDetail.getAsk_depths());
        target.setCounter_id(warrantDetail.getCounter_id());
        target.setLast_done(warrantDetail.getLast_done());
        target.setStock_name(warrantDetail.getStock_name());
        target.setPrev_close(warrantDetail.getPrev_close());
        target.setTrade_status(warrantDetail.getTrade_status());
        target.setSub_status(warrantDetail.getSub_status());
        // Boolean.TRUE.equals treats anything but TRUE, null included, as false, with no unboxing.
        target.setLatency(Boolean.TRUE.equals(warrantDetail.getLatency()));
        target.setTpl(warrantDetail.getTpl());
        // timestamp and amount are stored as strings here, hence the String.valueOf conversions.
        target.setTimestamp(String.valueOf(warrantDetail.getTimestamp()));
        target.setBalance(warrantDetail.getBalance());
        target.setAmount(String.valueOf(warrantDetail.getAmount()));
        target.setHigh(warrantDetail.getHigh());
        target.setLow(warrantDetail.getLow());
        target.setMarket_balance(warrantDetail.getBalance());
        target.setOpen(warrantDetail.getOpen());
        target.setExchange(warrantDetail.getExchange());
        target.setSub_market(warrantDetail.getSub_market());
    }

    /**
     * Merges an option price push into the detail and returns that same instance.
     */
    public static BaseQuoteDetail updateFromOptionPrice(QuoteOptionPrice push, BaseQuoteDetail baseQuoteDetail) {
        // Pushes from the OPRA_AVS source feed only the extended last done, and only when
        // overnight options are enabled. For that source the regular fields stay untouched whether
        // or not the flag is on.
        if (push.getQuoteSrc() == QuoteSrc.QUOTE_SRC_OPRA_AVS.getNumber()) {
            if (VendorFeatureConfig.instance.isOptionsOvernightEnabled()) {
                // The holder is created on demand, so a detail that never went through
                // fillOptionDetail can still receive the extended price.
                if (baseQuoteDetail.getExtendPrice() == null) {
                    baseQuoteDetail.setExtendPrice(new OptionExtendPrice(""));
                }
                if (!StringUtils.isNullOrEmpty(push.getLastDone())) {
                    baseQuoteDetail.getExtendPrice().setLast_done(push.getLastDone());
                }
            }
            return baseQuoteDetail;
        }
        // Empty strings and zero numbers are treated as absent, so the old value stays. Example: a
        // push with lastDone "1.25" and totalAmount 0 sets last_done to "1.25" and leaves amount
        // as it was.
        if (!StringUtils.isNullOrEmpty(push.getLastDone())) {
            baseQuoteDetail.setLast_done(push.getLastDone());
        }
        if (!StringUtils.isNullOrEmpty(push.getTotalBalance())) {
            baseQuoteDetail.setBalance(push.getTotalBalance());
        }
        if (push.getTotalAmount() != 0) {
            baseQuoteDetail.setAmount(String.valueOf(push.getTotalAmount()));
        }
        if (!StringUtils.isNullOrEmpty(push.getHigh())) {
            baseQuoteDetail.setHigh(push.getHigh());
        }
        if (!StringUtils.isNullOrEmpty(push.getLow())) {
            baseQuoteDetail.setLow(push.getLow());
        }
        if (!StringUtils.isNullOrEmpty(push.getOpen())) {
            baseQuoteDetail.setOpen(push.getOpen());
        }
        if (!StringUtils.isNullOrEmpty(push.getImpliedVolatility())) {
            baseQuoteDetail.setImpliedVolatility(push.getImpliedVolatility());
        }

        if (push.getTradeStatus() != 0) {
            baseQuoteDetail.setTrade_status(push.getTradeStatus());
        }
        if (push.getSubStatus() != 0) {
            baseQuoteDetail.setSub_status(push.getSubStatus());
        }
        // The timestamp is written on every non-AVS push, even when it is 0.
        baseQuoteDetail.setTimestamp(String.valueOf(push.getTimestamp()));
        return baseQuoteDetail;
    }

    /**
     * Merges a quote push into the detail in place; a null push or a null target makes the call a
     * no-op.
     */
    public static void updateFromPushDetail(QuoteDetail push, BaseQuoteDetail baseQuoteDetail) {
        if (push == null || baseQuoteDetail == null) {
            return;
        }
        // IBON pushes go only into the overnight price, created on demand, and return before any
        // regular field is touched.
        if (push.getQuoteSrc() == QuoteSrc.QUOTE_SRC_IBON.getNumber()) {
            //夜盘
            if (baseQuoteDetail.getOvernight_price() == null) {
                baseQuoteDetail.setOvernight_price(new OvernightPrice());
            }
            if (!TextUtils.isEmpty(push.getLow())) {
                baseQuoteDetail.getOvernight_price().low = push.getLow();
            }
            if (!TextUtils.isEmpty(push.getHigh())) {
                baseQuoteDetail.getOvernight_price().high = push.getHigh();
            }
            if (!TextUtils.isEmpty(push.getLastDone())) {
                baseQuoteDetail.getOvernight_price().last_done = push.getLastDone();
            }
            if (!TextUtils.isEmpty(push.getPrevClose())) {
                baseQuoteDetail.getOvernight_price().prev_close = push.getPrevClose();
            }
            if (push.getTimestamp() != 0) {
                baseQuoteDetail.getOvernight_price().timestamp = push.getTimestamp();
            }
            // Unlike the other overnight fields, amount and balance are overwritten on every IBON
            // push; a total amount of 0 becomes "0".
            baseQuoteDetail.getOvernight_price().amount = String.valueOf(push.getTotalAmount());
            baseQuoteDetail.getOvernight_price().balance = String.valueOf(push.getTotalBalance());
            // Trade and sub status are taken as sent, zero included, in both branches.
            baseQuoteDetail.setTrade_status(push.getTradeStatus());
            baseQuoteDetail.setSub_status(push.getSubStatus());
            return;
        }
        // Trade status is kept in a local because it also decides, at the end, which timestamp
        // field is updated.
        int tradeStatus = push.getTradeStatus();
        baseQuoteDetail.setTrade_status(tradeStatus);
        baseQuoteDetail.setSub_status(push.getSubStatus());
        String lastDone = push.getLastDone();
        // Every price, volume and market field below follows the same merge rule: only a non-empty
        // string or a non-zero number replaces the stored value.
        if (!StringUtils.isNullOrEmpty(lastDone)) {
            baseQuoteDetail.setLast_done(lastDone);
        }
        String open = push.getOpen();
        if (!StringUtils.isNullOrEmpty(open)) {
            baseQuoteDetail.setOpen(open);
        }
        String high = push.getHigh();
        if (!StringUtils.isNullOrEmpty(high)) {
            baseQuoteDetail.setHigh(high);
        }
        String low = push.getLow();
        if (!StringUtils.isNullOrEmpty(low)) {
            baseQuoteDetail.setLow(low);
        }
        String prevClose = push.getPrevClose();
        if (!StringUtils.isNullOrEmpty(prevClose)) {
            baseQuoteDetail.setPrev_close(prevClose);
        }
        String pretradeClose = push.getPretradeClose();
        if (!StringUtils.isNullOrEmpty(pretradeClose)) {
            baseQuoteDetail.setPretrade_close(pretradeClose);
        }

        String totalBalance = push.getTotalBalance();
        if (!StringUtils.isNullOrEmpty(totalBalance)) {
            baseQuoteDetail.setBalance(totalBalance);
        }
        long totalAmount = push.getTotalAmount();
        if (totalAmount != 0) {
            baseQuoteDetail.setAmount(String.valueOf(totalAmount));
        }
        String volumeRate = push.getVolumeRate();
        if (!StringUtils.isNullOrEmpty(volumeRate)) {
            baseQuoteDetail.setVolume_rate(volumeRate);
        }
        //market fields
        String marketPrice = push.getMarketPrice();
        if (!StringUtils.isNullOrEmpty(marketPrice)) {
            baseQuoteDetail.setMarket_price(marketPrice);
        }
        if (!StringUtils.isNullOrEmpty(push.getMarketHigh())) {
            baseQuoteDetail.setMarket_high(push.getMarketHigh());
        }
        if (!StringUtils.isNullOrEmpty(push.getMarketLow())) {
            baseQuoteDetail.setMarket_low(push.getMarketLow());
        }
        if (push.getMarketAmount() != 0) {
            baseQuoteDetail.setMarket_amount(push.getMarketAmount());
        }
        if (!TextUtils.isEmpty(push.getMarketBalance())) {
            baseQuoteDetail.setMarket_balance(push.getMarketBalance());
        }
        long timestamp = push.getTimestamp();
        // Timestamps that are not positive are ignored. A positive one goes to market_timestamp
        // when the status counts as market closed, otherwise to timestamp. Example: a timestamp of
        // 0 changes neither field.
        if (timestamp > 0) {
            if (QuoteUtils.isMarketClosedStatus(tradeStatus)) {
                baseQuoteDetail.setMarket_timestamp(String.valueOf(timestamp));
            } else {
                baseQuoteDetail.setTimestamp(String.valueOf(timestamp));
            }
        }
    }
}
