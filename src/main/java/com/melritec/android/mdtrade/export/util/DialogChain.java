package com.melritec.android.mdtrade.export.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melritec.android.mdtrade.export.entity.AttachedParams;
import com.melritec.android.mdtrade.export.entity.BidSize;
import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.entity.ModifyAttachedParams;
import com.melritec.android.mdtrade.export.entity.Order;
import com.melritec.android.mdtrade.export.entity.OrderCompose;
import com.melritec.android.mdtrade.export.entity.OrderStockInfo;
import com.melritec.common.quoteCenter.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * The pre-trade check chain: its steps run in the order added, each getting the chain itself as
 * the processor, whose process call hands the request to the next step. After the last step the
 * chain ends.
 */
public class DialogChain extends DialogChainHandler {
    private final List<DialogChainHandler> steps = new ArrayList<>();
    private int index;

    public DialogChain addStep(DialogChainHandler step) {
        steps.add(step);
        return this;
    }

    public DialogChain addHandler(DialogChainHandler step) {
        return addStep(step);
    }

    public DialogChain addProcessor(DialogChainHandler step) {
        return addStep(step);
    }

    @Override
    public void process(DialogRequest dialogRequest, DialogChainHandler processor) {
        if (index < steps.size()) {
            steps.get(index++).process(dialogRequest, this);
        }
    }

    /** What the steps read and write about the order being placed or changed. */
    /**
     * The order being checked. It holds the page and its callbacks, so it is handed to the chain's
     * dialogs within the process: as a Parcelable it carries only a key to itself.
     */
    public static class DialogRequest implements Parcelable {
        private static final java.util.Map<String, java.lang.ref.WeakReference<DialogRequest>> LIVE = new java.util.concurrent.ConcurrentHashMap<>();
        private final String key = java.util.UUID.randomUUID().toString();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            LIVE.put(key, new java.lang.ref.WeakReference<>(this));
            dest.writeString(key);
        }

        public static final Creator<DialogRequest> CREATOR = new Creator<DialogRequest>() {
            @Override
            public DialogRequest createFromParcel(Parcel in) {
                java.lang.ref.WeakReference<DialogRequest> ref = LIVE.remove(in.readString());
                return ref != null ? ref.get() : null;
            }

            @Override
            public DialogRequest[] newArray(int size) {
                return new DialogRequest[size];
            }
        };

        public FragmentActivity activity;
        private FragmentManager fragmentManager;
        public String price;
        public String qty;
        public Double totalAmount;
        public String financingInclude;
        public double currencyBalance;
        public int orderAction;
        public OrderStockInfo stockInfo;
        public Integer tradeStatusCode;
        public Integer tradeStatusTrade;
        public Integer subStatus;
        public Integer tradeSubStatus;
        public Boolean isLatency;
        public String forceOnlyRth;
        public Boolean showDoubleCheck;
        public Function4<Boolean, Order, String, Integer, Unit> resultCallback;

        public String counterId;
        public String stockName;
        public List<BidSize> bid_sizes;
        public String buyOnePrice;
        public String sellOnePrice;
        public String originalFinancingPower;
        public String tradeCurrency;
        public String currency;
        public String settlementCurrency;
        public double priceStep;
        public double holdCanSellNum;
        public double quantityStep;
        public String upperLimit;
        public String lowerLimit;
        public int timeInForce;
        public String expireTime;
        public String commCardId;
        public String deductionsCardId;
        public String platformDeductionsCardId;
        public String openCloseType;
        public String totalShares;
        public DealInfoBean dealInfo;
        public String dealType;
        public String orderType;
        public String originalOrderType;
        public String preTransDealType;
        public String exchange;
        public String market;
        public String commission;
        public String platform;
        public String third;
        public String cashCanBuyCount;
        public String buyBackQty;
        public String prevClose;
        public String pageTag;
        public String monitorPrice;
        public boolean inputAmount;
        public String submittedPrice;
        public String submittedAmount;
        public String triggerPrice;
        public String dealPrice;
        public String tailingAmount;
        public String tailingPercent;
        public String tailingOffset;
        public int additionType;
        public String additionTimeInForce;
        public String additionExpireTime;
        public String additionalProfit;
        public String additionalLoss;
        public String profitTakerSubmitPrice;
        public String stopLossSubmitPrice;
        public String activateOrderType;
        public String activateRth;
        public String firstAttachOrderId;
        public String secondAttachOrderId;
        public boolean isNeedDoubleCheck = true;
        public boolean isEditMode;
        public OrderCompose order;
        /** The modify flow's typed price and quantity: the request's price and quantity. */
        public String getInputPrice() { return price; }
        public void setInputPrice(String inputPrice) { this.price = inputPrice; }
        public String getInputQty() { return qty; }
        public void setInputQty(String inputQty) { this.qty = inputQty; }
        public String shareCount;
        public boolean isFromDca;
        public String sessionType;
        public String tradeSession;
        public String tradeStatus;
        public String orderSource;
        public String positionEffect;
        public String accountChannel;
        public String remark;
        public boolean isAmountBased;
        public String amount;
        public String tradeAmount;
        public boolean isCheckQuoteDelay;
        public boolean isPriceMatchBidSize;
        public boolean isOpenMarket;
        public boolean isAfterHours;
        public boolean isOpenOrder;
        public boolean isPrivateOptionStock;
        public boolean isSellPosition;
        /** Whether the order check sheet shows: null leaves it to the account (KYC passed). */
        public Boolean orderCheckRequired;
        public boolean skipPurchasingPowerCheck;
        public boolean cancelConflictOrder;
        public Integer errorCode;

        public DialogRequest(FragmentActivity activity) {
            this.activity = activity;
        }

        public DialogRequest(String price, String qty, Double totalAmount, String financingInclude,
                             double currencyBalance, int orderAction, OrderStockInfo stockInfo,
                             Integer tradeStatus, Integer tradeStatusTrade, Integer subStatus,
                             Integer tradeSubStatus, Boolean isLatency, FragmentActivity activity,
                             String forceOnlyRth, Boolean showDoubleCheck) {
            this(activity);
            this.price = price;
            this.qty = qty;
            this.totalAmount = totalAmount;
            this.financingInclude = financingInclude;
            this.currencyBalance = currencyBalance;
            this.orderAction = orderAction;
            this.stockInfo = stockInfo;
            this.tradeStatusCode = tradeStatus;
            this.tradeStatusTrade = tradeStatusTrade;
            this.subStatus = subStatus;
            this.tradeSubStatus = tradeSubStatus;
            this.isLatency = isLatency;
            this.forceOnlyRth = forceOnlyRth;
            this.showDoubleCheck = showDoubleCheck;
        }

        public FragmentActivity getActivity() { return activity; }
        public FragmentActivity getContext() { return activity; }
        public FragmentActivity context() { return activity; }
        public FragmentActivity hostActivity() { return activity; }

        public FragmentManager getFragmentManager() {
            return fragmentManager != null ? fragmentManager : activity.getSupportFragmentManager();
        }
        public void setFragmentManager(FragmentManager fragmentManager) { this.fragmentManager = fragmentManager; }

        public void setCallback(Function4<Boolean, Order, String, Integer, Unit> callback) { resultCallback = callback; }
        public Function4<Boolean, Order, String, Integer, Unit> getOnOrderResult() { return resultCallback; }

        public String getCounterId() { return counterId; }
        public void setCounterId(String counterId) { this.counterId = counterId; }
        public String counterId() { return counterId; }
        public String getSymbol() { return counterId; }
        public String getStockName() { return stockName; }

        public OrderStockInfo getStockInfo() { return stockInfo; }
        public void setStockInfo(OrderStockInfo stockInfo) { this.stockInfo = stockInfo; }
        public OrderStockInfo stockInfo() { return stockInfo; }
        public OrderStockInfo getOrderStockInfo() { return stockInfo; }
        public void setOrderStockInfo(OrderStockInfo stockInfo) { this.stockInfo = stockInfo; }
        public OrderStockInfo orderStockInfo() { return stockInfo; }
        public OrderStockInfo getOrderStockCheckBean() { return stockInfo; }

        public DealInfoBean getDealInfo() { return dealInfo; }
        public void setDealInfo(DealInfoBean dealInfo) { this.dealInfo = dealInfo; }
        public DealInfoBean getDealInfoBean() { return dealInfo; }
        public DealInfoBean dealInfo() { return dealInfo; }

        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String price() { return price; }
        public String getLimitPrice() { return price; }
        public String getQuantity() { return qty; }
        public String quantity() { return qty; }

        public int getSide() { return orderAction; }
        public int side() { return orderAction; }
        public int getAction() { return orderAction; }
        public int getTradeSide() { return orderAction; }
        public int getOptionLegSide() { return orderAction; }
        /** 0 for a buy, 1 for a sell. */
        public String getOpenClose() { return openCloseType; }
        public String getOperateDirection() { return openCloseType; }
        public void setOperateDirection(String direction) { openCloseType = direction; }
        public int getOrderSide() { return orderAction == 2 ? 1 : 0; }
        public void setOrderAction(int orderAction) { this.orderAction = orderAction; }

        public String getDealType() { return dealType; }
        public void setDealType(String dealType) { this.dealType = dealType; }
        public void setPreTransDealType(String preTransDealType) { this.preTransDealType = preTransDealType; }
        public String getOrderType() { return orderType != null ? orderType : dealType; }
        public void setOrderType(String orderType) { this.orderType = orderType; }
        public String orderType() { return getOrderType(); }
        public String getOriginalOrderType() { return originalOrderType != null ? originalOrderType : preTransDealType; }

        public String getTriggerPrice() { return triggerPrice; }
        public String triggerPrice() { return triggerPrice; }
        public String getTrailingAmount() { return tailingAmount; }
        public String trailingAmount() { return tailingAmount; }
        public String getTailAmount() { return tailingAmount; }
        public String getTrailingPercent() { return tailingPercent; }
        public String trailingPercent() { return tailingPercent; }
        public String getTailingPercent() { return tailingPercent; }
        public String getLimitOffset() { return tailingOffset; }
        public String limitOffset() { return tailingOffset; }

        public int getTimeInForce() { return timeInForce; }
        public String getExpireTime() { return expireTime; }
        public String getExpireDate() { return expireTime; }
        public String expireDate() { return expireTime; }
        public String getForceOnlyRth() { return forceOnlyRth; }
        public String getTradeSession() { return tradeSession != null ? tradeSession : sessionType; }
        public String tradeSession() { return getTradeSession(); }
        public String getCurrency() { return currency; }
        public String getMarketCode() { return market != null ? market : (stockInfo != null ? stockInfo.getMarket() : null); }

        public String getTotalShares() { return totalShares; }
        public void setTotalShares(String totalShares) { this.totalShares = totalShares; }
        public Double getTotalAmount() { return totalAmount; }
        public String getSubmittedAmount() { return submittedAmount; }
        public String getMonitorPrice() { return monitorPrice; }
        public String getMarketPrice() { return dealPrice; }
        public String getRemark() { return remark; }
        public double getPriceStep() { return priceStep; }
        public String getBuyingPower() { return originalFinancingPower; }

        public String getBidPrice() { return buyOnePrice; }
        public String getAskPrice() { return sellOnePrice; }
        public List<BidSize> getPriceLevels() { return bid_sizes; }
        public List<BidSize> getBidSizeList() { return bid_sizes; }
        public String getUpperLimitPrice() { return upperLimit; }
        public String getLowerLimitPrice() { return lowerLimit; }
        public boolean isPriceLimited() { return Boolean.TRUE.equals(isLatency); }
        public void setPriceMatchBidSize(boolean match) { isPriceMatchBidSize = match; }
        public void setIsSellPosition(boolean sellPosition) { isSellPosition = sellPosition; }

        public String getLastPrice() { return dealInfo != null ? dealInfo.getLastDone() : null; }
        public String getSettingKey() { return counterId; }
        public String lastPrice() { return getLastPrice(); }
        public String referencePrice() { return prevClose; }
        public String positionCost() { return dealInfo != null ? dealInfo.getCostPrice() : null; }
        public double getLotSize() {
            // An option's quantity is in contracts: its lot is the contract step the form hands on, while its trade
            // info's lot_size is the shares one contract stands for (the form's optionUnitNum).
            if (QuoteUtils.isOption(counterId) && quantityStep > 0) return quantityStep;
            String lot = stockInfo != null ? stockInfo.getLotSize(orderAction) : null;
            try {
                return lot == null || lot.isEmpty() ? 1 : Double.parseDouble(lot);
            } catch (NumberFormatException e) {
                return 1;
            }
        }
        public String getMaxQuantity() { return orderAction == 2 ? String.valueOf(holdCanSellNum) : cashCanBuyCount; }
        public double getAvailableQuantity() { return holdCanSellNum; }

        public int getAttachedType() { return additionType; }
        public int attachedOrderType() { return additionType; }
        public String getAttachedOrderType() { return activateOrderType; }
        public String getAttachedTradeSession() { return activateRth; }
        public Integer getAttachedTimeInForce() {
            try {
                return additionTimeInForce == null ? null : Integer.valueOf(additionTimeInForce);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        public String getAttachedExpireDate() { return additionExpireTime; }
        public String getTakeProfitPrice() { return additionalProfit; }
        public String getStopLossPrice() { return additionalLoss; }
        public String getTakeProfitLimitPrice() { return profitTakerSubmitPrice; }
        public String getStopLossLimitPrice() { return stopLossSubmitPrice; }

        public AttachedParams getAttachedParams() {
            if (additionType == 0) return null;
            return new AttachedParams(additionType, additionalProfit, additionalLoss, profitTakerSubmitPrice,
                    stopLossSubmitPrice, additionTimeInForce, additionExpireTime, activateOrderType, activateRth);
        }

        public ModifyAttachedParams getModifyAttachedParams() {
            if (additionType == 0) return null;
            return new ModifyAttachedParams(firstAttachOrderId, secondAttachOrderId, getAttachedParams());
        }
        public ModifyAttachedParams modifyAttachedParams() { return getModifyAttachedParams(); }

        public OrderCompose getOrderCompose() { return order; }
        public OrderCompose orderCompose() { return order; }
        public Order getOriginalOrder() { return order != null ? order.getOrder() : null; }
        public String orderId() { return order != null ? order.getOrderId() : null; }
        public boolean isEditOrder() { return isEditMode; }
        public boolean isModify() { return isEditMode; }
        public boolean isSkipPurchasingPowerCheck() { return skipPurchasingPowerCheck || isFromDca; }
        public boolean isCancelConflictOrder() { return cancelConflictOrder; }
        public boolean needsSubmittedPrice() { return inputAmount; }
        public boolean isPriceValid() { return price != null && !price.isEmpty(); }
        /** What the order result sheet is told about the page that placed the order: its tag. */
        public String getSubmitSuccessParams() { return pageTag; }

        /** The order's commission card and deduction coupons, as the submit call sends them (comm_card_id ...). */
        public String getTriggerStatus() { return commCardId; }
        public String getTriggerType() { return deductionsCardId; }
        public String getTriggerVolume() { return platformDeductionsCardId; }
    }
}
