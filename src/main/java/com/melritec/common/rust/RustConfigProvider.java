/*
 * Supplies the Rust engine, through the RustConfig interface and the generated Env enum, with
 * app-side settings: debug flag, event-log URL, feature flags, environment, device details and
 * request headers. It also serves as the engine's key-value store, and get, set and remove share
 * one key scheme. Keys are lowercased for matching. token and refresh_token go to AccountService.
 * trade_token and trade_refresh_token, optionally followed by a colon and a suffix, go to
 * TradeService. Any other key goes to WarrantDetailView's fallback store under its original
 * spelling.
 */
package com.melritec.common.rust;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melritec.common.global.constant.ApiConstants;
import com.melritec.common.global.constant.EnvConstants;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.env.EnvManager;
import com.melritec.common.interceptor.CommonHeaders;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.security.DeviceSecurityUtil;
import com.melritec.common.tracker.PingTracker;
import com.melritec.common.utils.AppUtils;
import com.melritec.common.utils.CpuUtils;
import com.melritec.common.utils.EnvUtils;
import com.melritec.core.deviceid.IMEIUtils;
import com.melritec.core.deviceid.impl.OaidProvider;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.preferences.Preferences;
import com.melritec.core.rust.RustConfig;
import com.melritec.core.uitls.AppConfig2;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.DeviceUtils2;
import com.melritec.core.uitls.HashUtils;
import com.melritec.core.uitls.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import appcontext.AppContextHolder;
import prefs.SharedPrefs;
import ui.UiVersionUtils;

import uniffi.engine.Env;

public class RustConfigProvider implements RustConfig {
    private final AccountService accountService = AppRoutes.INSTANCE.openAccountService().getRoute().navigate();
    private final TradeService tradeService = AppRoutes.INSTANCE.openTradeService().getRoute().navigate();
    /**
     * These final fields are set from literals, which makes them constant expressions and lets the
     * switches below use them as case labels. trade_refresh_token does not start with trade_token,
     * so each startsWith test picks exactly one branch.
     */
    private final String tokenKey = "token";
    private final String tradeTokenKey = "trade_token";
    private final String refreshTokenKey = "refresh_token";
    private final String tradeRefreshTokenKey = "trade_refresh_token";

    @Override
    public boolean isDebugMode() {
        return EnvManager.INSTANCE.isDebugMode();
    }

    @Override
    public @NonNull String getEventLogUrl() {
        return ApiConstants.BASE_URL + "/streams/event_tracking_log/records";
    }

    @Override
    public @NonNull HashMap<String, Boolean> getFeatureFlags() {
        // Only two flags are sent, doh and http2, each read from a preference under a
        // feature.engine. key.
        HashMap<String, Boolean> featureFlags = new HashMap<>();
        Boolean enableDOH = SharedPrefs.getBoolean("feature.engine.doh");
        featureFlags.put("doh", enableDOH);
        Boolean enableHTTP2 = SharedPrefs.getBoolean("feature.engine.http2");
        featureFlags.put("http2", enableHTTP2);
        return featureFlags;
    }

    @Override
    public Env getEnv() {
        // CANARY is the starting value, so any envType other than PROD, PRE, CANARY, SIT or DEV
        // ends up as CANARY.
        Env env = Env.CANARY;
        int envType = EnvUtils.getEnvType();
        if (EnvConstants.PROD == envType) {
            env = Env.PROD;
        } else if (EnvConstants.PRE == envType) {
            env = Env.PRE;
        } else if (EnvConstants.CANARY == envType) {
            env = Env.CANARY;
        } else {
            // SIT and DEV both map to Env.SIT, so a DEV envType returns Env.SIT.
            if (EnvConstants.SIT == envType || EnvConstants.DEV == envType) {
                env = Env.SIT;
            }
        }
        return env;
    }

    @Override
    public String get(String key) {
        // A null or empty key returns an empty string, whereas every other miss below returns
        // null.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Only the lowercased copy is used for matching; the fallback store still gets the key as
        // the caller wrote it.
        String strLower = key.toLowerCase();
        String value = "";
        // 形如 trade_token:xxx 的 key 按冒号后的部分取对应的 token
        if (strLower.startsWith(tradeTokenKey) || strLower.startsWith(tradeRefreshTokenKey)) {
            int idx = strLower.indexOf(":");
            // The colon must exist and must not be the last character. For "Trade_Token:ABC" the
            // lowercased key is "trade_token:abc", idx is 11, and getTradeToken gets "abc", so the
            // suffix reaches the service lowercased. "trade_token:" fails this test and falls to
            // the fallback store.
            if (idx > -1 && idx < (strLower.length() - 1)) {
                if (strLower.startsWith(tradeTokenKey)) {
                    value = tradeService.getTradeToken(strLower.substring(idx + 1));
                } else {
                    value = tradeService.getTradeRefreshToken(strLower.substring(idx + 1));
                }
                // An empty keyed token becomes null, the same absence signal the switch path uses.
                if (TextUtils.isEmpty(value)) {
                    return null;
                } else {
                    return value;
                }
            }
        }

        switch (strLower) {
            case tradeTokenKey:
                value = tradeService.getTradeToken(null);
                break;
            case refreshTokenKey:
                value = accountService.getRefreshToken();
                break;
            case tokenKey:
                value = accountService.getToken();
                break;
            case tradeRefreshTokenKey:
                value = tradeService.getTradeRefreshToken(null);
                break;
            default:
                // Keys that are not one of the four exact names, including prefixed keys without a
                // valid suffix, are read from the fallback store with the original-case key.
                value = WarrantDetailView.INSTANCE.getFallback(key);
        }
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            return value;
        }
    }

    @NonNull
    @Override
    public HashMap<String, String> getDeviceInfo() {
        HashMap<String, String> deviceInfo = new HashMap<>();
        Context context = AppContextHolder.getContext();
        String bjIp;
        // The "ip" entry reports only one address, chosen by AppConfig2.isBjIpEnabled, while bj_ip
        // and hk_ip below report both.
        if (AppConfig2.isBjIpEnabled) {
            bjIp = AppConfig2.bjIp;
        } else {
            bjIp = AppConfig2.hkIp;
        }
        PackageInfo packageInfo = null;
        // If looking up the app's own package throws, build_no becomes "0" and app_version an
        // empty string.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode = 0;
        String versionName = "";
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        }
        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("ui_version", UiVersionUtils.getUiVersion());
        deviceInfo.put("board", Build.BOARD);
        String channel = new Preferences().getString("web_channel");
        deviceInfo.put("channel", channel == null ? "" : channel);
        deviceInfo.put("original_channel", AppUtils.getChannel());
        deviceInfo.put("bj_ip", AppConfig2.bjIp);
        deviceInfo.put("hk_ip", AppConfig2.hkIp);
        deviceInfo.put("vpn", NetworkUtils.isVpnConnected() ? "1" : "0");
        deviceInfo.put("tablet", DeviceUtils2.isTablet(AppContextHolder.getContext()) ? "1" : "0");
        deviceInfo.put("cpu", CpuUtils.getCpuInfo());
        deviceInfo.put("arm", DeviceUtils2.isArm64() ? "64" : "32");
        deviceInfo.put("oaid", OaidProvider.getInstance().getOaid(AppContextHolder.getContext()));
        deviceInfo.put("imei", IMEIUtils.getInstance().getImei(AppContextHolder.getContext()));
        deviceInfo.put("root", DeviceSecurityUtil.INSTANCE.isRooted() ? "1" : "0");
        deviceInfo.put("resolution", DensityUtils.getScreenWidth(AppContextHolder.getContext()) + "x" + DensityUtils.getScreenHeight(AppContextHolder.getContext()));
        ArrayList<Long> cnPings = PingTracker.INSTANCE.cnPings;
        ArrayList<Long> hkPings = PingTracker.INSTANCE.hkPings;
        // Ping lists are sent only when both hold exactly five samples; otherwise p_bj and p_hk
        // are left out. ArrayList.toString gives text such as "[12, 15, 9, 30, 11]".
        if (CollectionUtils2.size(cnPings) == 5 && CollectionUtils2.size(hkPings) == 5) {
            deviceInfo.put("p_bj", cnPings.toString());
            deviceInfo.put("p_hk", hkPings.toString());
        }
        deviceInfo.put("idfa", DeviceUtils2.getIdfa());
        deviceInfo.put("ip", bjIp);
        deviceInfo.put("lang", DeviceUtils2.getLanguage());
        deviceInfo.put("device_id", DeviceUtils2.getDeviceId());
        deviceInfo.put("app_version", versionName);
        deviceInfo.put("build_no", versionCode + "");
        deviceInfo.put("h5_version", "");
        deviceInfo.put("os_version", Build.VERSION.RELEASE);
        deviceInfo.put("platform", "Android");
        deviceInfo.put("uuid", accountService.getDeviceId());
        deviceInfo.put("member_id", accountService.getMemberId());
        deviceInfo.put("network", NetworkUtils.getNetworkType());
        // Replaces every null value with an empty string. setValue changes no keys, so doing it
        // while iterating the HashMap does not throw ConcurrentModificationException.
        Set<Map.Entry<String, String>> entries = deviceInfo.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return deviceInfo;
    }

    @Override
    public HashMap<String, String> getAuthHeaders(String platform) {
        HashMap<String, String> headers = new HashMap<>();
        // Unlike getDeviceInfo, these headers get no null-to-empty pass, so whatever the services
        // return, null included, goes into the map as is.
        headers.put("x-target-org-id", accountService.getOrgId());
        CapitalAccountItem capitalAccountItem = accountService.getFirstCapitalAccount();
        // x-target-aaid is added only when getFirstCapitalAccount returns an item.
        if (capitalAccountItem != null) {
            String aaid = capitalAccountItem.getAaid();
            headers.put("x-target-aaid", aaid);
        }
        // The hashed text joins device id, time in milliseconds, platform and a random double
        // below 100. For example, "d1", 1000, "web" and 42.5 give "d11000web42.5", so the id
        // differs on each call.
        String requestId = HashUtils.hash(DeviceUtils2.getDeviceId() + System.currentTimeMillis() + platform + Math.random() * 100);
        headers.put("x-request-id", requestId);
        headers.put("accept-language", LanguageUtils.getAcceptLanguage());
        headers.put("x-prefer-language", LanguageUtils.getPreferLanguage());
        headers.put("x-timezone-iana", DateUtils.getTimezoneIana());
        String channel = accountService.getAccountChannel();
        headers.put("account-channel", channel);
        // account-channel is always put. x-authorization is added only for a non-empty channel,
        // which is also the key for the trade token lookup.
        if (!TextUtils.isEmpty(channel)) {
            String tradeToken = tradeService.getTradeToken(channel);
            headers.put("x-authorization", tradeToken);
        }
        return headers;
    }

    @Override
    public HashMap<String, String> getDefaultHeaders() {
        // Puts go into a new map built from the common headers, not into the map getCommonHeaders
        // returned. x-prefer-language and x-channel replace any values it already had.
        HashMap<String, String> headers = new HashMap<>(CommonHeaders.getCommonHeaders());
        headers.put("x-prefer-language", LanguageUtils.getPreferLanguage());
        String platform = AppUtils.getChannel();
        headers.put("x-channel", platform);
        String promotionChannel = SharedPrefs.getPromotionChannel();
        if (!TextUtils.isEmpty(promotionChannel)) {
            headers.put("x-promotion-channel", promotionChannel);
        }
        String referUri = SharedPrefs.getReferUri();
        if (!TextUtils.isEmpty(referUri)) {
            headers.put("x-refer-uri", referUri);
        }
        int pid = Process.myPid();
        // The name of this process, found by its pid, is sent as x-bundle-id only when it is
        // non-empty.
        String bundleId = DeviceUtils2.getProcessName(AppContextHolder.getContext(), pid);
        if (!TextUtils.isEmpty(bundleId)) {
            headers.put("x-bundle-id", bundleId);
        }
        // HashMap keys are case-sensitive, so this adds a lowercase user-agent entry beside
        // User-Agent with the same value, and the map holds both.
        String v = headers.get("User-Agent");
        if (!TextUtils.isEmpty(v)) {
            headers.put("user-agent", v);
        }
        return headers;
    }

    @Override
    public void remove(@NonNull String key) {
        if (!TextUtils.isEmpty(key)) {
            String strLower = key.toLowerCase();
            if (strLower.startsWith(tradeTokenKey) || strLower.startsWith(tradeRefreshTokenKey)) {
                int idx = strLower.indexOf(":");
                // With a valid suffix, the suffix text itself goes to setTradeToken or
                // setTradeRefreshToken and the method returns, so no change notification is sent
                // on this path.
                if (idx > -1 && idx < (strLower.length() - 1)) {
                    if (strLower.startsWith(tradeTokenKey)) {
                        tradeService.setTradeToken(strLower.substring(idx + 1));
                    } else {
                        tradeService.setTradeRefreshToken(strLower.substring(idx + 1));
                    }
                    return;
                }
            }
            if (strLower.equals(tradeTokenKey)) {
                // hadToken is read before clearing, so notifyTradeTokenChanged(false) fires only
                // when a token really existed; removing an already-empty token sends nothing.
                boolean hadToken = !TextUtils.isEmpty(tradeService.getTradeToken(null));
                tradeService.setTradeToken(null);

                if (hadToken) {
                    tradeService.notifyTradeTokenChanged(false);
                }
            } else if (strLower.equals(tradeRefreshTokenKey)) {
                tradeService.setTradeRefreshToken(null);
            } else {
                WarrantDetailView.INSTANCE.removeFallback(key);
            }

        }
    }

    @Override
    public void set(String key, String value) {
        // Both key and value must be non-empty, so an empty value cannot clear an entry; clearing
        // goes through remove.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            String strLower = key.toLowerCase();
            if (strLower.startsWith(tradeTokenKey) || strLower.startsWith(tradeRefreshTokenKey)) {
                // Any key with either prefix, suffixed or not, is written through the save methods
                // and the suffix is ignored; "trade_token:abc" goes to saveTradeToken. remove, by
                // contrast, clears through setTradeToken and setTradeRefreshToken.
                if (strLower.startsWith(tradeTokenKey)) {
                    tradeService.saveTradeToken(value);
                } else {
                    tradeService.saveTradeRefreshToken(value);
                }
                return;
            }
            switch (strLower) {
                case tradeTokenKey:
                    tradeService.saveTradeToken(value);
                    break;
                case refreshTokenKey:
                    accountService.setRefreshToken(value);
                    break;
                case tokenKey:
                    accountService.setToken(value);
                    break;
                case tradeRefreshTokenKey:
                    tradeService.saveTradeRefreshToken(value);
                    break;
                default:
                    WarrantDetailView.INSTANCE.setFallback(key, value);
            }
        }
    }
}
