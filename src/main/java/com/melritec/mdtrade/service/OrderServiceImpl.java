/*
 * Exposes the order module as an ARouter-routed OrderService. Most methods forward straight to the
 * OrderManager singleton (order lists, refresh, change watchers), to the OrderUtils and
 * OrderTypeUtils helpers (status checks, texts, colours, filters), or to TradeDealHelper for
 * placing an order. Others return a new panel view for the stock detail screen. The class holds no
 * state of its own, and all shared order data stays in OrderManager. The only local logic is the
 * counter whitelist check and filterUnderlyingOrders, which groups, sorts and flattens orders for
 * display.
 */
package com.melritec.mdtrade.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.entity.Order;
import com.melritec.android.mdtrade.export.entity.OrderCompose;
import com.melritec.android.mdtrade.export.entity.OrderStockInfo;
import com.melritec.android.mdtrade.export.inter.OrderChangeListener;
import com.melritec.android.mdtrade.export.service.OrderService;
import com.melritec.android.mdtrade.export.view.StockDetailOrderProviderView;
import com.melritec.core.network.TrackLogData;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.SortUtils;
import com.melritec.mdtrade.activity.OptionsOrderTodayListActivity;
import com.melritec.mdtrade.dialogs.BatchWithdrawalOrderDialog;
import com.melritec.mdtrade.manager.OrderManager;
import com.melritec.mdtrade.utils.OrderTypeHelper;
import com.melritec.mdtrade.utils.OrderTypeUtils;
import com.melritec.mdtrade.utils.OrderUtils;
import com.melritec.mdtrade.utils.TradeDealHelper;
import com.melritec.mdtrade.widget.strategy.StockDetailGridOrderView;
import com.melritec.mdtrade.widget.view.StockDetailOrderView;
import com.melritec.mdtrade.widget.view.StockDetailRspOrderView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import appcontext.AppContextHolder;
import config.TradeConfig;

/**
 * The path is the key callers use to look this provider up through ARouter.
 */
@Route(path = "/order/service", name = "provider service for order")
public class OrderServiceImpl implements OrderService {

    /**
     * Nothing is set up here, so the other methods need no prior call to init.
     */
    @Override
    public void init(Context context) {

    }

    @Nullable
    @Override
    public List<Order> getOrders() {

        // May return null, as the annotation allows, so callers must check before iterating.
        return OrderManager.getInstance().getOrders();
    }

    @Nullable
    @Override
    public List<Order> getOrdersByCounter(@Nullable String counterId) {
        return OrderManager.getInstance().getOrdersByCounter(counterId);
    }

    @Override
    public void refresh(boolean isWarrant) {
        // Same as refreshData with no completion callback.
        refreshData(isWarrant, null);
    }

    @Override
    public void refreshData(boolean isWarrant, @Nullable RefreshDataResult callback) {
        // The second argument to refreshOrders is always null from this service, and only the
        // warrant flag and callback are passed through.
        OrderManager.getInstance().refreshOrders(isWarrant, null, callback);
    }

    @Override
    public String buildOrdersText(List<OrderCompose> data, Boolean isWarrant) {
        // The copy into a new ArrayList lets a caller's list be passed to the helper without
        // handing over the original instance; a null data list throws NullPointerException in this
        // copy.
        return OrderUtils.Companion.formatDealCount(new ArrayList<>(data), isWarrant);
    }

    @Override
    public boolean isSupportedCounter(@Nullable String counterId) {
        return OrderManager.getInstance().isSupportedCounter(counterId);
    }

    @NonNull
    @Override
    public List<OrderCompose> composeOrders(@Nullable List<? extends Order> orders, @Nullable TrackLogData trackLogData) {
        // Unlike the filters below, null input is guarded and yields a new empty list rather than
        // null.
        return orders == null ? new ArrayList<>() : OrderUtils.Companion.convertOrders(new ArrayList<>(orders), trackLogData);
    }

    @Override
    public boolean isPending(String status) {
        return OrderUtils.Companion.isPendingOrderStatus(status);
    }

    @Override
    public List<Order> filterOrdersByCurrency(List<? extends Order> data, String currency) {
        // The copy throws NullPointerException if data is null, so callers must pass a list.
        return OrderUtils.Companion.filterByCurrency(new ArrayList<>(data), currency);
    }

    @Override
    public List<Order> filterOrdersByMarket(List<? extends Order> data, String market) {
        return OrderUtils.Companion.filterByMarket(new ArrayList<>(data), market);
    }

    @Override
    public int getStatusTextResId(Context context, String status) {
        return OrderUtils.Companion.getStatusTextResId(context, status);
    }

    @Override
    public String getOrderStatusDisplay(Context content, String status) {
        return OrderUtils.Companion.getStatusText(content, status);
    }

    @Override
    public int getStatusColorResId(@Nullable String orderStatus) {
        // No context is passed in, so the application context from AppContextHolder is used to
        // resolve the colour.
        return OrderUtils.Companion.getStatusColor(AppContextHolder.getContext(), orderStatus);
    }

    @Override
    public boolean isFinal(String status) {
        return OrderUtils.Companion.isFinalStatus(status);
    }

    @Override
    public boolean isModifiable(@Nullable String orderStatus) {
        // Modifiable is defined here as the active status test.
        return OrderUtils.Companion.isActiveStatus(orderStatus);
    }

    @Override
    public boolean isCancelable(String orderStatus) {
        return OrderUtils.Companion.isCancellableStatus(orderStatus);
    }

    @Override
    public boolean isConditionOrderType(String orderType) {
        return OrderTypeUtils.isConditionOrderType(orderType);
    }

    @Override
    public String[] getOrderActionLabels(Context context, Order order) {
        return OrderUtils.Companion.getOrderActionLabels(context, order);
    }

    @Override
    public void openOrderControl(FragmentActivity activity, OrderCompose currentOrder, OrderService.OrderControlListener listener) {
        OrderUtils.Companion.handleOrderControl(activity, currentOrder, listener);
    }

    @NonNull
    @Override
    public String buildOrderInfoText(@Nullable String counterId, boolean darkOrder, @Nullable Integer tradeStatus, @Nullable Integer tradeSubStatus, @Nullable Set<String> orderInfoSupport) {
        // The helper takes the arguments in a different order (tradeStatus, darkOrder, counterId,
        // tradeSubStatus, orderInfoSupport), so keep this mapping if either signature changes.
        return OrderTypeHelper.getDefaultDealType(tradeStatus, darkOrder, counterId, tradeSubStatus, orderInfoSupport);
    }

    @Override
    public void showOrderGuide(@Nullable Context context) {
        // A null context skips the guide dialog silently.
        if (context == null) {
            return;
        }
        BatchWithdrawalOrderDialog.companion.newInstance().show(context);
    }

    @Override
    public void placeOrder(@Nullable String exchange,
                           @Nullable String price,
                           @NonNull String qty,
                           @NonNull String dealType,
                           @Nullable Double mTotalPrice,
                           @Nullable String mFinancingInclude,
                           double currencyBalance,
                           int orderAction,
                           @Nullable String forceOnlyRth,
                           @NonNull DealInfoBean dealInfoBean,
                           @Nullable OrderStockInfo orderStockInfo,
                           @Nullable Integer tradeStatus,
                           @Nullable Integer tradeStatusTrade,
                           @Nullable Integer subStatus,
                           @Nullable Integer tradeSubStatus,
                           @Nullable Boolean latency,
                           @NonNull FragmentActivity fragmentActivity,
                           boolean showDoubleCheck,
                           @Nullable String commission,
                           @Nullable String platform,
                           @Nullable String third,
                           @Nullable String pageTag,
                           @NonNull Function4<? super Boolean, ? super Order, ? super String, ? super Integer, Unit> callback) {
        // Only price is normalised, with null turned into an empty string; the other nullable
        // values reach the dialog unchanged, and callback::invoke adapts the Kotlin Function4 to
        // the helper's callback type.
        TradeDealHelper.INSTANCE.showDealDialog(
                exchange,
                price == null ? "" : price,
                qty,
                dealType,
                mTotalPrice,
                mFinancingInclude,
                currencyBalance,
                orderAction,
                forceOnlyRth,
                dealInfoBean,
                orderStockInfo,
                tradeStatus,
                tradeStatusTrade,
                subStatus,
                tradeSubStatus,
                latency,
                fragmentActivity,
                showDoubleCheck,
                commission,
                platform,
                third,
                pageTag,
                callback::invoke
        );
    }

    @NonNull
    @Override
    public StockDetailOrderProviderView createOrderPanel(@NonNull Context context) {
        // Each call returns a new grid order view, so the caller owns its lifecycle.
        return new StockDetailGridOrderView(context);
    }

    @Override
    public boolean isAllowedCounter(@Nullable String counterId) {
        // A null or empty counter id is never allowed.
        if (TextUtils.isEmpty(counterId)) {
            return false;
        }
        Set<String> whiteLists = TradeConfig.INSTANCE.getCounterWhiteList();
        // With no configured whitelist, every counter is rejected, not accepted.
        if (CollectionUtils2.isEmpty(whiteLists)) {
            return false;
        }
        // Example: with a whitelist holding "A" and "B", the counter "B" returns true and "C"
        // returns false.
        return whiteLists.contains(counterId);
    }

    @Override
    public void addOrderWatcher(@Nullable LifecycleOwner owner, @NonNull OrderChangeListener listener) {
        OrderManager.getInstance().addOrderChangeListener(owner, listener);
    }

    @Override
    public void removeOrderWatcher(@NonNull OrderChangeListener orderChangeListener) {
        OrderManager.getInstance().removeOrderChangeListener(orderChangeListener);
    }

    @NonNull
    @Override
    public StockDetailOrderProviderView createStockDetailOrderView(@NonNull Context context) {
        return new StockDetailRspOrderView(context);
    }

    @NonNull
    @Override
    public StockDetailOrderProviderView createStockDetailPanel(@NonNull Context context) {
        return new StockDetailOrderView(context);
    }

    /**
     * 按名称分组，组内按下单时间倒序，组间按名称中的数字和后缀排序；
     * 每组第一条在标的不同时显示标题
     */
    @NonNull
    @Override
    public List<Order> filterUnderlyingOrders(@Nullable String underlyingCode, @Nullable List<? extends Order> data) {

        // Null or empty input gives a new empty list.
        if (CollectionUtils2.isEmpty(data)) {
            return new ArrayList<>();
        }

        // LinkedHashMap keeps groups in the order each name first appears; orders that are null or
        // have an empty name are dropped from the result.
        Map<String, List<Order>> ordersMap = new LinkedHashMap<>();
        for (Order order : data) {
            if (order != null && !TextUtils.isEmpty(order.getName())) {
                List<Order> orders = ordersMap.get(order.getName());
                if (orders == null) {
                    orders = new ArrayList<>();
                }
                orders.add(order);
                // The put only matters for a newly created list, since an existing one was already
                // mutated in place.
                ordersMap.put(order.getName(), orders);
            }
        }

        for (Map.Entry<String, List<Order>> entry : ordersMap.entrySet()) {
            List<Order> value = entry.getValue();
            if (value != null && value.size() > 1) {
                // Newest first: orders with times 100 and 200 give 100 - 200, a negative value, so
                // the order at 200 sorts ahead.
                SortUtils.sort(value, (o, t1) -> (int) (t1.getOrderTime() - o.getOrderTime()));
            }
        }

        // A single group needs no ordering between groups.
        if (ordersMap.size() > 1) {
            List<Map.Entry<String, List<Order>>> list = new LinkedList<>(ordersMap.entrySet());
            SortUtils.sort(list, (o, t1) -> {
                String s1 = o.getKey();
                String s2 = t1.getKey();
                // Names are split on single spaces, and token 0 is never compared; tokens 1 and 2
                // are compared as the ints NumberUtils2.parseInt returns, and token 3 is compared
                // as text. Example: if the second tokens of two names parse to 20 and 25, the
                // first name sorts ahead.
                String[] split1 = s1.split(" ");
                String[] split2 = s2.split(" ");
                if (split1.length > 1 && split2.length > 1) {
                    int score1 = NumberUtils2.parseInt(split1[1]);
                    int score2 = NumberUtils2.parseInt(split2[1]);
                    if (score1 != score2) {
                        return score1 - score2;
                    }
                    if (split1.length > 2 && split2.length > 2) {
                        score1 = NumberUtils2.parseInt(split1[2]);
                        score2 = NumberUtils2.parseInt(split2[2]);
                        if (score1 != score2) {
                            return score1 - score2;
                        }
                        if (split1.length > 3 && split2.length > 3) {
                            String str1 = split1[3];
                            String str2 = split2[3];
                            if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
                                return str1.compareTo(str2);
                            }
                        }
                    }
                }
                // Names with too few tokens on either side, or equal on every compared token,
                // count as equal.
                return 0;
            });

            // The map is rebuilt from the sorted entries so that iteration follows the new group
            // order.
            ordersMap = new LinkedHashMap<>();
            for (Map.Entry<String, List<Order>> entry : list) {
                ordersMap.put(entry.getKey(), entry.getValue());
            }
        }


        List<Order> fData = new ArrayList<>();
        for (Map.Entry<String, List<Order>> entry : ordersMap.entrySet()) {
            List<Order> value = entry.getValue();
            if (value != null && value.size() > 0) {
                // Only the first order of each group is changed, and it mutates the caller's Order
                // objects: the title is shown when underlyingCode is non-null and differs from
                // that order's counter id, so a null underlyingCode always hides it.
                value.get(0).needShowTitle = underlyingCode != null && !underlyingCode.equals(value.get(0).getCounter_id());
                fData.addAll(value);
            }
        }
        return fData;
    }

    @Override
    public void showUnderlyingOrders(@Nullable String underlyingCode, @NonNull FragmentManager fm) {
        // The activity is started from the application context with the underlying code; the
        // FragmentManager argument takes no part.
        OptionsOrderTodayListActivity.companion.start(AppContextHolder.getAppContext(), underlyingCode);
    }
}
