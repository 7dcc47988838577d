package com.melritec.common.router.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.OrderExpiryDates;
import com.melritec.common.uiLib.TabItem;
import com.melritec.core.network.ApiError;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.uitls.LocaleFormatter;

import appcontext.AppContextHolder;

import callback.RequestCallback2;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Default methods give fallbacks, so an implementation only overrides what differs.
 */
public interface LongPortService extends IProvider {

    int TAB_DEFAULT = 0;

    int TAB_SECOND = 1;

    /**
     * The default always returns TAB_DEFAULT (0).
     */
    default int homeSecondSourceMode() {
        return TAB_DEFAULT;
    }

    default boolean isAllowedForAccount(String type, AccountService accountService) {
        return true;
    }

    /**
     * The default ignores str and formats resId on its own.
     */
    default String getStringFormat(int resId, String str) {
        return LocaleFormatter.format(AppContextHolder.getContext(), resId);
    }

    /**
     * The default returns null; callers must handle null, meaning no request.
     */
    @Nullable
    default NetworkRequest<OrderExpiryDates> getGtcExpiryDates(String symbol) {
        return null;
    }

    /**
     * The default calls callback.onComplete immediately and ignores force. callback must not be
     * null.
     */
    default void checkAndRun(boolean force, ActionCallback callback) {
        callback.onComplete();
    }

    default List<String> getAccountTabs(AccountService accountService) {
        return new ArrayList<>();
    }

    default boolean isHasWaterMark() {
        return true;
    }

    default void showMessageCenter(Context context) {
    }

    default void setVisibleWaterMark(String text, View contentView, TextView textView) {
    }

    default boolean isForeground() {
        return true;
    }

    /**
     * The default ignores isHas and answers only from LocaleFormatter.hasKey for id.
     */
    default boolean ifHasArea(int id, boolean isHas) {
        return LocaleFormatter.hasKey(AppContextHolder.getContext(), id);
    }

    void openTrade(Context context, boolean force);

    boolean isCapitalReady(CapitalAccountItem capitalAccountItem);

    boolean isCapitalOpen(CapitalAccountItem capitalAccountItem);

    void launchAccountFlow(Context context, AccountService accountService);

    boolean isServiceReady();

    boolean checkTradeToken(Context context, TradeService.TradeCheckCallback callback);

    void openLongPort(Context context);

    void showAuthDialog(Context context, View.OnClickListener enablingListener, View.OnClickListener cancelListener);

    boolean isFirstAccount();

    boolean isAccountDelete();

    boolean isQuotationAccount();

    boolean isActivityEnabled(int activityType, String key);

    void verifyTradeOrder(Context context, View.OnClickListener listener, TradeService.TradeCheckCallback callback);

    Fragment getHomeFragment();

    boolean isShowNewUserGuide();

    boolean isShowOldUserGuide();

    boolean isHomeOpen();

    NetworkRequest requestMemberConfig();

    void observeMemberState(Context context, LifecycleOwner lifecycleOwner, boolean refresh);

    boolean isSecondCapitalAccount();

    /**
     * Boxed Boolean; unboxing a null result throws.
     */
    Boolean getHomeShowTabRedDotState();

    String getServiceName();

    void clearTradePlatform();

    void setGuideStatus(boolean showNew, boolean showOld);

    boolean isCapitalSupported(CapitalAccountItem capitalAccountItem);

    boolean isSubscription();

    List<TabItem> getTabItems();

    Boolean getHomeActivityEnter();

    boolean hasWatchlistListNotify();

    boolean hasCapitalAccount();

    void checkNewUserStatus(Context context, LifecycleOwner lifecycleOwner, RequestCallback2<Boolean> callback);

    Boolean getHomeActivityStatus();

    boolean isShowNewPhoneGuide();

    void handleResponse(Response response);

    boolean isSupportMargin();

    void clearIsTrustDevice();

    void handleNetworkError(ApiError error);

    /**
     * Separate from AccountService.ActionCallback, despite the same name.
     */
    interface ActionCallback {
        void onComplete();
    }
}
