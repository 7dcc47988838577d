/*
 * Prepares share data held in a ShareCallback. It swaps a link's domain for one from tenant config
 * and appends query parameters such as channel, invite code, utm source, locale and badge flags.
 * It also fills link-info JSON with names resolved in three locales. Separately, it decides which
 * share items to show from a lazily filled static set, and it toggles bookmarks through the API,
 * posting a BookmarkEvent with the result.
 */
package com.melritec.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import app.api.ApiService;
import appcontext.AppContextHolder;
import eventbus.EventBusHelper;
import com.google.gson.JsonObject;
import com.melritec.common.R;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.global.constant.EnvConstants;
import com.melritec.common.global.entity.BookmarkEntity;
import com.melritec.common.manager.NetStateManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.LongPortService;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.LocaleFormatter;
import bookmark.BookmarkEvent;
import listener.ShareListener;
import platform.ShareDispatcher;
import callback.RequestCallback;
import share.ShareCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class ShareUtils {

    public static final String SYSTEM_SHARE = "SystemShare";
    public static final String COPY_LINK = "CopyLink";
    public static final String BROWSER = "Browser";
    public static final String SAVE = "Save";
    public static final String COMMUNITY_BADGE = "community_badge";
    public static final String PROFILE_FOLLOWING_FOLLOWERS_ACTIVITIES = "profile_following_followers_activities";
    private static final String LOCALE_PARAM = "locale";


    private static final int MODE_PREFIX = 1;
    public static final int MODE_SUFFIX = 2;
    private static final int MODE_REPLACE = 3;
    private static final int MODE_FULL = 4;

    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_NINE = 9;
    public static final int CODE_TEN = 10;
    public static final int CODE_ELEVEN = 11;
    public static final int CODE_TWELVE = 12;
    public static final int CODE_THIRTEEN = 13;
    public static final int CODE_FOURTEEN = 14;
    public static final int CODE_HUNDRED = 100;

    private static final String BOOKMARK_TYPE = "bookmark";
    public static final String FEED = "Feed";
    public static final String CARD = "Card";
    public static final String WECHAT = "WeChat";
    public static final String WECHAT_TIMELINE = "WeChatTimeline";
    public static final String WEIBO = "Weibo";
    public static final String QQ = "QQ";
    public static final String DINGDING = "DingDing";

    public static final String TWITTER = "Twitter";
    public static final String FACEBOOK = "Facebook";
    public static final String WHATSAPP = "WhatsApp";
    public static final String INSTAGRAM = "Instagram";
    /**
     * Holds the config's share item names in lower case. loadShareItems fills it only while it is
     * empty, so an empty config list is queried again on each call.
     */
    private static final HashSet<String> shareItems = new HashSet<>();

    /**
     * Codes 311, 312, 315 and 316 give false and every other code gives true.
     * applyShareUrlDomainByCode passes this result on, so for example code 311 selects
     * share_url_domain_en and code 1 selects share_url_domain_cn.
     */
    private static boolean isAllowedShareCode(int code) {
        switch (code) {
            case 311:
            case 312:
            case 315:
            case 316:
                return false;
            default:
                return true;
        }
    }

    /**
     * 判断是否中国大陆分发包
     */
    public static boolean isMainlandAppId() {
        // Reads the boolean resource vendor_is_mainland_appid from the app context.
        return LocaleFormatter.getBoolean(AppContextHolder.getAppContext(), R.bool.vendor_is_mainland_appid);
    }

    /**
     * 根据 code 判断是否命中新地址
     */
    public static void applyShareUrlDomainByCode(ShareCallback callback, int code) {
        boolean allowedShareCode = isAllowedShareCode(code);
        replaceShareUrlDomain(callback, allowedShareCode);
    }

    /**
     * 根据用户地区分配去启用域名地址
     */
    public static void applyShareUrlDomainByRegion(ShareCallback callback) {
        // A mainland network state selects share_url_domain_cn; otherwise share_url_domain_en is
        // used.
        boolean isRouteDebugDomain = NetStateManager.getInstance().isMainland();
        replaceShareUrlDomain(callback, isRouteDebugDomain);
    }

    /**
     * 替换深度链接的域名地址
     */
    public static void replaceShareUrlDomain(ShareCallback callback, boolean isRouteDebugDomain) {
        // The URL is rewritten only when it starts with the configured share_url_domain. True
        // picks the cn domain and false the en domain. If the picked value is empty, the URL stays
        // as it was.
        String shareUrlDomain = TenantConfigManager.getInstance().getUrlValue("share_url_domain");
        String targetUrl = callback.getTargetUrl();
        if (targetUrl != null && !TextUtils.isEmpty(shareUrlDomain) && targetUrl.startsWith(shareUrlDomain)) {
            String routeUrl = TenantConfigManager.getInstance().getUrlValue("share_url_domain_cn");
            String routeUrlNoRegion = TenantConfigManager.getInstance().getUrlValue("share_url_domain_en");
            if (isRouteDebugDomain) {
                if (!TextUtils.isEmpty(routeUrl)) {
                    callback.setTargetUrl(replaceUrlHost(callback.getTargetUrl(), routeUrl));
                }
            } else if (!TextUtils.isEmpty(routeUrlNoRegion)) {
                callback.setTargetUrl(replaceUrlHost(callback.getTargetUrl(), routeUrlNoRegion));
            }
        }
    }

    /**
     * Takes the protocol and host from newUrl, and the port, path and query from url; newUrl's own
     * port and path are dropped. For example, url with host h1, port 8080 and file /a?b=1,
     * combined with newUrl of host h2, gives h2:8080/a?b=1 using newUrl's protocol. Any #fragment
     * of url is not carried over. A malformed URL on either side returns url unchanged.
     */
    private static String replaceUrlHost(String url, String newUrl) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(newUrl)) {
            try {
                URL newUri = new URL(newUrl);
                URL uri = new URL(url);
                String replacedUrl = new URL(newUri.getProtocol(), newUri.getHost(), uri.getPort(), uri.getFile()).toString();
                return replacedUrl;
            } catch (MalformedURLException ignored) {
            }
        }
        return url;
    }

    public static void shareWithMiniProgram(ShareCallback callback, ShareListener listener) {
        if (!TenantConfigManager.getInstance().isFeatureEnabled("share_wechat_miniprogram")) {
            // With the share_wechat_miniprogram feature off, the share goes through
            // ShareDispatcher.share with code 302 instead of the mini program path.
            ShareDispatcher.share(302, callback, listener);
        } else {
            ShareDispatcher.shareMiniProgram(callback, listener);
        }
    }

    /**
     * 为所有分享链接拼接参数
     */
    public static ShareCallback replaceInAllUrls(ShareCallback shareCallback, String cookiePath, String utmSource, int mode) {
        // Mutates and returns the same callback; null in gives null out. cookiePath becomes the
        // channel value of the target, mini program and web page URLs.
        if (shareCallback == null) {
            return null;
        }
        shareCallback.setTargetUrl(buildShareUrl(shareCallback.getTargetUrl(), cookiePath, utmSource, mode));
        shareCallback.miniPath = buildShareUrl(shareCallback.miniPath, cookiePath, utmSource, mode);
        shareCallback.webPageUrl = buildShareUrl(shareCallback.webPageUrl, cookiePath, utmSource, mode);
        return shareCallback;
    }

    public static void toggleBookmark(String assevid, long itemId, Boolean isOn) {
        // Works only when the current activity is an FBaseActivity; otherwise no request is made
        // and no event is posted.
        if (AppContextHolder.getCurrentActivity() instanceof FBaseActivity) {
            FBaseActivity activity = (FBaseActivity) AppContextHolder.getCurrentActivity();
            activity.showProgress();
            // isOn must be non-null because it is unboxed here. True is sent as true, and false is
            // sent as null.
            ApiService.api.socialAction(BOOKMARK_TYPE,assevid, itemId, isOn ? isOn : null)
                    .bindLifecycle(activity)
                    .subscribe(new RequestCallback<BookmarkEntity>() {
                        @Override
                        public void onReqSuccess(BookmarkEntity bookmarkEntity) {
                            activity.dismissProgress();
                            // A non-null entity shows the collect toast when isOn was false and
                            // the cancel toast when it was true, then takes its state from the
                            // entity. A null entity keeps isOn and shows no toast.
                            boolean resultOn = isOn;
                            if (bookmarkEntity != null) {
                                if (!isOn) {
                                    ToastUtils.show(R.string.share_collect_success);
                                } else {
                                    ToastUtils.show(R.string.share_cancel_collect_success);
                                }
                                resultOn = bookmarkEntity.isOn();
                            }
                            EventBusHelper.post(new BookmarkEvent(resultOn, assevid,String.valueOf(itemId)));
                        }

                        @Override
                        public void onReqFailed(int errorCode, String msg) {
                            activity.dismissProgress();
                            // On failure, the event carries the unchanged isOn value.
                            EventBusHelper.post(new BookmarkEvent(isOn, assevid,String.valueOf(itemId)));
                        }
                    });
        }
    }

    public static void toggleBookmarkFromString(String assevid, String itemId, Boolean isOn) {
        long mItemId = 0L;
        try {
            // A null or non-numeric itemId is logged, and the toggle goes ahead with item id 0.
            mItemId = Long.valueOf(itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toggleBookmark(assevid, mItemId, isOn);
    }

    public static String appendChannelParam(String url, String channel) {
        // Needs the share_url_growth_params feature and a non-empty url. The check for an existing
        // "channel=" is a substring match, so a parameter such as "subchannel=" also blocks it.
        // The value is appended without encoding, so "a?b=1" with channel "x" gives
        // "a?b=1&channel=x".
        if (TenantConfigManager.getInstance().isFeatureEnabled("share_url_growth_params") &&
                !TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            if (!TextUtils.isEmpty(channel) && !url.contains("channel=")) {
                if (!url.contains("?")) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append("channel=")
                        .append(channel);
                url = sb.toString();
            }
        }

        return url;
    }

    /**
     * 将分享人的邀请码拼入URL
     */
    public static String appendInviteCode(String url) {
        if (TenantConfigManager.getInstance().isFeatureEnabled("share_url_growth_params") &&
                !TextUtils.isEmpty(url)) {
            AccountService accountService = AppRoutes.instance.openAccountService().getRouteResult().getService();
            // The value of getAccountTitle() is used as the invite-code value; an empty value
            // leaves the URL as it is.
            String inviteCode = accountService.getAccountTitle();
            StringBuilder sb = new StringBuilder(url);
            if (!TextUtils.isEmpty(inviteCode) && !url.contains("invite-code=")) {
                if (!url.contains("?")) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append("invite-code=")
                        .append(inviteCode);
                url = sb.toString();
            }
        }

        return url;
    }

    /**
     * 将分享地址带上 locale 参数
     */
    public static String appendLocaleParam(String url) {
        String locale = LanguageUtils.getLanguage();
        return appendQueryParam(url, LOCALE_PARAM, locale);
    }

    /**
     * Returns url unchanged when any argument is empty or when url already contains "name=".
     * Otherwise it appends with "?" or "&" depending on whether url contains "?". For example, "p"
     * with locale "en" gives "p?locale=en".
     */
    public static String appendQueryParam(String url, String paramName, String paramValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName) || TextUtils.isEmpty(paramValue)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        if (!url.contains(paramName + "=")) {
            if (!url.contains("?")) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append(paramName)
                    .append("=")
                    .append(paramValue);
            url = sb.toString();
        }
        return url;
    }

    /** A share link with the channel, invite code, utm source and locale added. */
    public static String buildShareUrl(String url) {
        // No path is given, so no channel parameter is added.
        return buildShareUrl(url, null, null, MODE_FULL);
    }

    /**
     * Applies the steps in a fixed order: channel (using path as its value), invite code, utm
     * source, then locale. Each step skips a parameter that is already present. With the growth
     * feature on, path "c" and url "u" give "u?channel=c&invite-code=…&utm_source=…&locale=…".
     */
    private static String buildShareUrl(String url, String path, String utmSource, int mode) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder urlBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(path)) {
            urlBuilder.append(path);
        }

        url = appendChannelParam(url, urlBuilder.toString());
        url = appendInviteCode(url);
        url = appendUtmSource(url);
        return appendLocaleParam(url);
    }

    /**
     * Rewrites the target, mini program and web page URLs through buildShareUrl with no channel,
     * and returns the same callback.
     */
    public static ShareCallback decorateShareContent(ShareCallback shareCallback, String utmSource) {
        if (shareCallback == null) {
            return null;
        }
        shareCallback.setTargetUrl(buildShareUrl(shareCallback.getTargetUrl(), null, utmSource, MODE_FULL));
        shareCallback.miniPath = buildShareUrl(shareCallback.miniPath, null, utmSource, MODE_FULL);
        shareCallback.webPageUrl = buildShareUrl(shareCallback.webPageUrl, null, utmSource, MODE_FULL);
        return shareCallback;
    }

    public static ShareCallback decorateShareContentMode2(ShareCallback shareCallback, String utmSource) {
        if (shareCallback == null) {
            return null;
        }
        shareCallback.setTargetUrl(buildShareUrl(shareCallback.getTargetUrl(), null, utmSource, MODE_SUFFIX));
        shareCallback.miniPath = buildShareUrl(shareCallback.miniPath, null, utmSource, MODE_SUFFIX);
        shareCallback.webPageUrl = buildShareUrl(shareCallback.webPageUrl, null, utmSource, MODE_SUFFIX);
        return shareCallback;
    }

    /**
     * Like decorateShareContent, but path is used as the channel value.
     */
    public static ShareCallback decorateShareContentPair(ShareCallback shareCallback, String path, String utmSource) {
        if (shareCallback == null) {
            return null;
        }
        shareCallback.setTargetUrl(buildShareUrl(shareCallback.getTargetUrl(), path, utmSource, MODE_PREFIX));
        shareCallback.miniPath = buildShareUrl(shareCallback.miniPath, path, utmSource, MODE_PREFIX);
        shareCallback.webPageUrl = buildShareUrl(shareCallback.webPageUrl, path, utmSource, MODE_PREFIX);
        return shareCallback;
    }

    public static ShareCallback appendBadgeParams(ShareCallback shareCallback) {
        // Only the target URL changes. Each flag becomes "1" or "0" from the tenant feature of the
        // same name, and a flag already in the URL is kept as it is.
        if (shareCallback == null || shareCallback.getTargetUrl() == null) {
            return shareCallback;
        }

        String updatedUrl = appendQueryParam(shareCallback.getTargetUrl(),
                COMMUNITY_BADGE, TenantConfigManager.getInstance().isFeatureEnabled(COMMUNITY_BADGE) ? "1" : "0");
        updatedUrl = appendQueryParam(updatedUrl,
                PROFILE_FOLLOWING_FOLLOWERS_ACTIVITIES,
                TenantConfigManager.getInstance().isFeatureEnabled(PROFILE_FOLLOWING_FOLLOWERS_ACTIVITIES) ? "1" : "0");
        shareCallback.setTargetUrl(updatedUrl);
        return shareCallback;
    }

    public static String appendUtmSource(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The vendor name is lower-cased and given a "_app_share" suffix, so "Abc" gives
            // utm_source=abc_app_share. A null or empty vendor name adds nothing.
            LongPortService longPortService = AppRoutes.instance.openLongPortService().getRouteResult().getService();
            String utmSource = longPortService.getVendorName();
            if (utmSource != null) {
                utmSource = utmSource.toLowerCase();
            }
            StringBuilder sb = new StringBuilder(url);
            if (!TextUtils.isEmpty(utmSource) && !url.contains("utm_source=")) {
                if (!url.contains("?")) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append("utm_source=")
                        .append(utmSource + "_app_share");
                url = sb.toString();
            }
        }

        return url;
    }

    /**
     * Builds a fresh callback from the current environment, the lower-cased vendor name as title,
     * and the four share domain values from tenant config.
     */
    public static ShareCallback createShareInfo() {
        LongPortService longPortService = AppRoutes.instance.openLongPortService().getRouteResult().getService();
        // Unlike appendUtmSource, this requires getVendorName() to be non-null.
        String title = longPortService.getVendorName().toLowerCase();
        String domainParams = TenantConfigManager.getInstance().getUrlValue("share_url_domain_parameter");
        String shareDomainUrl = TenantConfigManager.getInstance().getUrlValue("share_url_domain");
        String shareDomainUrlCn = TenantConfigManager.getInstance().getUrlValue("share_url_domain_cn");
        String shareDomainUrlEn = TenantConfigManager.getInstance().getUrlValue("share_url_domain_en");
        return ShareCallback.create(EnvConstants.getCurrentEnv(), title, shareDomainUrl, shareDomainUrlCn, shareDomainUrlEn, domainParams);
    }

    public static ShareCallback setShareLinkInfo(ShareCallback shareCallback, int id, String url) {
        // Resolves the same resource id in Simplified Chinese, US English and Traditional Chinese.
        // Note that setLinkInfo takes the names as (name, name_hk, name_en), while
        // setLinkInfoWithUrl takes them as (name, name_en, name_hk).
        String name = getLocalizedString(AppContextHolder.getAppContext(), id, Locale.SIMPLIFIED_CHINESE);
        String name_en = getLocalizedString(AppContextHolder.getAppContext(), id, Locale.US);
        String name_hk = getLocalizedString(AppContextHolder.getAppContext(), id, Locale.TRADITIONAL_CHINESE);
        return setLinkInfo(shareCallback, name, name_hk, name_en, url);
    }

    public static ShareCallback setShareLinkInfoWithUrl(ShareCallback shareCallback, int id, String urlSuffix, String url) {
        String name = getLocalizedString(AppContextHolder.getAppContext(), id, Locale.SIMPLIFIED_CHINESE);
        String name_en = getLocalizedString(AppContextHolder.getAppContext(), id, Locale.US);
        String name_hk = getLocalizedString(AppContextHolder.getAppContext(), id, Locale.TRADITIONAL_CHINESE);
        return setLinkInfoWithUrl(shareCallback, name, name_en, name_hk, urlSuffix, url);
    }

    public static ShareCallback setLinkInfo(ShareCallback shareCallback, String name, String name_hk, String name_en, String url) {
        // A null callback is replaced by createShareInfo. An empty url leaves the link info unset,
        // but the callback is still returned.
        if (shareCallback == null) {
            shareCallback = createShareInfo();
        }
        if (!TextUtils.isEmpty(url)) {
            JsonObject shareInfo = new JsonObject();
            shareInfo.addProperty("name", name);
            shareInfo.addProperty("name_hk", name_hk);
            shareInfo.addProperty("name_en", name_en);
            shareInfo.addProperty("url", url);
            shareCallback.setTarget_link_info(shareInfo.toString());
        }

        return shareCallback;
    }

    /**
     * urlSuffix is appended to every name by string concatenation, so a null suffix adds the text
     * "null".
     */
    public static ShareCallback setLinkInfoWithUrl(ShareCallback shareCallback, String name, String name_en, String name_hk, String urlSuffix, String url) {
        if (shareCallback == null) {
            shareCallback = createShareInfo();
        }
        if (!TextUtils.isEmpty(url)) {
            JsonObject shareInfo = new JsonObject();
            shareInfo.addProperty("name", name + urlSuffix);
            shareInfo.addProperty("name_hk", name_hk + urlSuffix);
            shareInfo.addProperty("name_en", name_en + urlSuffix);
            shareInfo.addProperty("url", url);
            shareCallback.setTarget_link_info(shareInfo.toString());
        }

        return shareCallback;
    }

    public static String getShareDomainOrDefault(String defaultUrl) {
        String value = TenantConfigManager.getInstance().getUrlValue("share_url_domain");
        if (TextUtils.isEmpty(value)) {
            value = defaultUrl;
        }
        return value;
    }

    /**
     * Builds a context from a copy of the current configuration with the given locale, so the
     * app's own locale and resources are not changed.
     */
    public static String getLocalizedString(Context context, int id, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        Context newContext = context.createConfigurationContext(configuration);
        Resources resources = newContext.getResources();

        return resources.getString(id);
    }

    public static String getQrDownloadUrl() {
        return TenantConfigManager.getInstance().getUrlValue("share_qr_download_url");
    }

    public static String getQrUrl(String path, boolean shareByApp) {
        // Returns the download URL only when the share is not made by the app and the vendor flag
        // marks QR codes as downloads; otherwise it returns path.
        return !shareByApp && VendorFeatureConfig.instance.isMarkQrCodeAsDownload() ? getQrDownloadUrl() : path;
    }

    public static boolean isShareItemEnabled(String shareType) {
        loadShareItems();
        // Facebook, Twitter, WhatsApp and Instagram are hidden when the app id and the network are
        // both mainland. Otherwise the lower-cased shareType is looked up in the config set. The
        // platform check matches exact case, while the set lookup does not. shareType must be
        // non-null.
        return isMainlandAppId() && NetStateManager.getInstance().isMainland() && isOverseasPlatform(shareType) ?
                false :
                shareItems.contains(shareType.toLowerCase());
    }

    /**
     * Counts which of Feed, Card and Save are enabled and reports whether the config set has more
     * entries than that. For example, the set {feed, card, wechat} gives a count of 2, which is
     * below 3, so the result is true.
     */
    public static boolean hasHiddenShareItems() {
        loadShareItems();
        int currentShareItems = 0;
        if (isShareItemEnabled(FEED)) {
            currentShareItems++;
        }
        if (isShareItemEnabled(CARD)) {
            currentShareItems++;
        }
        if (isShareItemEnabled(SAVE)) {
            currentShareItems++;
        }
        return currentShareItems < shareItems.size();
    }

    private static void loadShareItems() {
        if (shareItems.isEmpty()) {
            List<String> originShareItems = TenantConfigManager.getInstance().getStringList("app_share_items");
            if (!CollectionUtils2.isEmpty(originShareItems)) {
                for (String shareItem : originShareItems) {
                    shareItems.add(shareItem.toLowerCase());
                }
            }
        }
    }

    private static boolean isOverseasPlatform(String shareType) {
        return FACEBOOK.equals(shareType) || TWITTER.equals(shareType) || WHATSAPP.equals(shareType) || INSTAGRAM.equals(shareType);
    }

    /**
     * Has source retention and no members, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
    }
}
