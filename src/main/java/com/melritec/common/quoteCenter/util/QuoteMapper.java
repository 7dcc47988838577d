/*
 * Translates market quote data between the gateway's protobuf messages and the app's entity
 * objects, and merges streamed price pushes into snapshots that were loaded earlier. The
 * converters (toQuoteDetail, toOslQuoteDetail, toStockBidAskDepths, toOptionDetailResponse and its
 * V2 twin) build a fresh object field by field. The apply and merge methods copy an existing
 * protobuf row into a builder, overwrite only the fields the push actually carries, and return a
 * new message. The update methods instead mutate a StockDetail or WarrantDetail in place. Across
 * these merges an empty string or a zero number in a push mostly means "not sent" and is skipped,
 * while certain amount, status and timestamp fields are written whatever their value.
 */
package com.melritec.common.quoteCenter.util;

import android.text.TextUtils;

import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.entity.Depth;
import com.melritec.common.quoteCenter.entity.ExtendQuote;
import com.melritec.common.quoteCenter.entity.OptionDetailInfoData;
import com.melritec.common.quoteCenter.entity.OptionDetailInfoDataV2;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.push.quote.gateway.QuoteOptionListPriceOuterClass;
import lb.push.quote.gateway.QuoteOptionPriceOuterClass;
import lb.quote.gateway.DepthOuterClass;
import lb.quote.gateway.FieldOuterClass;
import lb.quote.gateway.GetStocksFieldsResponseOuterClass;
import lb.quote.gateway.OptionDetailResponseOuterClass;
import lb.quote.gateway.OptionFieldsResponseOuterClass;
import lb.quote.gateway.PriceOuterClass;
import lb.quote.gateway.QuoteDetailOuterClass;
import lb.quote.gateway.QuoteListOuterClass;
import lb.quote.gateway.QuoteSrcOuterClass;
import lb.quote.gateway.StatusDescriptionOuterClass;

/**
 * Has no fields and keeps no state between calls; every method gets all its data through
 * parameters and results, so calls can come in any order.
 */
public class QuoteMapper {
    /**
     * Returns a new list holding a copy of each option row with Field.amount set to 0 and every
     * other field kept. Rows whose counter id is empty are dropped. Example: an input of three
     * rows whose second has counter id "" gives a two-row result, both with amount 0. When
     * CollectionUtils2.isEmpty reports the input as empty, a fresh empty list is returned rather
     * than the argument.
     */
    public static List<OptionFieldsResponseOuterClass.OptionFieldsResponse.Security> zeroOptionAmounts(List<OptionFieldsResponseOuterClass.OptionFieldsResponse.Security> oldList){
        if(CollectionUtils2.isEmpty(oldList)) {
            return new ArrayList<>();
        }
        List<OptionFieldsResponseOuterClass.OptionFieldsResponse.Security> newList= new ArrayList<>();
        for (OptionFieldsResponseOuterClass.OptionFieldsResponse.Security security : oldList) {
            // Protobuf string getters return "" when a field is unset, and TextUtils.isEmpty
            // treats both null and "" as empty, so rows with no counter id are left out of the
            // result.
            if(TextUtils.isEmpty(security.getCounterId())){
                continue;
            }
            // Protobuf messages are immutable, so the field is copied into a builder, changed and
            // rebuilt, and the row is rebuilt around it. The elements of oldList are never
            // modified.
            OptionFieldsResponseOuterClass.OptionFieldsResponse.Field.Builder field=security.getField().toBuilder();
            field.setAmount(0L);
            newList.add(security.toBuilder().setField(field.build()).build());
        }


        return newList;
    }

    /**
     * Copies price level, price, count and volume one to one into a new entity. No value is
     * converted or checked.
     */
    public static StockBidAskDepths toStockBidAskDepth(DepthOuterClass.Depth from) {
        StockBidAskDepths depths = new StockBidAskDepths();
        depths.setPrice_level(from.getPriceLevel());
        depths.setPrice(from.getPrice());
        depths.setCount(from.getCount());
        depths.setVolume(from.getVolume());
        return depths;
    }

    /**
     * Always returns a new list, empty when there are no depths, with entries in the same order as
     * the input.
     */
    public static List<StockBidAskDepths> toStockBidAskDepths(List<DepthOuterClass.Depth> depths) {
        List<StockBidAskDepths> stockBidAskDepths = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(depths)) {
            for (DepthOuterClass.Depth depth : depths) {
                stockBidAskDepths.add(toStockBidAskDepth(depth));
            }
        }
        return stockBidAskDepths;
    }

    /**
     * Merges one option price push into a matching option row and returns the updated copy. When
     * either argument is null, or the counter ids differ, the row comes back untouched. This lets
     * a caller offer the push to every row and have only the matching one change. Trade status and
     * timestamp are applied first whenever they are nonzero. After that, the quote source picks
     * one of two paths.
     */
    public static OptionFieldsResponseOuterClass.OptionFieldsResponse.Security applyOptionPrice(QuoteOptionListPriceOuterClass.QuoteOptionListPrice from, OptionFieldsResponseOuterClass.OptionFieldsResponse.Security to) {
        if (from == null || to == null) {
            return to;
        }
        // TextUtils.equals is null-safe and compares content, so two empty counter ids count as a
        // match.
        if (!TextUtils.equals(from.getCounterId(), to.getCounterId())) {
            return to;
        }
        OptionFieldsResponseOuterClass.OptionFieldsResponse.Field.Builder field = to.getField().toBuilder();
        // Applied before the branch so that the extended-source path, which returns early, still
        // gets the new trade status and timestamp. A value of 0 means the push did not carry it.
        if (from.getTradeStatus() != 0) {
            field.setTradeStatus(from.getTradeStatus());
        }
        if (from.getTimestamp() != 0L) {
            field.setTimestamp(from.getTimestamp());
        }

        // For the source value that isExtendedQuoteSrc accepts, the price goes only into the first
        // snapshot of extendQuotes. The row's own lastDone, amount and balance keep their old
        // values, and the early return stops the regular fields below from being written.
        if (isExtendedQuoteSrc(from)) {
            OptionFieldsResponseOuterClass.OptionFieldsResponse.ExtendQuote.Builder eq = to.getField().getExtendQuotes().toBuilder();
            OptionFieldsResponseOuterClass.OptionFieldsResponse.ExtendSnapshot.Builder s;
            // The existing first snapshot is reused when there is one, so snapshot fields the push
            // does not carry are preserved. Otherwise a blank snapshot is started.
            if (to.getField().getExtendQuotes().getSnapshotsList().isEmpty()) {
                s = OptionFieldsResponseOuterClass.OptionFieldsResponse.ExtendSnapshot.newBuilder();
            } else {
                s = to.getField().getExtendQuotes().getSnapshots(0).toBuilder();
            }
            if (!TextUtils.isEmpty(from.getLastDone())) {
                s.setLastDone(from.getLastDone());
            }
            // Unlike the regular path, amount and balance are written here without a check. A push
            // with total amount 0 and an empty balance therefore sets the snapshot to 0 and "".
            s.setAmount(from.getTotalAmount());
            s.setBalance(from.getTotalBalance());
            // eq was copied from the same extendQuotes, so this test agrees with the one above.
            // The snapshot is appended when none exists and replaces index 0 otherwise; any later
            // snapshots are kept.
            if (eq.getSnapshotsList().isEmpty()) {
                eq.addSnapshots(s.build());
            } else {
                eq.setSnapshots(0, s.build());
            }
            field.setExtendQuotes(eq.build());
            return to.toBuilder().setField(field.build()).build();
        }

        // Regular path: each field is overwritten only when the push carries a non-empty string or
        // a nonzero number. Example: lastDone "12.3" with total amount 0 updates the price and
        // keeps the previous amount.
        if (!TextUtils.isEmpty(from.getLastDone())) {
            field.setLastDone(from.getLastDone());
        }
        if (from.getTotalAmount() != 0L) {
            field.setAmount(from.getTotalAmount());
        }
        if (!TextUtils.isEmpty(from.getTotalBalance())) {
            field.setBalance(from.getTotalBalance());
        }
        if (from.getTradeStatus() != 0) {
            field.setTradeStatus(from.getTradeStatus());
        }
        if (from.getTimestamp() != 0L) {
            field.setTimestamp(from.getTimestamp());
        }
        if (!TextUtils.isEmpty(from.getOpen())) {
            field.setOpen(from.getOpen());
        }
        if (!TextUtils.isEmpty(from.getLow())) {
            field.setLow(from.getLow());
        }
        if (!TextUtils.isEmpty(from.getHigh())) {
            field.setHigh(from.getHigh());
        }
        if (!TextUtils.isEmpty(from.getImpliedVolatility())) {
            field.setImpliedVolatility(from.getImpliedVolatility());
        }
        // An open interest of 0 cannot be told apart from "not sent", so it leaves the stored
        // value in place.
        if (from.getOpenInterest() != 0L) {
            field.setOpenInterest(from.getOpenInterest());
        }

        return to.toBuilder().setField(field.build()).build();
    }

    /**
     * Builds a gateway QuoteDetail from a push QuoteDetail by copying each field directly, with no
     * filtering. Fields unset in the source arrive as protobuf defaults ("" or 0). The result fits
     * updateStockDetailFromQuote, which reads the same fields back.
     */
    public static QuoteDetailOuterClass.QuoteDetail toQuoteDetail(OSLQuoteDetail.QuoteDetail from) {
        QuoteDetailOuterClass.QuoteDetail.Builder builder = QuoteDetailOuterClass.QuoteDetail.newBuilder();
        builder.setCounterId(from.getCounterId());
        builder.setLastDone(from.getLastDone());
        builder.setOpen(from.getOpen());
        builder.setHigh(from.getHigh());
        builder.setLow(from.getLow());
        // The source amounts are numeric and the target takes strings, so they are rendered in
        // decimal form. Example: 1500 becomes "1500", and an unset amount becomes "0".
        builder.setAmount(String.valueOf(from.getAmount()));
        builder.setBalance(from.getBalance());
        builder.setTradeStatus(from.getTradeStatus());
        builder.setVolumeRate(from.getVolumeRate());
        builder.setMarketPrice(from.getMarketPrice());
        builder.setTimestamp(from.getTimestamp());
        builder.setTotalAmount(String.valueOf(from.getTotalAmount()));
        builder.setTotalBalance(from.getTotalBalance());
        // The source prevClose is stored under preclosePrice. updateStockDetailFromQuote reads
        // prev_close back from preclosePrice.
        builder.setPreclosePrice(from.getPrevClose());
        builder.setSequence(from.getSequence());
        builder.setPretradeClose(from.getPretradeClose());
        builder.setMarketHigh(from.getMarketHigh());
        builder.setMarketLow(from.getMarketLow());
        builder.setMarketAmount(from.getMarketAmount());
        builder.setMarketBalance(from.getMarketBalance());
        builder.setRise(from.getRise());
        builder.setFall(from.getFall());
        builder.setFlatline(from.getFlatline());
        builder.setInflow(from.getInflow());
        builder.setUpdateKline(from.getUpdateKline());
        builder.setAvgPrice(from.getAvgPrice());
        builder.setSubStatus(from.getSubStatus());

        return builder.build();
    }

    /**
     * Merges a price push into a stock row and returns the updated copy. It uses the same null and
     * counter id guards as applyOptionPrice, so a non-matching row comes back unchanged. Only the
     * price, trade status and timestamp are touched; amount and balance stay as they were.
     */
    public static GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse.Security applyQuoteSrcPrice(QuoteOptionListPriceOuterClass.QuoteOptionListPrice from, GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse.Security to) {
        if (from == null || to == null) {
            return to;
        }
        if (!TextUtils.equals(from.getCounterId(), to.getCounterId())) {
            return to;
        }
        FieldOuterClass.Field.Builder field = to.getField().toBuilder();
        // Source value 22, the same value isExtendedQuoteSrc tests, routes the push price into
        // marketPrice and leaves lastDone alone. Example: lastDone "10.5" from source 22 sets
        // marketPrice to "10.5" while the row's lastDone keeps its old value.
        if (from.getQuoteSrc() == 22) {
            if (!TextUtils.isEmpty(from.getLastDone())) {
                field.setMarketPrice(from.getLastDone());
            }
        } else {
            if (!TextUtils.isEmpty(from.getLastDone())) {
                field.setLastDone(from.getLastDone());
            }
        }

        // Zero trade status and zero timestamp are treated as "not sent" and are not written.
        if (from.getTradeStatus() != 0) {
            field.setTradeStatus(from.getTradeStatus());
        }
        if (from.getTimestamp() != 0L) {
            field.setTimestamp(from.getTimestamp());
        }
        return to.toBuilder().setField(field.build()).build();
    }

    /**
     * Merges a QuoteList push into a stock row and returns the updated copy, with the same null
     * and counter id guards as the other apply methods. Source value 21 updates only the
     * overnightPrice sub-message. Every other source updates the main field set.
     */
    public static GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse.Security applyQuoteList(QuoteListOuterClass.QuoteList from, GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse.Security to) {
        if (from == null || to == null) {
            return to;
        }
        if (!TextUtils.equals(from.getCounterId(), to.getCounterId())) {
            return to;
        }


        // In this branch the main lastDone, trade status and timestamp are left as they were,
        // because only overnightPrice is rebuilt.
        if (from.getQuoteSrc() == 21) {
            // Starts from the row's current overnight price, so a push with an empty lastDone or
            // prevClose keeps the earlier values.
            PriceOuterClass.Price.Builder priceCheets = to.getField().getOvernightPrice().toBuilder();
            if (!TextUtils.isEmpty(from.getLastDone())) {
                priceCheets.setLastDone(from.getLastDone());
            }
            if (!TextUtils.isEmpty(from.getPrevClose())) {
                priceCheets.setPrevClose(from.getPrevClose());
            }

            // Amount and balance are copied without a check, so a push with total amount 0 resets
            // the overnight amount to 0.
            priceCheets.setAmount(from.getTotalAmount());
            priceCheets.setBalance(from.getTotalBalance());


            // to.toBuilder().getField() yields the same field as to.getField(). The field is then
            // rebuilt with the new overnight price and wrapped in a new row.
            FieldOuterClass.Field field = to.toBuilder().getField().toBuilder().setOvernightPrice(priceCheets.build()).build();
            return to.toBuilder().setField(field).build();
        } else {

            FieldOuterClass.Field.Builder field = to.getField().toBuilder();

            if (!TextUtils.isEmpty(from.getLastDone())) {
                field.setLastDone(from.getLastDone());
            }

            // Amount is written whatever its value, so a push with total amount 0 resets the row's
            // amount to 0. The string fields below change only when they are non-empty.
            field.setAmount(from.getTotalAmount());
            if (!TextUtils.isEmpty(from.getTotalBalance())) {
                field.setBalance(from.getTotalBalance());
            }
            if (!TextUtils.isEmpty(from.getPrevClose())) {
                field.setPrevClose(from.getPrevClose());
            }

            // Trade status, sub status and timestamp of 0 count as "not sent" and keep their
            // previous values.
            if (from.getTradeStatus() != 0) {
                field.setTradeStatus(from.getTradeStatus());
            }
            if (!TextUtils.isEmpty(from.getInflow())) {
                field.setInflow(from.getInflow());
            }
            if (from.getSubStatus() != 0) {
                field.setSubStatus(from.getSubStatus());
            }
            if (from.getTimestamp() != 0L) {
                field.setTimestamp(from.getTimestamp());
            }

            if (!TextUtils.isEmpty(from.getMarketPrice())) {
                field.setMarketPrice(from.getMarketPrice());
            }

            // The push's pretradeClose is stored as pretradingPrevClose, the field that
            // updateStockDetailFromSecurity copies into pretrade_close.
            if (!TextUtils.isEmpty(from.getPretradeClose())) {
                field.setPretradingPrevClose(from.getPretradeClose());
            }

            if (!TextUtils.isEmpty(from.getTotalBalance())) {
                field.setBalance(from.getTotalBalance());
            }

            // Rise, fall and flatline arrive as strings and go through NumberUtils2.parseNumber
            // before being stored. What a malformed string turns into depends on that helper.
            if (!TextUtils.isEmpty(from.getRise())) {
                field.setRise(NumberUtils2.parseNumber(from.getRise()));
            }

            if (!TextUtils.isEmpty(from.getFall())) {
                field.setFall(NumberUtils2.parseNumber(from.getFall()));
            }

            if (!TextUtils.isEmpty(from.getFlatline())) {
                field.setFlatline(NumberUtils2.parseNumber(from.getFlatline()));
            }

            return to.toBuilder().setField(field.build()).build();
        }
    }

    /**
     * Reduces an option price push to a push QuoteDetail that carries only the counter id,
     * amounts, balance, high, low, timestamp, last price and the two statuses. Fields it does not
     * set, such as open or prevClose, stay at "" and 0. When the result is handed to
     * updateStockDetail, that method's empty-string checks leave those StockDetail fields
     * unchanged.
     */
    public static OSLQuoteDetail.QuoteDetail toOslQuoteDetail(QuoteOptionPriceOuterClass.QuoteOptionPrice from) {
        OSLQuoteDetail.QuoteDetail.Builder builder = OSLQuoteDetail.QuoteDetail.newBuilder();
        builder.setCounterId(from.getCounterId());
        builder.setAmount(from.getAmount());
        builder.setTotalAmount(from.getTotalAmount());
        builder.setBalance(from.getBalance());
        builder.setHigh(from.getHigh());
        builder.setLow(from.getLow());
        builder.setTimestamp(from.getTimestamp());
        builder.setLastDone(from.getLastDone());
        builder.setTradeStatus(from.getTradeStatus());
        builder.setSubStatus(from.getSubStatus());
        return builder.build();
    }

    /**
     * True only for quote source 22. applyOptionPrice uses it to choose the snapshot path, and
     * applyQuoteSrcPrice compares with the same value inline.
     */
    private static boolean isExtendedQuoteSrc(QuoteOptionListPriceOuterClass.QuoteOptionListPrice source) {
        return source.getQuoteSrc() == 22;
    }

    /**
     * Builds an option detail response from an entity whose fields are nullable wrappers. Each
     * non-null field is copied; a null one leaves the protobuf default, so an entity with
     * everything null gives an empty response. Numeric wrappers are narrowed with intValue before
     * they are set.
     */
    public static OptionDetailResponseOuterClass.OptionDetailResponse toOptionDetailResponse(OptionDetailInfoData from) {
        OptionDetailResponseOuterClass.OptionDetailResponse.Builder builder = OptionDetailResponseOuterClass.OptionDetailResponse.newBuilder();

        //trade_status
        if (from.getTrade_status() != null) {
            builder.setTradeStatus(from.getTrade_status());
        }

        //timestamp
        if (from.getTimestamp() != null) {
            builder.setTimestamp(from.getTimestamp().intValue());
        }

        //last_done
        if (from.getLast_done() != null) {
            builder.setLastDone(from.getLast_done());
        }

        //open
        if (from.getOpen() != null) {
            builder.setOpen(from.getOpen());
        }

        //high
        if (from.getHigh() != null) {
            builder.setHigh(from.getHigh());
        }

        //low
        if (from.getLow() != null) {
            builder.setLow(from.getLow());
        }

        //prev_close
        if (from.getPrev_close() != null) {
            builder.setPrevClose(from.getPrev_close());
        }

        //amount
        if (from.getAmount() != null) {
            builder.setAmount(from.getAmount().intValue());
        }

        //balance
        if (from.getBalance() != null) {
            builder.setBalance(from.getBalance());
        }

        //day_to_expire
        if (from.getDay_to_expire() != null) {
            builder.setDayToExpire(from.getDay_to_expire().intValue());
        }

        //strike_price
        if (from.getStrike_price() != null) {
            builder.setStrikePrice(from.getStrike_price());
        }

        //expire_date
        if (from.getExpire_date() != null) {
            builder.setExpireDate(from.getExpire_date());
        }

        //open_interest
        if (from.getOpen_interest() != null) {
            builder.setOpenInterest(from.getOpen_interest().intValue());
        }

        //contract_multiplier
        if (from.getContract_multiplier() != null) {
            builder.setContractMultiplier(from.getContract_multiplier());
        }

        //contract_type
        if (from.getContract_type() != null) {
            builder.setContractType(from.getContract_type());
        }

        //contract_size
        if (from.getContract_size() != null) {
            builder.setContractSize(from.getContract_size());
        }

        //implied_volatility
        if (from.getImplied_volatility() != null) {
            builder.setImpliedVolatility(from.getImplied_volatility());
        }

        //bid_depths
        if (from.getBid_depths() != null) {
            // Each bid depth entry must have non-null price_level, count and volume, because
            // calling intValue on a null wrapper throws NullPointerException and aborts the whole
            // conversion. The entries are appended in source order.
            for (Depth m : from.getBid_depths()) {
                DepthOuterClass.Depth d = DepthOuterClass.Depth.newBuilder().setPriceLevel(m.getPrice_level().intValue())
                        .setCount(m.getCount().intValue())
                        .setVolume(m.getVolume().intValue())
                        .setPrice(m.getPrice()).build();
                builder.addBidDepths(d);
            }
        }

        //ask_depths
        if (from.getAsk_depths() != null) {
            // Ask depths follow the same rules as bid depths: source order is kept, and every
            // numeric wrapper must be non-null.
            for (Depth m : from.getAsk_depths()) {
                DepthOuterClass.Depth d = DepthOuterClass.Depth.newBuilder().setPriceLevel(m.getPrice_level().intValue())
                        .setCount(m.getCount().intValue())
                        .setVolume(m.getVolume().intValue())
                        .setPrice(m.getPrice()).build();
                builder.addAskDepths(d);
            }
        }

        //tpl
        if (from.getTpl() != null) {
            // The template is stored as its raw enum number through setTplValue, so a number the
            // enum does not list is still kept.
            builder.setTplValue(from.getTpl());
        }

        //stock_name
        if (from.getStock_name() != null) {
            builder.setStockName(from.getStock_name());
        }

        //direction
        if (from.getDirection() != null) {
            builder.setDirection(from.getDirection());
        }

        //sub_status
        if (from.getSub_status() != null) {
            builder.setSubStatus(from.getSub_status());
        }

        //sub_market
        if (from.getSub_market() != null) {
            builder.setSubMarket(from.getSub_market());
        }

        //tags
        if (from.getTags() != null) {
            // Tags are declared as Object and converted with toString. A null element therefore
            // throws NullPointerException.
            for (Object m : from.getTags()) {
                String m_s = m.toString();
                builder.addTags(m_s);
            }
        }

        //underlying_counter_id
        if (from.getUnderlying_counter_id() != null) {
            builder.setUnderlyingCounterId(from.getUnderlying_counter_id());
        }

        //historical_volatility
        if (from.getHistorical_volatility() != null) {
            builder.setHistoricalVolatility(from.getHistorical_volatility());
        }


        //exchange
        if (from.getExchange() != null) {
            builder.setExchange(from.getExchange());
        }

        //counter_id
        if (from.getCounter_id() != null) {
            builder.setCounterId(from.getCounter_id());
        }

        //stockDerivatives
        if (from.getStock_derivatives() != null) {
            // Derivatives are stringified the same way as tags, and the same null-element rule
            // applies.
            for (Object m : from.getStock_derivatives()) {
                String m_s = m.toString();
                builder.addStockDerivatives(m_s);
            }
        }

        //status_desc
        if (from.getStatus_desc() != null) {
            // A null append_market_time wrapper becomes false through Boolean.TRUE.equals. The
            // inner status_desc string must be non-null, because protobuf setters reject null.
            StatusDescriptionOuterClass.StatusDescription sd = StatusDescriptionOuterClass.StatusDescription.newBuilder().setStatusDesc(from.getStatus_desc().getStatus_desc())
                    .setAppendMarketTime(Boolean.TRUE.equals(from.getStatus_desc().getAppend_market_time())).build();
            builder.setStatusDesc(sd);
        }

        return builder.build();
    }

    /**
     * Performs the same mapping as toOptionDetailResponse for the shared fields, including the
     * null-skip rule and the depth preconditions, and then adds the extend_quote block. A change
     * to the shared mapping has to be made in both methods to keep the two responses consistent.
     */
    public static OptionDetailResponseOuterClass.OptionDetailResponse toOptionDetailV2Response(OptionDetailInfoDataV2 from) {
        OptionDetailResponseOuterClass.OptionDetailResponse.Builder builder = OptionDetailResponseOuterClass.OptionDetailResponse.newBuilder();

        //trade_status
        if (from.getTrade_status() != null) {
            builder.setTradeStatus(from.getTrade_status());
        }

        //timestamp
        if (from.getTimestamp() != null) {
            builder.setTimestamp(from.getTimestamp().intValue());
        }

        //last_done
        if (from.getLast_done() != null) {
            builder.setLastDone(from.getLast_done());
        }

        //open
        if (from.getOpen() != null) {
            builder.setOpen(from.getOpen());
        }

        //high
        if (from.getHigh() != null) {
            builder.setHigh(from.getHigh());
        }

        //low
        if (from.getLow() != null) {
            builder.setLow(from.getLow());
        }

        //prev_close
        if (from.getPrev_close() != null) {
            builder.setPrevClose(from.getPrev_close());
        }

        //amount
        if (from.getAmount() != null) {
            builder.setAmount(from.getAmount().intValue());
        }

        //balance
        if (from.getBalance() != null) {
            builder.setBalance(from.getBalance());
        }

        //day_to_expire
        if (from.getDay_to_expire() != null) {
            builder.setDayToExpire(from.getDay_to_expire().intValue());
        }

        //strike_price
        if (from.getStrike_price() != null) {
            builder.setStrikePrice(from.getStrike_price());
        }

        //expire_date
        if (from.getExpire_date() != null) {
            builder.setExpireDate(from.getExpire_date());
        }

        //open_interest
        if (from.getOpen_interest() != null) {
            builder.setOpenInterest(from.getOpen_interest().intValue());
        }

        //contract_multiplier
        if (from.getContract_multiplier() != null) {
            builder.setContractMultiplier(from.getContract_multiplier());
        }

        //contract_type
        if (from.getContract_type() != null) {
            builder.setContractType(from.getContract_type());
        }

        //contract_size
        if (from.getContract_size() != null) {
            builder.setContractSize(from.getContract_size());
        }

        //implied_volatility
        if (from.getImplied_volatility() != null) {
            builder.setImpliedVolatility(from.getImplied_volatility());
        }

        //bid_depths
        if (from.getBid_depths() != null) {
            // As in toOptionDetailResponse, each depth entry needs non-null price_level, count and
            // volume, or intValue throws.
            for (Depth m : from.getBid_depths()) {
                DepthOuterClass.Depth d = DepthOuterClass.Depth.newBuilder().setPriceLevel(m.getPrice_level().intValue())
                        .setCount(m.getCount().intValue())
                        .setVolume(m.getVolume().intValue())
                        .setPrice(m.getPrice()).build();
                builder.addBidDepths(d);
            }
        }

        //ask_depths
        if (from.getAsk_depths() != null) {
            for (Depth m : from.getAsk_depths()) {
                DepthOuterClass.Depth d = DepthOuterClass.Depth.newBuilder().setPriceLevel(m.getPrice_level().intValue())
                        .setCount(m.getCount().intValue())
                        .setVolume(m.getVolume().intValue())
                        .setPrice(m.getPrice()).build();
                builder.addAskDepths(d);
            }
        }

        //tpl
        if (from.getTpl() != null) {
            // The template is set as a raw enum number, so unlisted values are kept.
            builder.setTplValue(from.getTpl());
        }

        //stock_name
        if (from.getStock_name() != null) {
            builder.setStockName(from.getStock_name());
        }

        //direction
        if (from.getDirection() != null) {
            builder.setDirection(from.getDirection());
        }

        //sub_status
        if (from.getSub_status() != null) {
            builder.setSubStatus(from.getSub_status());
        }

        //sub_market
        if (from.getSub_market() != null) {
            builder.setSubMarket(from.getSub_market());
        }

        //tags
        if (from.getTags() != null) {
            for (Object m : from.getTags()) {
                String m_s = m.toString();
                builder.addTags(m_s);
            }
        }

        //underlying_counter_id
        if (from.getUnderlying_counter_id() != null) {
            builder.setUnderlyingCounterId(from.getUnderlying_counter_id());
        }

        //historical_volatility
        if (from.getHistorical_volatility() != null) {
            builder.setHistoricalVolatility(from.getHistorical_volatility());
        }


        //exchange
        if (from.getExchange() != null) {
            builder.setExchange(from.getExchange());
        }

        //counter_id
        if (from.getCounter_id() != null) {
            builder.setCounterId(from.getCounter_id());
        }

        //stockDerivatives
        if (from.getStock_derivatives() != null) {
            for (Object m : from.getStock_derivatives()) {
                String m_s = m.toString();
                builder.addStockDerivatives(m_s);
            }
        }

        //status_desc
        if (from.getStatus_desc() != null) {
            // A null append_market_time becomes false; the status text itself must be non-null.
            StatusDescriptionOuterClass.StatusDescription sd = StatusDescriptionOuterClass.StatusDescription.newBuilder().setStatusDesc(from.getStatus_desc().getStatus_desc())
                    .setAppendMarketTime(Boolean.TRUE.equals(from.getStatus_desc().getAppend_market_time())).build();
            builder.setStatusDesc(sd);
        }

        //extend_quote
        ExtendQuote eq = from.getExtend_quote();
        // The extendQuote sub-message is set only when the entity has one, so otherwise the
        // response reports no extend quote. Inside it, each non-null field is copied, with amount
        // and timestamp narrowed by intValue.
        if (eq != null) {
            OptionDetailResponseOuterClass.OptionDetailResponse.ExtendQuote.Builder option_extend_quote_builder = OptionDetailResponseOuterClass.OptionDetailResponse.ExtendQuote.newBuilder();
            if (eq.getLast_done() != null) {
                option_extend_quote_builder.setLastDone(eq.getLast_done());
            }
            if (eq.getPrev_close() != null) {
                option_extend_quote_builder.setPrevClose(eq.getPrev_close());
            }
            if (eq.getHigh() != null) {
                option_extend_quote_builder.setHigh(eq.getHigh());
            }
            if (eq.getLow() != null) {
                option_extend_quote_builder.setLow(eq.getLow());
            }
            if (eq.getAmount() != null) {
                option_extend_quote_builder.setAmount(eq.getAmount().intValue());
            }
            if (eq.getBalance() != null) {
                option_extend_quote_builder.setBalance(eq.getBalance());
            }
            if (eq.getTimestamp() != null) {
                option_extend_quote_builder.setTimestamp(eq.getTimestamp().intValue());
            }
            if (eq.getIv() != null) {
                option_extend_quote_builder.setIv(eq.getIv());
            }
            if (eq.getTrade_session() != null) {
                option_extend_quote_builder.setTradeSession(eq.getTrade_session());
            }
            builder.setExtendQuote(option_extend_quote_builder.build());
        }

        return builder.build();
    }

    /**
     * Overlays an option price push onto an existing detail response and returns a new copy. It
     * does not compare counter ids, so the caller must pair a push with its own option. Strings
     * are written only when non-empty and trade status only when nonzero. Amount and timestamp are
     * always overwritten, so a push with timestamp 0 sets the response timestamp to 0.
     */
    public static OptionDetailResponseOuterClass.OptionDetailResponse mergeOptionPrice(QuoteOptionPriceOuterClass.QuoteOptionPrice o, OptionDetailResponseOuterClass.OptionDetailResponse option) {
        OptionDetailResponseOuterClass.OptionDetailResponse.Builder builder = option.toBuilder();

        if (!StringUtils.isEmpty(o.getLastDone())) {
            builder.setLastDone(o.getLastDone());
        }
        // The push's total balance and total amount fill the response's balance and amount fields.
        if (!StringUtils.isEmpty(o.getTotalBalance())) {
            builder.setBalance(o.getTotalBalance());
        }
        builder.setAmount(o.getTotalAmount());
        if (!StringUtils.isEmpty(o.getHigh())) {
            builder.setHigh(o.getHigh());
        }
        if (!StringUtils.isEmpty(o.getLow())) {
            builder.setLow(o.getLow());
        }
        if (!StringUtils.isEmpty(o.getOpen())) {
            builder.setOpen(o.getOpen());
        }
        if (!StringUtils.isEmpty(o.getImpliedVolatility())) {
            builder.setImpliedVolatility(o.getImpliedVolatility());
        }
        if (o.getTradeStatus() != 0) {
            builder.setTradeStatus(o.getTradeStatus());
        }
        builder.setTimestamp(o.getTimestamp());
        return builder.build();
    }

    /**
     * Applies a push QuoteDetail to a StockDetail in place and does nothing when either argument
     * is null. The quote source selects between an overnight-only update and the full regular
     * update.
     */
    public static void updateStockDetail(OSLQuoteDetail.QuoteDetail quoteDetail, StockDetail stockDetail) {
        if (quoteDetail != null && stockDetail != null) {
            // For the QUOTE_SRC_IBON source only overnight_price and trade status change. If the
            // StockDetail has no overnight_price object, the whole push is ignored, including its
            // trade status.
            if (quoteDetail.getQuoteSrc() == QuoteSrcOuterClass.QuoteSrc.QUOTE_SRC_IBON.getNumber()) {
                if (stockDetail.overnight_price == null) {
                    return;
                }

                if (!TextUtils.isEmpty(quoteDetail.getLow())) {
                    stockDetail.overnight_price.low = quoteDetail.getLow();
                }
                if (!TextUtils.isEmpty(quoteDetail.getHigh())) {
                    stockDetail.overnight_price.high = quoteDetail.getHigh();
                }
                if (!TextUtils.isEmpty(quoteDetail.getLastDone())) {
                    stockDetail.overnight_price.last_done = quoteDetail.getLastDone();
                }
                if (!TextUtils.isEmpty(quoteDetail.getPrevClose())) {
                    stockDetail.overnight_price.prev_close = quoteDetail.getPrevClose();
                }
                if (quoteDetail.getTimestamp() != 0L) {
                    stockDetail.overnight_price.timestamp = quoteDetail.getTimestamp();
                }
                // Amount and balance are always rendered as strings. Example: total amount 2000
                // gives "2000", and an unset amount gives "0".
                stockDetail.overnight_price.amount = String.valueOf(quoteDetail.getTotalAmount());
                stockDetail.overnight_price.balance = String.valueOf(quoteDetail.getTotalBalance());

                stockDetail.setTrade_status(quoteDetail.getTradeStatus());
            } else {
                // In the regular branch, trade status and sub status are overwritten even when
                // they are 0. The later timestamp routing also depends on this trade status.
                int tradeStatus = quoteDetail.getTradeStatus();
                stockDetail.setTrade_status(tradeStatus);
                stockDetail.setSub_status(quoteDetail.getSubStatus());
                String lastDone = quoteDetail.getLastDone();
                if (!StringUtils.isEmpty(lastDone)) {
                    stockDetail.setLast_done(lastDone);
                }

                String open = quoteDetail.getOpen();
                if (!StringUtils.isEmpty(open)) {
                    stockDetail.setOpen(open);
                }


                String high = quoteDetail.getHigh();
                if (!StringUtils.isEmpty(high)) {
                    stockDetail.setHigh(high);
                }


                String low = quoteDetail.getLow();
                if (!StringUtils.isEmpty(low)) {
                    stockDetail.setLow(low);
                }

                String preClose = quoteDetail.getPrevClose();
                if (!StringUtils.isEmpty(preClose)) {
                    stockDetail.setPrev_close(preClose);
                }


                String pretradingPrevClose = quoteDetail.getPretradeClose();
                if (!StringUtils.isEmpty(pretradingPrevClose)) {
                    stockDetail.setPretrade_close(pretradingPrevClose);
                }
                if (!TextUtils.isEmpty(quoteDetail.getTotalBalance())) {
                    stockDetail.setBalance(quoteDetail.getTotalBalance());
                }
                // Amount is written unconditionally, unlike balance, so an unset total amount
                // shows up as "0".
                stockDetail.setAmount(String.valueOf(quoteDetail.getTotalAmount()));
                if (!TextUtils.isEmpty(quoteDetail.getVolumeRate())) {
                    stockDetail.setVolume_rate(quoteDetail.getVolumeRate());
                }

                String marketPrice = quoteDetail.getMarketPrice();
                if (!StringUtils.isEmpty(marketPrice)) {
                    stockDetail.setMarket_price(marketPrice);
                }


                if (!StringUtils.isEmpty(quoteDetail.getMarketHigh())) {
                    stockDetail.setMarket_high(quoteDetail.getMarketHigh());
                }

                if (!StringUtils.isEmpty(quoteDetail.getMarketLow())) {
                    stockDetail.setMarket_low(quoteDetail.getMarketLow());
                }
                // Market amount is copied without any empty check.
                stockDetail.setMarket_amount(quoteDetail.getMarketAmount());
                if (!TextUtils.isEmpty(quoteDetail.getMarketBalance())) {
                    stockDetail.setMarket_balance(quoteDetail.getMarketBalance());
                }

                // Placed last so that every price field above is already applied even when the
                // push has no timestamp. A timestamp of 0 or less leaves both timestamp fields
                // untouched.
                long timestamp = quoteDetail.getTimestamp();
                if (timestamp <= 0L) {
                    return;
                }

                // When QuoteUtils.usesMarketTimestamp accepts the trade status, the timestamp goes
                // to market_timestamp and the return keeps the regular timestamp unchanged.
                // Otherwise it goes to timestamp, so exactly one of the two is updated.
                if (QuoteUtils.usesMarketTimestamp(tradeStatus)) {
                    stockDetail.setMarket_timestamp(String.valueOf(timestamp));
                    return;
                }

                stockDetail.setTimestamp(String.valueOf(timestamp));
            }
        }
    }

    /**
     * Copies a snapshot row into a StockDetail in place and does nothing when either argument is
     * null. Trade status and amount are always written, strings only when non-empty, and
     * timestamp, total shares and template only when positive. Unlike the quote-based updates, the
     * timestamp always goes to the regular timestamp field, whatever the trade status.
     */
    public static void updateStockDetailFromSecurity(GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse.Security security, StockDetail stockDetail) {
        if (security != null && stockDetail != null) {
            if (security.getField() != null) {
                stockDetail.setTrade_status(security.getField().getTradeStatus());
                String lastDone = security.getField().getLastDone();
                if (!StringUtils.isEmpty(lastDone)) {
                    stockDetail.setLast_done(lastDone);
                }
                String preClose = security.getField().getPrevClose();
                if (!StringUtils.isEmpty(preClose)) {
                    stockDetail.setPrev_close(preClose);
                }
                String pretradingPrevClose = security.getField().getPretradingPrevClose();
                if (!StringUtils.isEmpty(pretradingPrevClose)) {
                    stockDetail.setPretrade_close(pretradingPrevClose);
                }

                String balance = security.getField().getBalance();
                if (!StringUtils.isEmpty(balance)) {
                    stockDetail.setBalance(balance);
                }
                // The numeric amount is rendered as a string without a check, so an unset amount
                // becomes "0".
                stockDetail.setAmount(String.valueOf(security.getField().getAmount()));
                String volumeRate = security.getField().getVolumeRate();
                if (!StringUtils.isEmpty(volumeRate)) {
                    stockDetail.setVolume_rate(volumeRate);
                }

                String marketPrice = security.getField().getMarketPrice();
                if (!StringUtils.isEmpty(marketPrice)) {
                    stockDetail.setMarket_price(marketPrice);
                }

                // A timestamp of 0 or less keeps the previous value.
                long timestamp = security.getField().getTimestamp();
                if (timestamp > 0L) {
                    stockDetail.setTimestamp(String.valueOf(timestamp));
                }
                String stockName = security.getField().getStockName();
                if (!StringUtils.isEmpty(stockName)) {
                    stockDetail.setStock_name(stockName);
                }
                String turnoverRate = security.getField().getTurnoverRate();
                if (!StringUtils.isEmpty(turnoverRate)) {
                    stockDetail.setTurnover_rate(turnoverRate);
                }

                // Total shares are stored as a decimal string only when positive.
                long totalShares = security.getField().getTotalShares();
                if (totalShares > 0L) {
                    stockDetail.setTotal_shares(String.valueOf(totalShares));
                }

                String eps = security.getField().getEps();
                if (!StringUtils.isEmpty(eps)) {
                    stockDetail.setEps(eps);
                }
                String epsTtm = security.getField().getEpsTtm();
                if (!StringUtils.isEmpty(epsTtm)) {
                    stockDetail.setEps_ttm(epsTtm);
                }
                // Only a positive template number is applied; 0 or less keeps the existing
                // template. If setTpl throws for this number, the template falls back to 0.
                int stockTemplateValue = security.getField().getStockTemplateValue();
                if (stockTemplateValue > 0) {
                    try {
                        stockDetail.setTpl(stockTemplateValue);
                    } catch (Exception e) {
                        stockDetail.setTpl(0);
                    }
                }
            }
        }
    }

    /**
     * Applies a gateway QuoteDetail, such as one made by toQuoteDetail, to a StockDetail in place.
     * It follows the regular branch of updateStockDetail but has no overnight branch. Its amount
     * is already a string and is written only when non-empty, so an empty total amount keeps the
     * old value instead of writing "0".
     */
    public static void updateStockDetailFromQuote(QuoteDetailOuterClass.QuoteDetail quoteDetail, StockDetail stockDetail) {
        if (quoteDetail != null && stockDetail != null) {

            // Trade and sub status are always overwritten, and the trade status later decides
            // where the timestamp goes.
            int tradeStatus = quoteDetail.getTradeStatus();
            stockDetail.setTrade_status(tradeStatus);
            stockDetail.setSub_status(quoteDetail.getSubStatus());
            String lastDone = quoteDetail.getLastDone();
            if (!StringUtils.isEmpty(lastDone)) {
                stockDetail.setLast_done(lastDone);
            }

            String open = quoteDetail.getOpen();
            if (!StringUtils.isEmpty(open)) {
                stockDetail.setOpen(open);
            }


            String high = quoteDetail.getHigh();
            if (!StringUtils.isEmpty(high)) {
                stockDetail.setHigh(high);
            }


            String low = quoteDetail.getLow();
            if (!StringUtils.isEmpty(low)) {
                stockDetail.setLow(low);
            }

            // Reads preclosePrice, the field that toQuoteDetail fills from the push's prevClose.
            String preClose = quoteDetail.getPreclosePrice();
            if (!StringUtils.isEmpty(preClose)) {
                stockDetail.setPrev_close(preClose);
            }


            String pretradingPrevClose = quoteDetail.getPretradeClose();
            if (!StringUtils.isEmpty(pretradingPrevClose)) {
                stockDetail.setPretrade_close(pretradingPrevClose);
            }
            String totalBalance = quoteDetail.getTotalBalance();
            if (!StringUtils.isEmpty(totalBalance)) {
                stockDetail.setBalance(totalBalance);
            }
            String totalAmount = quoteDetail.getTotalAmount();
            if (!StringUtils.isEmpty(totalAmount)) {
                stockDetail.setAmount(totalAmount);
            }

            String volumeRate = quoteDetail.getVolumeRate();
            if (!StringUtils.isEmpty(volumeRate)) {
                stockDetail.setVolume_rate(volumeRate);
            }
            String marketPrice = quoteDetail.getMarketPrice();
            if (!StringUtils.isEmpty(marketPrice)) {
                stockDetail.setMarket_price(marketPrice);
            }


            if (!StringUtils.isEmpty(quoteDetail.getMarketHigh())) {
                stockDetail.setMarket_high(quoteDetail.getMarketHigh());
            }

            if (!StringUtils.isEmpty(quoteDetail.getMarketLow())) {
                stockDetail.setMarket_low(quoteDetail.getMarketLow());
            }
            // Market amount is copied without any empty check.
            stockDetail.setMarket_amount(quoteDetail.getMarketAmount());
            if (!TextUtils.isEmpty(quoteDetail.getMarketBalance())) {
                stockDetail.setMarket_balance(quoteDetail.getMarketBalance());
            }

            // A timestamp of 0 or less stops here, after all price fields have been applied.
            long timestamp = quoteDetail.getTimestamp();
            if (timestamp <= 0L) {
                return;
            }

            // When QuoteUtils.usesMarketTimestamp accepts the status, market_timestamp is updated
            // instead of timestamp; the return prevents writing both.
            if (QuoteUtils.usesMarketTimestamp(tradeStatus)) {
                stockDetail.setMarket_timestamp(String.valueOf(timestamp));
                return;
            }

            stockDetail.setTimestamp(String.valueOf(timestamp));
        }
    }

    /**
     * Copies a snapshot row into a WarrantDetail in place and returns that same object, or the
     * original null when wd is null. Trade status and amount are always written, and amount is
     * passed as a number rather than a string. Strings change only when non-empty, and timestamp
     * and template only when positive.
     */
    public static WarrantDetail updateWarrantDetail(GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse.Security security, WarrantDetail wd) {
        if (wd != null && security != null) {
            wd.setTrade_status(security.getField().getTradeStatus());
            String lastDone = security.getField().getLastDone();
            if (!StringUtils.isEmpty(lastDone)) {
                wd.setLast_done(lastDone);
            }

            String preClose = security.getField().getPrevClose();
            if (!StringUtils.isEmpty(preClose)) {
                wd.setPrev_close(preClose);
            }

            String balance = security.getField().getBalance();
            if (!StringUtils.isEmpty(balance)) {
                wd.setBalance(balance);
            }

            wd.setAmount(security.getField().getAmount());
            long timestamp = security.getField().getTimestamp();
            if (timestamp > 0L) {
                wd.setTimestamp(timestamp);
            }
            String stockName = security.getField().getStockName();
            if (!StringUtils.isEmpty(stockName)) {
                wd.setStock_name(stockName);
            }

            // Only a positive template number is applied. If setTpl throws, the template falls
            // back to 0.
            int stockTemplateValue = security.getField().getStockTemplateValue();
            if (stockTemplateValue > 0) {
                try {
                    wd.setTpl(stockTemplateValue);
                } catch (Exception e) {
                    wd.setTpl(0);
                }
            }
        }

        return wd;

    }

    /**
     * Applies a push QuoteDetail to a WarrantDetail in place and does nothing when either argument
     * is null. Trade and sub status and the numeric amount are always written, and the price
     * strings only when non-empty. There is no market-timestamp routing: a positive timestamp
     * always goes to the regular timestamp.
     */
    public static void updateWarrantDetailFromQuote(OSLQuoteDetail.QuoteDetail quoteDetail, WarrantDetail warrantDetail) {
        if (quoteDetail != null && warrantDetail != null) {
            warrantDetail.setTrade_status(quoteDetail.getTradeStatus());
            warrantDetail.setSub_status(quoteDetail.getSubStatus());
            String lastDone = quoteDetail.getLastDone();
            if (!StringUtils.isEmpty(lastDone)) {
                warrantDetail.setLast_done(lastDone);
            }

            String open = quoteDetail.getOpen();
            if (!StringUtils.isEmpty(open)) {
                warrantDetail.setOpen(open);
            }


            String high = quoteDetail.getHigh();
            if (!StringUtils.isEmpty(high)) {
                warrantDetail.setHigh(high);
            }


            String low = quoteDetail.getLow();
            if (!StringUtils.isEmpty(low)) {
                warrantDetail.setLow(low);
            }

            String preClose = quoteDetail.getPrevClose();
            if (!StringUtils.isEmpty(preClose)) {
                warrantDetail.setPrev_close(preClose);
            }


            String totalBalance = quoteDetail.getTotalBalance();
            if (!StringUtils.isEmpty(totalBalance)) {
                warrantDetail.setBalance(totalBalance);
            }
            // The total amount is written without a check, so an unset value resets the warrant
            // amount to 0.
            warrantDetail.setAmount(quoteDetail.getTotalAmount());

            // A timestamp of 0 or less leaves the warrant's timestamp unchanged. This is the last
            // step, so every other field has already been applied.
            long timestamp = quoteDetail.getTimestamp();
            if (timestamp <= 0L) {
                return;
            }

            warrantDetail.setTimestamp(timestamp);

        }
    }
}
