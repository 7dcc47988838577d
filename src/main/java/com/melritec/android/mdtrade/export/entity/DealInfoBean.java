package com.melritec.android.mdtrade.export.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;

/**
 * What the order form knows about the counter being traded and the order being filled in: quote,
 * tick table, lot and limits, the chosen order type, validity, attached orders and coupons. It is
 * handed between screens as a Parcelable (its JSON form).
 */
public class DealInfoBean implements Parcelable, Cloneable {
    public String counterId;
    public String stockName;
    public String currency;
    public String tradeCurrency;
    public String channelCurrency;
    public String settlementCurrency;
    public String comm_currency;
    public String comm_rebate_rate;
    public String comm_remain;
    public String finance_fee_rate;
    public String comm_card_id;
    public String deductions_card_id;
    public String platform_deductions_card_id;
    public String price;
    public String last_done;
    public String prev_close;
    public String buyOnePrice;
    public String sellOnePrice;
    public String upper_limit;
    public String lower_limit;
    public String lot_size;
    public String cost_price;
    public String monitorPrice;
    public String submitted_price;
    public String triggerPrice;
    public String inputQty;
    public String total_shares;
    public String cashCanBuyCount;
    public String buyBackQty;
    /** The most that can be bought, and the most that can be sold short. */
    public String maxCanBuyCount;
    public String sellEmptyQty;
    public String originalFinancingPurchasingPower;
    public List<BidSize> bid_sizes;
    public BuyLimit buyLimit;
    /** The account after the order as the server projects it. */
    public SimulateAssetCalculation simulateAssetCalculation;
    public double priceStep;
    public double quantityStep;
    public double holdCanSellNum;
    public float canBuyAmount;
    public double optionUnitNum = 1;
    public int orderAction = 1;
    public int dealPriceTraceType;
    /** The kind of the attached take-profit/stop-loss order, and the session the attached orders run in. */
    public int additionType;
    public String activate_rth;
    public int dealConditionDirection;
    public int warehousePercent;
    public int depthIndex;
    public int level;
    public String dealType;
    public int time_in_force;
    public String expire_time;
    public String force_only_rth;
    public String orderOperateDirection;
    public int addition_time_in_force;
    public String addition_expire_time;
    public String activate_order_type;
    public Integer limit_depth_level;
    public String trigger_count;
    public String trigger_status;
    public String trigger_type;
    public boolean isTriggered;
    public boolean isModifyAddition;
    public String coupon;
    public OptionStrategyLeg optionStrategyLeg;
    public GridDealInfoBean gridDealInfoBean;


    /** The order is paid in the counter's own currency (no second currency to show). */
    public boolean isSingleCurrency() {
        return tradeCurrency == null || currency == null || tradeCurrency.equals(currency);
    }

    public DealInfoBean() {
    }

    /** The band of the tick table that holds the price, or null when none does. */
    public static BidSize getPriceBidSize(String price, List<BidSize> bidSizes) {
        if (price == null || price.isEmpty() || bidSizes == null) return null;
        BigDecimal value;
        try {
            value = new BigDecimal(price.replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
        for (BidSize bidSize : bidSizes) {
            if (bidSize == null || bidSize.str_proceed == null) continue;
            boolean above = value.compareTo(new BigDecimal(bidSize.str_proceed)) >= 0;
            boolean below = bidSize.end_proceed == null || bidSize.end_proceed.isEmpty()
                    || value.compareTo(new BigDecimal(bidSize.end_proceed)) < 0;
            if (above && below) return bidSize;
        }
        return null;
    }

    /**
     * Takes the coupon the preview page picked: 1 when one is picked where none was, 2 when it
     * replaces another, 3 when it is removed, 0 when nothing changed.
     */
    public int resetCoupon(com.melritec.common.global.entity.js.JsTradeCouponSelected selected) {
        String picked = selected == null ? null : selected.getCoupon_id();
        if (picked == null ? this.coupon == null : picked.equals(this.coupon)) return 0;
        int result = picked == null ? 3 : this.coupon == null ? 1 : 2;
        this.coupon = picked;
        return result;
    }

    public List<BidSize> getBid_sizes() { return bid_sizes; }
    public String getChannelCurrency() { return channelCurrency; }
    public String getSettlementCurrency() { return settlementCurrency; }
    public String getComm_currency() { return comm_currency; }
    public String getComm_rebate_rate() { return comm_rebate_rate; }
    public String getComm_remain() { return comm_remain; }
    public String getFinance_fee_rate() { return finance_fee_rate; }
    public String getLast_done() { return last_done; }
    public String getLastDone() { return last_done; }
    /** The price typed into the form. */
    public String getInputPrice() { return price; }
    public void setInputPrice(String inputPrice) { price = inputPrice; }
    public String getCostPrice() { return cost_price; }
    public String getLot_size() { return lot_size; }
    public int getDepthIndex() { return depthIndex; }

    public void setDepthIndex(int depthIndex) { this.depthIndex = depthIndex; }

    /** The sub market the order book's depth was last set for. */
    private transient String depthSubMarket;

    /**
     * A counter of another sub market shows the depth saved for its market (DepthIndexStore), or
     * the first one; true when the depth was set again.
     */
    public boolean setDepthToDefault(String subMarket) {
        if (depthSubMarket != null && depthSubMarket.equals(subMarket)) {
            return false;
        }
        depthSubMarket = subMarket;
        String saved = depth.DepthIndexStore.getDepthIndex(com.melritec.common.quoteCenter.QuoteUtils.getMarket(counterId));
        depthIndex = saved == null ? 0 : Integer.parseInt(saved);
        return true;
    }

    /** Turns the form to another counter: its code, name and side ("1" buy, "2" sell); the old prices and quantity go. */
    public void switchCounterId(String counterId, String stockName, String direction) {
        this.counterId = counterId;
        this.stockName = stockName;
        if ("1".equals(direction) || "2".equals(direction)) orderAction = Integer.parseInt(direction);
        price = null;
        last_done = null;
        prev_close = null;
        triggerPrice = null;
        inputQty = null;
    }
    public int getLevel() { return level; }
    public double getPriceStep() { return priceStep; }
    public String getTrigger_count() { return trigger_count; }
    public String getTrigger_status() { return trigger_status; }
    public String getTrigger_type() { return trigger_type; }

    /** Odd-lot orders step by one share; the rest by the lot. */
    public double getQtyStepByOrderType() {
        return "ODD".equals(dealType) || quantityStep <= 0 ? 1 : quantityStep;
    }

    @Override
    public Object clone() {
        return new Gson().fromJson(new Gson().toJson(this), DealInfoBean.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<DealInfoBean> CREATOR = new Creator<DealInfoBean>() {
        @Override
        public DealInfoBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), DealInfoBean.class);
        }

        @Override
        public DealInfoBean[] newArray(int size) {
            return new DealInfoBean[size];
        }
    };

    /** The account after the order as the server projects it. */
    public static class SimulateAssetCalculation {
        public MarginInfo marginInfo;
    }

    /** Whether the order would bring a margin call. */
    public static class MarginInfo {
        public Boolean margin_call;
    }

    /** The most the account may buy, by order type. */
    public static class BuyLimit {
        public String cash_max_qty;
        public String market_cash_max_qty;
        /** The margin an option contract needs. */
        public String margin_requirement;

        public String getCashMaxQty(String orderType) {
            return ("MO".equals(orderType) || "AO".equals(orderType)) && market_cash_max_qty != null ? market_cash_max_qty : cash_max_qty;
        }

        /** The margin the whole quantity needs, null when the counter names none. */
        public Double getAllMarginRequirement(String quantity) {
            if (margin_requirement == null || quantity == null) return null;
            try {
                return new BigDecimal(margin_requirement).multiply(new BigDecimal(quantity.replace(",", ""))).doubleValue();
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
