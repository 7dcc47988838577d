/*
 * Declares a vendor provider resolved through ARouter that mixes abstract hooks with defaults an
 * implementation can override. The defaults return fixed values (true, TAB_DEFAULT, null or an
 * empty list), or do nothing. Others read other sources: the account service through AppRoutes,
 * VendorFeatureConfig, and LocaleFormatter with AppContextHolder's context. The rest forward under
 * a second name (bindHintView, checkDisplayFlag, formatByKey).
 */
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

public interface LongPortService extends IProvider {

    /**
     * The values homeSecondSourceMode returns; its default is TAB_DEFAULT (0).
     */
    int TAB_DEFAULT = 0;

    int TAB_SECOND = 1;

    /** A member is signed in (the account service's state). */
    default boolean isLogin() {
        // Resolves the account service on each call and returns its isLogin.
        return com.melritec.common.router.AppRoutes.instance.openAccountService().resolve().get().isLogin();
    }

    /** The customer-service chat can be opened (its URL is configured). */
    default boolean isContactServiceEnabled() {
        // Enabled exactly when the configured customer-service URL is non-empty.
        return !com.melritec.common.utils.VendorFeatureConfig.INSTANCE.getCustomerServiceUrl().isEmpty();
    }

    default int homeSecondSourceMode() {
        return TAB_DEFAULT;
    }

    default boolean isAllowedForAccount(String type, AccountService accountService) {
        return true;
    }

    default String getStringFormat(int resId, String str) {
        // Formats through LocaleFormatter with the context AppContextHolder holds, so no activity
        // is needed.
        return LocaleFormatter.format(AppContextHolder.getContext(), resId);
    }

    @Nullable
    default NetworkRequest<OrderExpiryDates> getGtcExpiryDates(String symbol) {
        // Nullable, and the default is null, so callers must handle the case where no request is
        // offered.
        return null;
    }

    default void checkAndRun(boolean force, ActionCallback callback) {
        // Runs the callback at once on the caller's thread. An implementation may defer it, so
        // callers can't rely on it having run when checkAndRun returns.
        callback.onComplete();
    }

    default List<String> getAccountTabs(AccountService accountService) {
        // Returns a new empty list on each call, so callers may add to it.
        return new ArrayList<>();
    }

    default boolean isHasWaterMark() {
        return true;
    }

    default void showMessageCenter(Context context) {
    }

    /**
     * Empty default, so bindHintView also does nothing unless this is overridden.
     */
    default void setVisibleWaterMark(String text, View contentView, TextView textView) {
    }

    /** The main screen's name for {@link #setVisibleWaterMark}: a tab's hint on its label. */
    default void bindHintView(String tabId, View tabView, TextView label) {
        setVisibleWaterMark(tabId, tabView, label);
    }

    default boolean isForeground() {
        return true;
    }

    default boolean ifHasArea(int id, boolean isHas) {
        // True when LocaleFormatter has a value for id in the held context.
        return LocaleFormatter.hasKey(AppContextHolder.getContext(), id);
    }

    /** VendorFeatureConfig's name for {@link #ifHasArea}. */
    default boolean checkDisplayFlag(int resId, boolean defaultValue) {
        // Forwards both arguments to ifHasArea, so an override of ifHasArea changes this as well.
        return ifHasArea(resId, defaultValue);
    }

    /** VendorFeatureConfig's name for {@link #getStringFormat}. */
    default String formatByKey(int resId, String defaultValue) {
        return getStringFormat(resId, defaultValue);
    }

    void showGuide(Context context, boolean force);

    boolean isCapitalReady(CapitalAccountItem capitalAccountItem);

    boolean isCapitalOpen(CapitalAccountItem capitalAccountItem);

    void launchAccountFlow(Context context, AccountService accountService);

    boolean isServiceReady();

    /**
     * Takes the same TradeService.TradeCheckCallback type that TradeTokenInterceptorImpl passes to
     * verifyTradePassword.
     */
    boolean verifyTradeOrder(Context context, TradeService.TradeCheckCallback callback);

    void openTradeHome(Context context);

    void showDoubleButtonDialog(Context context, View.OnClickListener enablingListener, View.OnClickListener cancelListener);

    boolean isFirstOpen();

    boolean isInitialized();

    boolean hasTradeConsent();

    boolean checkPermissionCode(int activityType, String key);

    void showTradeConfirm(Context context, View.OnClickListener listener, TradeService.TradeCheckCallback callback);

    Fragment getTradeFragment();

    boolean isPendingPay();

    boolean isMarketOpenNow();

    boolean isUserVerified();

    NetworkRequest getNetworkCallback();

    void observeStatus(Context context, LifecycleOwner lifecycleOwner, boolean refresh);

    boolean isOnlineClient();

    /**
     * Returns a boxed Boolean, which can hold null; unboxing a null throws NullPointerException.
     * The same holds for getCachedFlag and getPendingStatus.
     */
    Boolean getEnabledStatus();

    String getVendorName();

    void refreshPage();

    void setMarketFlags(boolean showNew, boolean showOld);

    boolean isCapitalSufficient(CapitalAccountItem capitalAccountItem);

    boolean isNewUserFlow();

    List<TabItem> getTabList();

    Boolean getCachedFlag();

    boolean hasNewMessage();

    boolean isNotificationOn();

    void observeBoolean(Context context, LifecycleOwner lifecycleOwner, RequestCallback2<Boolean> callback);

    Boolean getPendingStatus();

    boolean isPrivileged();

    void handleResponse(Response response);

    boolean isWebReady();

    /** The vendor build supports editing the function menus (the wealth menu's Edit button). */
    default boolean isSupported() {
        return true;
    }

    void reloadSettings();

    void applyNetworkConfig(ApiError error);

    /**
     * Not the same type as AccountService.ActionCallback. This one has a single method, so
     * checkAndRun can take a lambda.
     */
    interface ActionCallback {
        void onComplete();
    }
}
