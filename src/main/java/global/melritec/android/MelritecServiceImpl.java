/*
 * Supplies the platform-specific service that other modules reach through the router, exposing
 * account, trade, review and feature checks behind one interface. init stores a Context that
 * getVendorName later uses to build and cache a vendor name, and several checks test substrings of
 * that cached name. The review entry point requests a Play in-app review asynchronously and
 * launches it on the last activity in the app's stack. Capital-account checks read flags from a
 * CapitalAccountItem and return false for null, and many other methods return fixed values.
 */
package global.melritec.android;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.common.env.EnvManager;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.RouterPaths;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.uiLib.TabItem;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.core.network.ApiError;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.Utils;

import account.api.AccountApi;

import callback.RequestCallback2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Response;

/**
 * The router builds this class when code asks for this path, so the path constant must match the
 * one the caller requests.
 */
@Route(path = RouterPaths.LongPortPaths.longPortService)
public class MelritecServiceImpl implements LongPortService {
    /**
     * TAG is used only as the log tag for review errors.
     */
    private static final String TAG = "MelritecServiceImpl";
    /**
     * Set only by init. getVendorName reads it, so init must run before any vendor-name check.
     */
    protected Context context;
    /**
     * This set starts empty and nothing here adds to it, so isAllowedForAccount returns true for
     * every key unless a subclass adds entries.
     */
    protected HashSet<String> excludedKeys = new HashSet<>();
    /**
     * vendorName is the cache for getVendorName; it stays null until the first call.
     */
    private String vendorName;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public String getVendorName() {
        // Lazily builds the name once and caches it. For example, a vendor name "N" with env
        // suffix "S" caches "NS". An empty result is rebuilt on the next call.
        if (TextUtils.isEmpty(vendorName)) {
            vendorName = context.getString(R.string.lb_vendor_name);
            String envStr = EnvManager.Companion.getEnvSuffix();
            if (!TextUtils.isEmpty(envStr)) {
                vendorName += envStr;
            }
        }
        return vendorName;
    }

    /**
     * Both parameters are ignored. The method navigates to the account-status route and discards
     * the result.
     */
    @Override
    public void showGuide(Context context, boolean balance) {
        AppRoutes.Companion.openAccountStatus().navigate().getResult();
    }

    /**
     * Despite the name, this starts the Play in-app review request using the application context
     * from Utils, not the one given to init. The result arrives later on the completion listener.
     */
    @Override
    public void refreshPage() {
        ReviewManager manager = ReviewManagerFactory.create(Utils.getApp().getApplicationContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> handleReviewFlowResult(manager, task));
    }

    /**
     * On success, the method launches the review on the last activity in the stack, and does
     * nothing if there is none. On failure, it logs the error code when an exception is present.
     */
    private void handleReviewFlowResult(ReviewManager manager, Task<ReviewInfo> result) {
        if (result.isSuccessful()) {
            ReviewInfo reviewInfo = result.getResult();
            Activity activity = Utils.getActivityStack().peekLast();
            if (activity != null) {
                // All four listeners below have empty bodies, so the outcome of the launched flow
                // changes nothing in the app.
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
                flow.addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                    }
                });
                flow.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
                flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                    }
                });
            }
        } else {
            // getException can return null even on failure, hence the null check before logging.
            ReviewException reviewException = (ReviewException) result.getException();
            if (reviewException != null) {
                LogUtils.log(TAG, "GoogleAppInternalComment reviewErrorCode:" + reviewException.getErrorCode());
            }
        }
    }

    /**
     * Always returns true.
     */
    @Override
    public boolean isServiceReady() {
        return true;
    }

    @Override
    public boolean isFirstOpen() {
        // Matches with contains, not equals, because getVendorName may have an env suffix appended.
        // The match is case-sensitive.
        return getVendorName().contains("BrightRiver");
    }

    @Override
    public boolean isInitialized() {
        // contains is case-sensitive, so "SeaHaven" and "Seahaven_sg" are tested separately. A
        // name "Seahaven_sg" with env suffix "X" becomes "Seahaven_sgX", fails the first test and
        // passes the second. The second getVendorName call returns the cached value.
        return getVendorName().contains("SeaHaven") || getVendorName().contains("Seahaven_sg");
    }

    /**
     * Returns false for null; otherwise it returns the item's deposit flag.
     */
    @Override
    public boolean isCapitalReady(CapitalAccountItem item) {
        if (item == null) {
            return false;
        }
        return item.isDeposit();
    }

    /**
     * Returns true only when the item is non-null and its close-deposit-guide flag is set.
     */
    @Override
    public boolean isCapitalSufficient(CapitalAccountItem item) {
        if (item != null && item.isClose_deposit_guide()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for null; otherwise it returns the item's account-open flag.
     */
    @Override
    public boolean isCapitalOpen(CapitalAccountItem item) {
        if (item == null) {
            return false;
        }
        return item.isAccount_open();
    }

    /**
     * The accountService argument is not used; only the key's presence in excludedKeys decides.
     */
    @Override
    public boolean isAllowedForAccount(String key, AccountService accountService) {
        return !excludedKeys.contains(key);
    }

    /**
     * The context parameter is not used. With no first capital account, nothing happens. When the
     * account's t_pwd flag is set, the method navigates to password check type 2; otherwise it
     * asks the service for the account with a null argument.
     */
    @Override
    public void launchAccountFlow(Context context, AccountService service) {
        CapitalAccountItem capitalAccountItem = service.getFirstCapitalAccount();
        if (capitalAccountItem == null) {
            return;
        }
        if (capitalAccountItem.isT_pwd()) {
            AppRoutes.Companion.openCheckPasswordByType(2).navigate();
        } else {
            service.fetchStringAccount(null);
        }
    }

    @Override
    public boolean hasTradeConsent() {
        return false;
    }

    @Override
    public void observeStatus(Context context, LifecycleOwner owner, boolean balance) {

    }

    @Override
    public void showTradeConfirm(Context context, View.OnClickListener confirm, TradeService.TradeCheckCallback callback) {

    }

    /**
     * Opens password check type 4 with the given context, unlike launchAccountFlow, which uses
     * type 2 and navigate without a context.
     */
    @Override
    public void openTradeHome(Context context) {
        AppRoutes.Companion.
                openCheckPasswordByType(4)
                .open(context);
    }

    @Override
    public Fragment getTradeFragment() {
        return null;
    }

    @Override
    public boolean isPendingPay() {
        return false;
    }

    /**
     * Both arguments are ignored. The method clears the refresh token and the token before
     * notifying with false, so listeners see both as null. It always returns true.
     */
    @Override
    public boolean checkPermissionCode(int i, String s) {
        TradeService tradeService = AppRoutes.Companion.openTradeService().navigate().getResult();
        tradeService.setTradeRefreshToken(null);
        tradeService.setTradeToken(null);
        tradeService.notifyTradeTokenChanged(false);
        return true;
    }

    @Override
    public boolean isMarketOpenNow() {
        return true;
    }

    /**
     * onFinish is called right after the page is opened, not when it closes. A null callback is
     * skipped.
     */
    @Override
    public void observeBoolean(Context context, LifecycleOwner owner, RequestCallback2<Boolean> callback) {
        AppRoutes.Companion.openCheckPasswordByType(4).open(context);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void showDoubleButtonDialog(Context context, View.OnClickListener onConfirmClick, View.OnClickListener onCancelClick) {
    }

    @Override
    public boolean isUserVerified() {
        // Returns the red-packet feature flag from VendorFeatureConfig.
        return VendorFeatureConfig.Companion.isRedPacketEnabled();
    }

    @Override
    public boolean verifyTradeOrder(Context context, TradeService.TradeCheckCallback callback) {
        return false;
    }

    @Override
    public boolean isOnlineClient() {
        return VendorFeatureConfig.Companion.isOnlineClient();
    }

    @Override
    public NetworkRequest getNetworkCallback() {
        // Returns the account-list request object from AccountApi.service.
        return AccountApi.service.getAccountList();
    }

    @Override
    public void handleResponse(Response response) {

    }

    @Override
    public boolean isNewUserFlow() {
        return VendorFeatureConfig.Companion.isGuideImageHeadEnabled();
    }

    /**
     * A new empty list is made on each call, so a caller's changes never reach other callers.
     */
    @Override
    public List<TabItem> getTabList() {
        return new ArrayList<>();
    }

    @Override
    public boolean hasNewMessage() {
        return true;
    }

    @Override
    public boolean isNotificationOn() {
        return false;
    }

    @Override
    public void applyNetworkConfig(ApiError error) {

    }

    /**
     * Returns null, so a caller that unboxes this into a boolean gets a NullPointerException.
     * getCachedFlag and getPendingStatus below behave the same way.
     */
    @Override
    public Boolean getEnabledStatus() {
        return null;
    }

    @Override
    public Boolean getCachedFlag() {
        return null;
    }

    @Override
    public void setMarketFlags(boolean isColorPerception, boolean isTurnoverRatePerception) {
    }

    @Override
    public void reloadSettings() {

    }

    @Override
    public boolean isPrivileged() {
        // Delegates to AccountManager.
        return AccountManager.isPrivileged();
    }

    @Override
    public Boolean getPendingStatus() {
        return null;
    }

    @Override
    public boolean isWebReady() {
        return true;
    }
}
