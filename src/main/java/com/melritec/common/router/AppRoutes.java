/*
 * Declares the app's navigation table as a single interface. Each abstract method names a route
 * path with @ARPath, maps each argument to an extra key with @ARParam and, on some routes, sets
 * Intent launch flags with @ARFlags. Each returns a RouteRequest typed by what the route yields:
 * Void for screens, Fragment or a dialog type for pages the caller hosts, or a service interface
 * for lookups. RouterFactory builds one implementation, shared through instance, INSTANCE,
 * Companion and getInstance(). Many paths are declared several times with different key sets, so
 * callers choose the variant whose extras they need. Default methods at the end forward to these
 * routes under other names.
 */
package com.melritec.common.router;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritec.common.base.BaseBottomSheetDialogFragment;
import com.melritec.common.dataCenter.entity.ColumnHeaders;
import com.melritec.common.global.entity.ApkVersion;
import com.melritec.common.global.entity.BindCardsEntity;
import com.melritec.common.global.entity.ContainerTabBean;
import com.melritec.common.global.entity.FundRecommendGridVo;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.global.entity.StockHold;
import com.melritec.common.global.entity.js.JsBridgeUrlPosition;
import com.melritec.common.pdf.PdfBean;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.CommonStockService;
import com.melritec.common.router.service.FirebaseService;
import com.melritec.common.router.service.FlutterService;
import com.melritec.common.router.service.FollowAgentService;
import com.melritec.common.router.service.FollowService;
import com.melritec.common.router.service.GlobalCommentService;
import com.melritec.common.router.service.IMiPushService;
import com.melritec.common.router.service.ISingularService;
import com.melritec.common.router.service.LBDebugService;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.router.service.MarketService;
import com.melritec.common.router.service.NewsService;
import com.melritec.common.router.service.StockGroupService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.service.UTService;
import com.melritec.common.router.service.WealthDataService;
import com.melritec.common.router.service.WealthService;
import com.melritec.common.utils.dca.CommonDcaDetail;
import com.melritec.core.router.RouteRequest;
import com.melritec.core.router.RouteResult;
import com.melritec.core.router.RouterFactory;
import com.melritec.core.router.annotation.ARFlags;
import com.melritec.core.router.annotation.ARParam;
import com.melritec.core.router.annotation.ARPath;

import java.util.ArrayList;
import java.util.List;

import share.ShareCallback;

/**
 * Callers do not implement this interface. They take the factory-built object and call a method to
 * get a RouteRequest. getServiceRoute near the end shows the extra step: it calls navigate() on
 * the request to obtain a RouteResult.
 */
public interface AppRoutes {
    /**
     * These String fields are compile-time constants, so reading them does not initialize the
     * interface or call RouterFactory; only the object fields below and getInstance() do that.
     * Routes below spell "url" as a literal, so this value and those literals must change
     * together.
     */
    String urlKey = "url";
    /**
     * Supplies the key of openWebViewFragment's boolean through the annotation itself, so changing
     * this value renames that extra with no other edit.
     */
    String webPageInPagerKey = "web_page_in_pager";
    /**
     * Same text as the "content_via" literal in the four news detail routes. Those routes repeat
     * the literal instead of naming this constant, so the two must be changed together for code
     * that reads the extra through this field.
     */
    String contentViaKey = "content_via";
    /**
     * Matches the "source_url" literal used by the news detail routes; like the key above, it is
     * duplicated rather than referenced, so both spellings must be kept identical.
     */
    String sourceUrlKey = "source_url";
    /**
     * This and the next two keys are referenced directly by openNewsDetailWithLikes. Editing a
     * value here renames the matching extra that route sends.
     */
    String likeCountKey = "like_count";
    String commentCountKey = "comment_count";
    String bookmarkCountKey = "bookmarkes_count";

    /**
     * Runs once, when the interface is first initialized: on the first read of this field or its
     * aliases, or the first call to getInstance(). The factory must be usable by then. An
     * exception thrown here reaches that first caller wrapped in an ExceptionInInitializerError.
     */
    AppRoutes instance = RouterFactory.getInstance().create(AppRoutes.class);
    /**
     * This and the next field alias the same object rather than building a second one. All three
     * fields and getInstance() therefore return one identical reference, and == comparisons
     * between them hold.
     */
    AppRoutes INSTANCE = instance;
    AppRoutes Companion = instance;

    /**
     * As a static interface method it can only be called as AppRoutes.getInstance(), not through
     * an implementing class. It returns the shared object built above.
     */
    static AppRoutes getInstance() {
        return instance;
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the target's task before the activity starts. The
     * main screen becomes the task's root, and Back cannot return to screens opened before it.
     * mainRoute at the end forwards here.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
    @ARPath("/app/main")
    RouteRequest<Void> openMain();

    /**
     * Same path and flags as openMain, plus one String extra under "tab". The two differ only in
     * whether that key is sent.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
    @ARPath("/app/main")
    RouteRequest<Void> openMainWithTab(@ARParam("tab") String value);

    /**
     * Clears the task like openMain. Calling it from deep inside the app drops the whole back
     * stack before the welcome screen appears.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
    @ARPath("/account/welcome")
    RouteRequest<Void> openWelcome();

    /**
     * Same welcome path and task-clearing flags, with one boolean under "waitGeeTestGetPhone".
     * welcomeWaitGeetest at the end forwards here unchanged.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
    @ARPath("/account/welcome")
    RouteRequest<Void> openWelcomeWaitGeeTest(@ARParam("waitGeeTestGetPhone") boolean value);

    /**
     * Unlike the two welcome routes above, this one declares no flags, so the welcome screen does
     * not clear the task and earlier screens stay beneath it. loginPage at the end forwards here.
     */
    @ARPath("/account/welcome")
    RouteRequest<Void> openWelcomeFromLaunch(@ARParam("fromLaunch") boolean value);

    /**
     * With SINGLE_TOP, a second request while this screen is already at the top reuses that
     * instance instead of stacking a copy. NEW_TASK allows the start from a non-activity context.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/wealth/secondVerify")
    RouteRequest<Void> openSecondVerify();

    /**
     * Sends three extras: an int under "type" and two strings under "service" and "cameraType".
     * The annotation value, not the Java parameter name, is the key that travels.
     */
    @ARPath("/account/PassportScan")
    RouteRequest<Void> openPassportScan(@ARParam("type") int type,
                                        @ARParam("service") String service,
                                        @ARParam("cameraType") String cameraType);

    /**
     * Sends the token string under "token" on the only "/web_login" path declared here.
     */
    @ARPath("/web_login/submit")
    RouteRequest<Void> submitWebLogin(@ARParam("token") String token);

    /**
     * Task-clearing like openMain, so the biometric login screen starts with nothing left beneath
     * it. biometricLogin at the end forwards here.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
    @ARPath("/account/biometricLogin")
    RouteRequest<Void> openBiometricLogin();

    /**
     * Typed Fragment, so what this route yields is a Fragment the caller must place in a container
     * itself. It is not started as its own screen.
     */
    @ARPath("/account/accountTab")
    RouteRequest<Fragment> openAccountTab();

    /**
     * Clears the task before the splash guide starts. splashGuide at the end forwards here.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
    @ARPath("/account/splashGuide")
    RouteRequest<Void> openSplashGuide();

    @ARPath("/account/accountSideBarFragment")
    RouteRequest<Fragment> openAccountSideBarFragment();

    @ARPath("/account/languageSetting")
    RouteRequest<Void> openLanguageSetting();

    /**
     * Three routes share "/account/checkPassword". All three send the int "type"; the other two
     * each add one key, "loginType" or "needToggleFingerEvent". checkPassword(int) at the end
     * forwards to this one.
     */
    @ARPath("/account/checkPassword")
    RouteRequest<Void> openCheckPasswordByType(@ARParam("type") int type);

    /**
     * Adds the int "loginType" next to "type"; both are ints, so swapping the arguments compiles
     * but sends the values under the wrong keys.
     */
    @ARPath("/account/checkPassword")
    RouteRequest<Void> openCheckPasswordWithLoginType(@ARParam("type") int type,
                                                      @ARParam("loginType") int loginType);

    /**
     * Adds the boolean "needToggleFingerEvent" next to the shared "type" key.
     */
    @ARPath("/account/checkPassword")
    RouteRequest<Void> openCheckPasswordToggleFinger(@ARParam("type") int type,
                                                     @ARParam("needToggleFingerEvent") boolean needToggleFingerEvent);

    /**
     * Sends one boolean under "isCode" and no other extras.
     */
    @ARPath("/account/phoneSelectCountry")
    RouteRequest<Void> openPhoneSelectCountry(@ARParam("isCode") boolean isCode);

    @ARPath("/account/phoneLogin")
    RouteRequest<Void> openPhoneLogin();

    /**
     * Nine methods share "/account/verificationCode". Every one sends "challenge" and "smsType",
     * and they differ in which identity keys and flags come with them. This one adds only the int
     * "from_where".
     */
    @ARPath("/account/verificationCode")
    RouteRequest<Void> openVerificationCodeFromWhere(@ARParam("challenge") String challenge,
                                                     @ARParam("smsType") String smsType,
                                                     @ARParam("from_where") int fromWhere);

    /**
     * Adds "mobile", the int "countryCode" and the boolean "mobileCanModify" to the two shared
     * keys.
     */
    @ARPath("/account/verificationCode")
    RouteRequest<Void> openVerificationCodeWithMobile(@ARParam("mobile") String mobile,
                                                      @ARParam("countryCode") int countryCode,
                                                      @ARParam("challenge") String challenge,
                                                      @ARParam("smsType") String smsType,
                                                      @ARParam("mobileCanModify") boolean mobileCanModify);

    /**
     * Largest variant, with nine extras. Order matters: account and password, mobile and email,
     * and challenge and smsType are adjacent String pairs, so swapping either member of a pair
     * compiles and sends each value under the other key.
     */
    @ARPath("/account/verificationCode")
    RouteRequest<Void> openVerificationCodeWithAccount(@ARParam("account") String account,
                                                       @ARParam("password") String password,
                                                       @ARParam("countryCode") int countryCode,
                                                       @ARParam("mobile") String mobile,
                                                       @ARParam("email") String email,
                                                       @ARParam("challenge") String challenge,
                                                       @ARParam("smsType") String smsType,
                                                       @ARParam("otpCodeSent") boolean otpCodeSent,
                                                       @ARParam("isHalfLogin") boolean isHalfLogin);

    /**
     * Adds third-party binding extras: the int "third_platform" and the String "third_code",
     * together with the boolean "first_login_bind".
     */
    @ARPath("/account/verificationCode")
    RouteRequest<Void> openVerificationCodeWithFingerprint(@ARParam("mobile") String mobile,
                                                           @ARParam("countryCode") int countryCode,
                                                           @ARParam("challenge") String challenge,
                                                           @ARParam("smsType") String smsType,
                                                           @ARParam("first_login_bind") boolean firstLoginBind,
                                                           @ARParam("third_platform") int thirdPlatform,
                                                           @ARParam("third_code") String thirdCode);

    /**
     * Identifies the user by "email" instead of a mobile number, alongside the two shared keys.
     */
    @ARPath("/account/verificationCode")
    RouteRequest<Void> openVerificationCodeWithEmail(@ARParam("challenge") String challenge,
                                                     @ARParam("smsType") String smsType,
                                                     @ARParam("email") String email);

    /**
     * Smallest variant. It sends only "challenge" and "smsType", the two keys common to every
     * verification route.
     */
    @ARPath("/account/verificationCode")
    RouteRequest<Void> openVerificationCodeSimple(@ARParam("challenge") String challenge,
                                                  @ARParam("smsType") String smsType);

    /**
     * Sends "mobile" and the int "countryCode" without the modify flag of the richer mobile
     * variant above.
     */
    @ARPath("/account/verificationCode")
    RouteRequest<Void> openVerificationCodeBasic(@ARParam("mobile") String mobile,
                                                 @ARParam("countryCode") int countryCode,
                                                 @ARParam("challenge") String challenge,
                                                 @ARParam("smsType") String smsType);

    /**
     * Adds "password" and "isHalfLogin" to the mobile and country code set.
     */
    @ARPath("/account/verificationCode")
    RouteRequest<Void> openVerificationCodeWithPassword(@ARParam("mobile") String mobile,
                                                        @ARParam("countryCode") int countryCode,
                                                        @ARParam("challenge") String challenge,
                                                        @ARParam("smsType") String smsType,
                                                        @ARParam("password") String password,
                                                        @ARParam("isHalfLogin") boolean isHalfLogin);

    /**
     * Sends no mobile or country code. It carries "password" and a boolean under "show_tfa_switch"
     * instead.
     */
    @ARPath("/account/verificationCode")
    RouteRequest<Void> openVerificationCodeWithPasswordFlag(@ARParam("challenge") String challenge,
                                                            @ARParam("smsType") String smsType,
                                                            @ARParam("password") String password,
                                                            @ARParam("show_tfa_switch") boolean showTfaSwitch);

    /**
     * Passes the whole ApkVersion object as one extra under "apk_version". Unlike the dialog
     * variant below, it is typed Void and yields no fragment.
     */
    @ARPath("/account/apkUpgrade")
    RouteRequest<Void> openApkUpgrade(@ARParam("apk_version") ApkVersion apkVersion);

    /**
     * Typed BaseBottomSheetDialogFragment, so the caller receives a bottom sheet to show. The
     * boolean under "enable_download_apk_silent" travels with the same "apk_version" object.
     */
    @ARPath("/account/apkUpgradeDialog")
    RouteRequest<BaseBottomSheetDialogFragment> openApkUpgradeDialog(@ARParam("apk_version") ApkVersion apkVersion,
                                                                     @ARParam("enable_download_apk_silent") boolean enableDownloadApkSilent);

    /**
     * Three routes share "/account/veriMyPhone", and all of them key the String "type".
     * verifyPhone at the end forwards here.
     */
    @ARPath("/account/veriMyPhone")
    RouteRequest<Void> openVeriMyPhone(@ARParam("type") String type);

    /**
     * Adds the int "from_where". That is the same key name the verification-code route uses for
     * its own origin value.
     */
    @ARPath("/account/veriMyPhone")
    RouteRequest<Void> openVeriMyPhoneFromWhere(@ARParam("type") String type,
                                                @ARParam("from_where") int fromWhere);

    /**
     * Sends both "mobile" and "mobile_cipher" with the int "countryCode". verifyPhoneWithMobile at
     * the end forwards here in the same argument order.
     */
    @ARPath("/account/veriMyPhone")
    RouteRequest<Void> openVeriMyPhoneWithMobile(@ARParam("type") String type,
                                                 @ARParam("countryCode") int countryCode,
                                                 @ARParam("mobile") String mobile,
                                                 @ARParam("mobile_cipher") String mobileCipher);

    @ARPath("/account/testUser")
    RouteRequest<Void> openTestUser();

    @ARPath("/account/testUserFragment")
    RouteRequest<Void> openTestUserFragment();


    /**
     * NEW_TASK with CLEAR_TOP: if an instance of the guide already exists in the task, the
     * activities above it are closed before it shows. noviceRoute at the end forwards here.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
    @ARPath("/account/newGuide")
    RouteRequest<Void> openNewGuide();

    /**
     * NEW_TASK on its own lets the route start from a context that is not an activity.
     */
    @ARFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/account/statement_setting")
    RouteRequest<Void> openStatementSetting();

    /**
     * Sends the string under "cipherSecret" with the same NEW_TASK flag as the statement setting
     * route above.
     */
    @ARFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/account/totp_generator")
    RouteRequest<Void> openTotpGenerator(@ARParam("cipherSecret") String cipherSecret);

    /**
     * Typed DialogFragment. The keys travel exactly as annotated, including "author_avatar_ulr";
     * the last parameter, topicId, is sent under "topic_id".
     */
    @ARPath("/news_single/praise_dialog")
    RouteRequest<DialogFragment> openPraiseDialog(@ARParam("author_member_id") String author_member_id,
                                                  @ARParam("author_avatar_ulr") String author_avatar_ulr,
                                                  @ARParam("author_name") String author_name,
                                                  @ARParam("topic_id") String topicId);

    /**
     * Three String extras keyed "monery", "topicId" and "orderType" as written. The result is
     * typed Fragment.
     */
    @ARPath("/news/pay_dialog_fragment")
    RouteRequest<Fragment> openPayDialogFragment(@ARParam("monery") String monery,
                                                 @ARParam("topicId") String topicId,
                                                 @ARParam("orderType") String orderType);

    /**
     * Two overloads share this name and path. Java picks between them by argument count: eight
     * here, six below. This one adds "urlPostions", a list of JsBridgeUrlPosition, and the String
     * "target_link_info".
     */
    @ARPath("/community/position_preview")
    RouteRequest<Void> openPositionPreview(@ARParam("url") String url,
                                           @ARParam("photo_dir") String photo_dir,
                                           @ARParam("photos") ArrayList<String> photos,
                                           @ARParam("position") int position,
                                           @ARParam("actions") List<String> actions,
                                           @ARParam("showNavBar") boolean showNavBar,
                                           @ARParam("urlPostions") List<JsBridgeUrlPosition> urlPostions,
                                           @ARParam("target_link_info") String targetLinkInfo);

    /**
     * The six-argument overload sends the same first six keys. "photos" must be an ArrayList,
     * while "actions" accepts any List.
     */
    @ARPath("/community/position_preview")
    RouteRequest<Void> openPositionPreview(@ARParam("url") String url,
                                           @ARParam("photo_dir") String photo_dir,
                                           @ARParam("photos") ArrayList<String> photos,
                                           @ARParam("position") int position,
                                           @ARParam("actions") List<String> actions,
                                           @ARParam("showNavBar") boolean showNavBar);

    /**
     * Counting openFundWebView, twelve methods target "/common/webview", each with a different key
     * set. Here "api" is a raw Class value sent as an extra, and the JSON string goes under
     * "extra_params_json".
     */
    @ARPath("/common/webview")
    RouteRequest<Void> openWebView(@ARParam("url") String url, @ARParam("title") String title,
                                   @ARParam("api") Class api, @ARParam("extra_params_json") String jsonString);

    /**
     * Sends only "url". webView at the end forwards here.
     */
    @ARPath("/common/webview")
    RouteRequest<Void> openWebViewWithUrl(@ARParam("url") String url);

    /**
     * Adds "id" and "from" strings and the "api" class to the url.
     */
    @ARPath("/common/webview")
    RouteRequest<Void> openWebViewWithId(@ARParam("url") String url,
                                         @ARParam("id") String id,
                                         @ARParam("from") String from,
                                         @ARParam("api") Class api);
    /**
     * Adds a boolean under "sensitive" beside the url and api class.
     */
    @ARPath("/common/webview")
    RouteRequest<Void> openWebViewSensitive(@ARParam("url") String url,
                                            @ARParam("sensitive") boolean sensitive,
                                            @ARParam("api") Class api);

    /**
     * The parameter is named JsonArr, but the key is "extra_params_json", the same key openWebView
     * uses for its jsonString.
     */
    @ARPath("/common/webview")
    RouteRequest<Void> openWebViewWithExtraParams(@ARParam("url") String url, @ARParam("extra_params_json") String JsonArr);

    /**
     * Same three keys as openWebView minus "title".
     */
    @ARPath("/common/webview")
    RouteRequest<Void> openWebViewWithApiAndParams(@ARParam("url") String url,
                                                   @ARParam("api") Class api,
                                                   @ARParam("extra_params_json") String jsonString);

    /**
     * Passes a ShareCallback object under "share_info". The next method sends the same three keys
     * plus "title".
     */
    @ARPath("/common/webview")
    RouteRequest<Void> openWebViewWithShareInfo(@ARParam("url") String url,
                                                @ARParam("api") Class api,
                                                @ARParam("share_info") ShareCallback shareCallback);
    @ARPath("/common/webview")
    RouteRequest<Void> openWebViewWithShareTitle(@ARParam("url") String url,
                                                @ARParam("api") Class api,
                                                @ARParam("share_info") ShareCallback shareCallback,
                                                @ARParam("title") String title);
    /**
     * webViewWithApi and buildWebPage at the end both forward here with the same two arguments.
     */
    @ARPath("/common/webview")
    RouteRequest<Void> openWebViewWithApi(@ARParam("url") String url, @ARParam("api") Class api);

    /**
     * Adds a boolean under "isShowCloseBtn" to the url.
     */
    @ARPath("/common/webview")
    RouteRequest<Void> openWebViewWithCloseButton(@ARParam("url") String url, @ARParam("isShowCloseBtn") boolean isShowCloseBtn);

    /**
     * Argument order is reversed from the other variants: the boolean "is_qiyu_client" comes first
     * and the url second.
     */
    @ARPath("/common/webview")
    RouteRequest<Void> openWebViewQiyu(@ARParam("is_qiyu_client") boolean is_qiyu_client, @ARParam("url") String url);

    /**
     * Uses the separate "/common/webview_fragment" path and yields a Fragment. Its boolean key
     * comes from the webPageInPagerKey constant rather than a literal.
     */
    @ARPath("/common/webview_fragment")
    RouteRequest<Fragment> openWebViewFragment(@ARParam("url") String url, @ARParam(webPageInPagerKey) boolean isUsedForViewPager);

    /**
     * Same webview path as the block above, with fund-specific keys "fundCounterId" and
     * "forceControlRightBar" alongside "api".
     */
    @ARPath("/common/webview")
    RouteRequest<Void> openFundWebView(@ARParam("url") String url, @ARParam("fundCounterId") String fundCounterId,
                                       @ARParam("forceControlRightBar") boolean forceControlRightBar,
                                       @ARParam("api") Class api);

    /**
     * Two routes share "/common/pdf". This one sends url, path and title as separate strings; the
     * other sends one PdfBean object under "pdf".
     */
    @ARPath("/common/pdf")
    RouteRequest<Void> openPdfWithPath(@ARParam("url") String url,
                                       @ARParam("path") String path,
                                       @ARParam("title") String title);

    @ARPath("/common/pdf")
    RouteRequest<Void> openPdfBean(@ARParam("pdf") PdfBean pdfBean);

    /**
     * The landscape webview has its own path and sends only "url".
     */
    @ARPath("/common/webview_landscape")
    RouteRequest<Void> openWebViewLandscape(@ARParam("url") String url);

    @ARPath("/app/change_host")
    RouteRequest<Void> openChangeHost();

    @ARPath("/common/debug_grey_switch")
    RouteRequest<Void> openDebugGreySwitch();

    /**
     * buildDeveloperPage at the end forwards here.
     */
    @ARPath("/account/debug_egg")
    RouteRequest<Void> openDebugEgg();

    /**
     * Two bind-phone variants both send the int "type". The next one adds the boolean
     * "first_login_bind".
     */
    @ARPath("/mine/bind_phone")
    RouteRequest<Void> openBindPhone(@ARParam("type") int type);

    @ARPath("/mine/bind_phone")
    RouteRequest<Void> openBindPhoneFirstLogin(@ARParam("type") int type, @ARParam("first_login_bind") boolean isFirstLoginBind);

    /**
     * Uses the snake_case key "country_code", unlike the "countryCode" of the account routes.
     * Passing a value under the other spelling reaches the screen under a different key.
     */
    @ARPath("/mine/phone_bound")
    RouteRequest<Void> openPhoneBound(@ARParam("mobile") String mobile,
                                      @ARParam("country_code") int country_code,
                                      @ARParam("msg") String msg,
                                      @ARParam("bindType") int bindType,
                                      @ARParam("first_login_bind") boolean firstLoginBind);

    /**
     * Same as above without "first_login_bind". addBooleanListener at the end forwards here.
     */
    @ARPath("/mine/phone_bound")
    RouteRequest<Void> openPhoneBoundSimple(@ARParam("mobile") String mobile,
                                            @ARParam("country_code") int country_code,
                                            @ARParam("msg") String msg,
                                            @ARParam("bindType") int bindType);

    /**
     * Sends "type" and "email" as strings. verifyEmail at the end forwards here.
     */
    @ARPath("/mine/account/verify_email")
    RouteRequest<Void> openVerifyEmail(@ARParam("type") String type, @ARParam("email") String email);

    /**
     * Sends "country_code" as a String here, whereas the phone_bound routes send an int under the
     * same key name.
     */
    @ARPath("/mine/account/verify_email")
    RouteRequest<Void> openVerifyEmailWithPhone(@ARParam("type") String type,
                                                @ARParam("email_cipher") String emailCipher,
                                                @ARParam("country_code") String countryCode,
                                                @ARParam("phone_cipher") String phoneCipher);

    /**
     * Sends the message string and an int "platform" for the third-party bound screen.
     */
    @ARPath("/mine/third_bound")
    RouteRequest<Void> openThirdBound(@ARParam("msg") String msg, @ARParam("platform") int platform);

    /**
     * Typed by a service interface instead of Void or Fragment. account(), accountService(),
     * accountRoute() and getServiceRoute() at the end all lead here.
     */
    @ARPath("/account/service")
    RouteRequest<AccountService> openAccountService();

    /** The account area's captcha and feature checks. */
    @ARPath("/account/feature/service")
    RouteRequest<com.melritec.android.mdaccount.export.router.AccountFeatureService> featureRoute();

    /**
     * Five extras, including "router_ignore_login"; the key names match the Java parameter names
     * one for one.
     */
    @ARPath("/mine/account/set_phone")
    RouteRequest<Void> openSetPhoneWithLogin(@ARParam("extra_type") int extra_type,
                                             @ARParam("first_login_bind") boolean first_login_bind,
                                             @ARParam("third_platform") int third_platform,
                                             @ARParam("third_code") String third_code,
                                             @ARParam("router_ignore_login") boolean router_ignore_login);

    /**
     * Reached directly, or through the String overload below, which always passes false for
     * "first_login_bind".
     */
    @ARPath("/mine/account/set_phone")
    RouteRequest<Void> openSetPhoneSimple(@ARParam("extra_type") int extra_type,
                                          @ARParam("first_login_bind") boolean first_login_bind);

    /** The web page's bind-phone link passes the account name, which the phone screen does not read. */
    default RouteRequest<Void> openSetPhoneSimple(int extra_type, String accountName) {
        // Java resolves this call to the abstract (int, boolean) method above, because false is a
        // boolean, so it never calls itself. For example, openSetPhoneSimple(2, "abc") sends
        // extra_type 2 and first_login_bind false, and "abc" is dropped.
        return openSetPhoneSimple(extra_type, false);
    }

    /**
     * Service lookup for FirebaseService; it sends no extras.
     */
    @ARPath("/account/firebase_service")
    RouteRequest<FirebaseService> openFirebaseService();

    @ARPath("/market/debug_request_repeat")
    RouteRequest<Void> openDebugRequestRepeat();

    @ARPath("/market/debug_float_window_log")
    RouteRequest<Void> openDebugFloatWindowLog();

    @ARPath("/market/debug_router_jump")
    RouteRequest<Void> openDebugRouterJump();

    /**
     * Service lookup typed LBDebugService, under the "/debug" path rather than "/account" or
     * "/market".
     */
    @ARPath("/debug/service")
    RouteRequest<LBDebugService> openDebugService();

    /**
     * globalComment() and globalCommentService() at the end both forward here.
     */
    @ARPath("/community/service_global")
    RouteRequest<GlobalCommentService> openGlobalCommentService();

    //通用股票详情
    @ARPath("/stock/detail")
    RouteRequest<Void> openStockDetailWithTabs(@ARParam("position") int position,
                                               @ARParam("counterIds") ArrayList<String> infoList,
                                               @ARParam("tabs") String tabs);

    /**
     * Seven methods target "/stock/detail". This is the flagged twin of the tabs route just above,
     * with identical keys; SINGLE_TOP lets a repeat request reuse a screen that is already on top.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/stock/detail")
    RouteRequest<Void> openStockDetailWithTabsNewTask(@ARParam("position") int position,
                                                      @ARParam("counterIds") ArrayList<String> infoList,
                                                      @ARParam("tabs") String tabs);

    /**
     * Sends a single String under "id" instead of the "counterIds" list, plus the int "sourceId"
     * and "tabs".
     */
    @ARPath("/stock/detail")
    RouteRequest<Void> openStockDetailWithSource(@ARParam("position") int position,
                                                 @ARParam("id") String id,
                                                 @ARParam("sourceId") int sourceId,
                                                 @ARParam("tabs") String tabs);

    //通用股票详情
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/stock/detail")
    RouteRequest<Void> openStockDetailWithDefaultTab(@ARParam("position") int position,
                                                     @ARParam("counterIds") ArrayList<String> infoList,
                                                     @ARParam("defaultSelectedTab") String defaultSelectedTab);

    //通用股票详情
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/stock/detail")
    RouteRequest<Void> openStockDetailWithJson(@ARParam("position") int position,
                                               @ARParam("counterIds") ArrayList<String> infoList,
                                               @ARParam("jsonParams") String jsonParams);

    //通用股票详情
    @ARPath("/stock/detail/horizontal")
    RouteRequest<Void> openHorizontalStockDetail(@ARParam("counterId") String counterId,
                                                 @ARParam("sourceId") int sourceId);

    /**
     * Flagged twin of the horizontal route just above, with identical keys.
     * openHorizontalStockDetailFlagged at the end forwards here.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/stock/detail/horizontal")
    RouteRequest<Void> openHorizontalStockDetailNewTask(@ARParam("counterId") String counterId,
                                                        @ARParam("sourceId") int sourceId);

    //测试股票详情
    @ARPath("/stock/detail/test_config")
    RouteRequest<Void> openStockDetailTestConfig();

    /**
     * Minimal stock detail request: "position" and the "counterIds" list. stockDetail at the end
     * forwards here.
     */
    @ARPath("/stock/detail")
    RouteRequest<Void> openStockDetail(@ARParam("position") int position, @ARParam("counterIds") ArrayList<String> infoList);

    /**
     * Same two keys with NEW_TASK and SINGLE_TOP. openStockDetailFlagged at the end forwards here.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/stock/detail")
    RouteRequest<Void> openStockDetailNewTask(@ARParam("position") int position, @ARParam("counterIds") ArrayList<String> infoList);

    //自选组件设置
    @ARPath("/mine/watchlistSetting")
    RouteRequest<Void> openWatchlistSetting();

    //watchlist 横排
    @ARPath("/watchlist/hori_list")
    RouteRequest<Void> openHorizontalWatchlist(@ARParam("group_id") String group_id);

    /**
     * Takes no extras.
     */
    @ARPath("/watchlist/stock_icon_setting")
    RouteRequest<Void> openStockIconSetting();

    /**
     * This and the next two comment-circle routes yield fragments and send no extras.
     */
    @ARPath("/community/comment_circle_follow_fragment")
    RouteRequest<Fragment> openCommentCircleFollowFragment();

    @ARPath("/community/comment_circle_fragment")
    RouteRequest<Fragment> openCommentCircleFragment();

    @ARPath("/community/comment_circle_fragment_new")
    RouteRequest<Fragment> openCommentCircleFragmentNew();

    /**
     * Sends "target_type" and "target_id", the same pair the comment fragment below uses, but on a
     * different path.
     */
    @ARPath("/community/comment_topic_concept_fragment")
    RouteRequest<Fragment> openCommentTopicConceptFragment(@ARParam("target_type") String target_type,
                                                           @ARParam("target_id") String target_id);

    /**
     * openCommentCommentFragmentSimple at the end forwards here. The variant below adds
     * "target_name".
     */
    @ARPath("/community/comment_comment_fragment")
    RouteRequest<Fragment> openCommentCommentFragment(@ARParam("target_type") String target_type,
                                                      @ARParam("target_id") String target_id);

    @ARPath("/community/comment_comment_fragment")
    RouteRequest<Fragment> openCommentCommentFragmentWithName(@ARParam("target_type") String target_type,
                                                              @ARParam("target_id") String target_id,
                                                              @ARParam("target_name") String target_name);

    /**
     * Sends "tpl" as an int, while "first_kline_timestamp" travels as a String.
     */
    @ARPath("/community/comment_topic_stock_fragment")
    RouteRequest<Fragment> openCommentTopicStockFragment(@ARParam("counter_id") String counter_id,
                                                         @ARParam("stock_name") String stock_name,
                                                         @ARParam("tpl") int tpl,
                                                         @ARParam("first_kline_timestamp") String first_kline_timestamp);

    /**
     * The keys "counterId" and "stockName" are camelCase although the Java parameters are
     * snake_case; the annotation value is what is sent.
     */
    @ARPath("/market/choose_stock_financial_data_fragment")
    RouteRequest<Fragment> openChooseStockFinancialData(@ARParam("counterId") String counter_id,
                                                        @ARParam("stockName") String stock_name,
                                                        @ARParam("count") int count,
                                                        @ARParam("limitCount") int limitCount);//limit the num of the choose

    /**
     * Sends a boolean under "media" and a String under "id".
     */
    @ARPath("/community/comment_account_fragment")
    RouteRequest<Fragment> openCommentAccountFragment(@ARParam("media") boolean media,
                                                      @ARParam("id") String id);

    /**
     * Three methods share "comment_article_fragment". This base one sends only "type" and "slug".
     */
    @ARPath("/community/comment_article_fragment")
    RouteRequest<Fragment> openCommentArticleFragment(@ARParam("type") String type, @ARParam("slug") String slug);

    /**
     * Adds the "counter_ids" list and "page".
     */
    @ARPath("/community/comment_article_fragment")
    RouteRequest<Fragment> openCommentArticleFragmentWithPage(@ARParam("type") String type,
                                                              @ARParam("slug") String slug,
                                                              @ARParam("counter_ids") List<String> counter_ids,
                                                              @ARParam("page") String page);

    /**
     * Adds "concept_id" between "counter_ids" and "page". All five parameters are Strings or a
     * list, so their order must match the declaration.
     */
    @ARPath("/community/comment_article_fragment")
    RouteRequest<Fragment> openCommentArticleFragmentWithConcept(@ARParam("type") String type,
                                                                 @ARParam("slug") String slug,
                                                                 @ARParam("counter_ids") List<String> counter_ids,
                                                                 @ARParam("concept_id") String concept_id,
                                                                 @ARParam("page") String page);

    /** The community's post list of a tag (no page of the tree registers it). */
    @ARPath("/community/post_list")
    RouteRequest<Fragment> postList(@ARParam("type") String type, @ARParam("key") String key);

    /**
     * Sends the boolean "container", the int "type" and two strings, "id" and "hashtag".
     */
    @ARPath("/community/comment_container_fragment")
    RouteRequest<Fragment> openCommentContainerFragment(@ARParam("container") boolean container,
                                                        @ARParam("type") int type,
                                                        @ARParam("id") String id,
                                                        @ARParam("hashtag") String hashtag);

    /**
     * The fragment form takes an int "type" and "id". The Void route below sends only "id".
     */
    @ARPath("/community/comment_container_solicit_article_fragment")
    RouteRequest<Fragment> openSolicitArticleFragment(@ARParam("type") int type, @ARParam("id") String id);

    @ARPath("/community/comment_container_solicit_article")
    RouteRequest<Void> openSolicitArticle(@ARParam("id") String id);

    /**
     * Sends "id" and "account_type" as strings.
     */
    @ARPath("/community/comment_container_account")
    RouteRequest<Void> openCommentContainerAccount(@ARParam("id") String id, @ARParam("account_type") String account_type);

    /**
     * Five methods share "comment_container_hashtag". Each sends a different subset of
     * "container_id", "hashtag_id", "hashtag" and "subPage"; this one sends only "hashtag_id".
     */
    @ARPath("/community/comment_container_hashtag")
    RouteRequest<Void> openCommentContainerHashtagById(@ARParam("hashtag_id") String hashtag_id);

    @ARPath("/community/comment_container_hashtag")
    RouteRequest<Void> openCommentContainerHashtagByTag(@ARParam("hashtag") String hashtag);

    @ARPath("/community/comment_container_hashtag")
    RouteRequest<Void> openCommentContainerHashtagByContainer(@ARParam("container_id") String container_id);

    /**
     * Sends all three identifying keys together.
     */
    @ARPath("/community/comment_container_hashtag")
    RouteRequest<Void> openCommentContainerHashtagWithTag(@ARParam("container_id") String container_id,
                                                          @ARParam("hashtag_id") String hashtag_id,
                                                          @ARParam("hashtag") String hashtag);

    /**
     * Adds "subPage" to the three keys above.
     */
    @ARPath("/community/comment_container_hashtag")
    RouteRequest<Void> openCommentContainerHashtagWithSubPage(@ARParam("container_id") String container_id,
                                                              @ARParam("hashtag_id") String hashtag_id,
                                                              @ARParam("hashtag") String hashtag,
                                                              @ARParam("subPage") String subPage);

    /**
     * All four extras are Strings, including "followTotal".
     */
    @ARPath("/community/comment/follow_user_list")
    RouteRequest<Void> openFollowUserList(@ARParam("memberType") String memberType,
                                          @ARParam("followType") String followType,
                                          @ARParam("followId") String followId,
                                          @ARParam("followTotal") String followTotal);

    /**
     * Sends "concept_id", the same key the concept board route below uses on its own path.
     */
    @ARPath("/market/hotBoard")
    RouteRequest<Void> openHotBoard(@ARParam("concept_id") String concept_id);

    @ARPath("/community/default_gallery")
    RouteRequest<Void> openDefaultGallery();

    /**
     * Sends "memberId" and "username". The route below takes the same pair on a separate path.
     */
    @ARPath("/community/comment_profile/search")
    RouteRequest<Void> openCommentProfileSearch(@ARParam("memberId") String memberId, @ARParam(
            "username") String username);

    @ARPath("/community/comment_dolphin_profile/search")
    RouteRequest<Void> openDolphinProfileSearch(@ARParam("memberId") String memberId, @ARParam(
            "username") String username);

    /**
     * marketService() at the end forwards here.
     */
    @ARPath("/market/marketService")
    RouteRequest<MarketService> openMarketService();

    @ARPath("/market/service/commonStock")
    RouteRequest<CommonStockService> openCommonStockService();

    @ARPath("/trade/order_query_setting")
    RouteRequest<Void> openOrderQuerySetting();

    /**
     * Two live trading variants; the second adds "symbol" to "counter_id".
     */
    @ARPath("/market/live_trading")
    RouteRequest<Void> openLiveTrading(@ARParam("counter_id") String counter_id);

    @ARPath("/market/live_trading")
    RouteRequest<Void> openLiveTradingWithSymbol(@ARParam("counter_id") String counter_id,
                                                 @ARParam("symbol") String symbol);

    /**
     * Sends the date as a String. The variant below adds "market".
     */
    @ARPath("/market/hot_stock_move")
    RouteRequest<Void> openHotStockMove(@ARParam("date") String date);

    @ARPath("/market/hot_stock_move")
    RouteRequest<Void> openHotStockMoveByMarket(@ARParam("date") String date,
                                                @ARParam("market") String market);

    @ARPath("/market/active_expiring_option")
    RouteRequest<Void> openActiveExpiringOption();

    @ARPath("/market/marketSortSetting")
    RouteRequest<Void> openMarketSortSetting();

    /**
     * The parameter is named position, but the key sent is "tab".
     */
    @ARPath("/market/invest_style_list")
    RouteRequest<Void> openInvestStyleList(@ARParam("tab") int position);

    /**
     * This route and the two below take a "counter_id" and "counter_name" pair; two of them also
     * send an int "tab".
     */
    @ARPath("/market/stock_style_analysis_detail")
    RouteRequest<Void> openStockStyleAnalysisDetail(@ARParam("tab") int tab,
                                                    @ARParam("counter_id") String counter_id,
                                                    @ARParam("counter_name") String counter_name);

    @ARPath("/market/stock_style_recommend_list")
    RouteRequest<Void> openStockStyleRecommendList(@ARParam("counter_id") String counter_id,
                                                   @ARParam("counter_name") String counter_name);

    @ARPath("/market/stock_industry_score_detail")
    RouteRequest<Void> openStockIndustryScoreDetail(@ARParam("tab") int tab,
                                                    @ARParam("counter_id") String counter_id,
                                                    @ARParam("counter_name") String counter_name);

    @ARPath("/market/conceptBoard")
    RouteRequest<Void> openConceptBoard(@ARParam("concept_id") String concept_id);

    /**
     * Three String keys: "market", "firstCategory" and "secondCategory".
     */
    @ARPath("/market/rankList")
    RouteRequest<Void> openRankList(@ARParam("market") String market,
                                    @ARParam("firstCategory") String firstCategory,
                                    @ARParam("secondCategory") String secondCategory);

    @ARPath("/market/brokerDetailInfo")
    RouteRequest<Void> openBrokerDetailInfo(@ARParam("counter_id") String counter_id);

    /**
     * Adds "parti_name" and "parti_number" to the counter id.
     */
    @ARPath("/market/brokerDailyInfo")
    RouteRequest<Void> openBrokerDailyInfo(@ARParam("counter_id") String counter_id,
                                           @ARParam("parti_name") String parti_name,
                                           @ARParam("parti_number") String parti_number);

    @ARPath("/market/supply_big")
    RouteRequest<Void> openSupplyBig();

    /**
     * Sends "counterId" as camelCase though the parameter is counter_id, plus the int "index" and
     * the String "kind".
     */
    @ARPath("/stock/supply_detail")
    RouteRequest<Void> openSupplyDetail(@ARParam("counterId") String counter_id,
                                        @ARParam("symbol") String symbol,
                                        @ARParam("index") int index,
                                        @ARParam("kind") String kind);

    @ARPath("/market/supply_star_list")
    RouteRequest<Void> openSupplyStarList();

    /**
     * Two supply star detail variants. The second adds "symbol" to "counter_id".
     */
    @ARPath("/market/supply_star_detail")
    RouteRequest<Void> openSupplyStarDetailById(@ARParam("counter_id") String counter_id);

    @ARPath("/market/supply_star_detail")
    RouteRequest<Void> openSupplyStarDetail(@ARParam("counter_id") String counter_id,
                                            @ARParam("symbol") String symbol);

    /**
     * Sends a single "reason" string to "/account/openResult".
     */
    @ARPath("/account/openResult")
    RouteRequest<Void> openOpenResult(@ARParam("reason") String reason);

    /**
     * NEW_TASK with SINGLE_TOP. openAccountStatus at the end forwards here.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/open_account/status")
    RouteRequest<Void> openOpenAccountStatus();

    @ARPath("/market/financial_report_list")
    RouteRequest<Void> openFinancialReportList(@ARParam("market") String market);

    /**
     * TradeService is reached at "/market/service". trade() and tradeService() at the end forward
     * here.
     */
    @ARPath("/market/service")
    RouteRequest<TradeService> openTradeService();

    /**
     * Four methods target "/trade/order_detail". This one adds NEW_TASK and CLEAR_TOP, so
     * activities above an existing instance in the task are closed first.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
    @ARPath("/trade/order_detail")
    RouteRequest<Void> openOrderDetailFlagged(@ARParam("id") String id);

    @ARPath("/trade/order_detail")
    RouteRequest<Void> openOrderDetail(@ARParam("id") String id);

    /**
     * The order id is sent under "id". "is_attached" is a boxed Boolean, so the argument can be
     * null. This variant adds "from_order_id" over the one below.
     */
    @ARPath("/trade/order_detail")
    RouteRequest<Void> openOrderDetailFromOrder(@ARParam("id") String orderId,
                                                @ARParam("account_channel") String account_channel,
                                                @ARParam("org_id") String org_id,
                                                @ARParam("aaid") String aaid,
                                                @ARParam("is_attached") Boolean isAttached,
                                                @ARParam("from_order_id") String from_order_id
    );

    @ARPath("/trade/order_detail")
    RouteRequest<Void> openOrderDetailWithAccount(@ARParam("id") String orderId,
                                                  @ARParam("account_channel") String account_channel,
                                                  @ARParam("org_id") String org_id,
                                                  @ARParam("aaid") String aaid,
                                                  @ARParam("is_attached") Boolean isAttached);

    /**
     * Settings screens with no extras follow.
     */
    @ARPath("/mine/tradeSetting")
    RouteRequest<Void> openTradeSetting();

    @ARPath("/trade/quick_deal_setting")
    RouteRequest<Void> openQuickDealSetting();

    @ARPath("/mine/tradePreferenceSetting")
    RouteRequest<Void> openTradePreferenceSetting();

    /**
     * NEW_TASK with SINGLE_TOP, so a second request while the list is on top reuses it.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/trade/order_list")
    RouteRequest<Void> openOrderList();

    /**
     * Same flags, filtered by "type", "counter_id" and "stock_name".
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/trade/order_list")
    RouteRequest<Void> openOrderListWithFilter(@ARParam("type") String type,
                                               @ARParam("counter_id") String counter_id,
                                               @ARParam("stock_name") String stock_name);

    /**
     * Passes a StockHold object as one extra, with NEW_TASK.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/trade/option/opportunity")
    RouteRequest<Void> openOptionOpportunity(@ARParam("stock_hold") StockHold stockHold);

    /**
     * Typed BottomSheetDialogFragment. It sends the int "switch_type", "search_src" and the
     * boolean "select_edit".
     */
    @ARPath("/market/stock_choose")
    RouteRequest<BottomSheetDialogFragment> openStockChoose(@ARParam("switch_type") int switch_type,
                                                            @ARParam("search_src") String search_src,
                                                            @ARParam("select_edit") boolean select_edit);

    /**
     * This and the next two order routes yield fragments and send no extras.
     */
    @ARPath("/order/my_order")
    RouteRequest<Fragment> openMyOrder();

    @ARPath("/order/my_rsp_order_fragment")
    RouteRequest<Fragment> openMyRspOrderFragment();

    @ARPath("/order/strategy_fragment")
    RouteRequest<Fragment> openStrategyFragment();

    @ARPath("/mine/user_feedback/list")
    RouteRequest<Void> openUserFeedbackList();

    /**
     * Sends two ColumnHeaders objects, the current and the default headers, plus the String the
     * parameter calls formatPre under "key_preference".
     */
    @ARPath("/mine/account/header_setting")
    RouteRequest<Void> openHeaderSetting(@ARParam("title") String title,
                                         @ARParam("key_column_headers") ColumnHeaders columnHeaders,
                                         @ARParam("default_column_headers") ColumnHeaders defaultHeaders,
                                         @ARParam("key_preference") String formatPre);

    /**
     * NEW_TASK only, with "label" and "currency" strings.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/wealth/cash/labels_container")
    RouteRequest<Void> openCashLabelsContainer(@ARParam("label") String label, @ARParam("currency") String currency);

    /**
     * Two methods target "/trade/dca" with the same key and type. They differ only in method name.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/trade/dca")
    RouteRequest<Void> openDcaWithCurrent(@ARParam("currDcaCreateDetail") CommonDcaDetail currDcaCreateDetail);

    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/trade/dca")
    RouteRequest<Void> openDcaWithCreateDetail(@ARParam("currDcaCreateDetail") CommonDcaDetail createDetail);

    /**
     * The success screen uses the key "dcaCreateDetail", which differs from the
     * "currDcaCreateDetail" key of the two routes above.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/trade/dca/dca_create_success")
    RouteRequest<Void> openDcaCreateSuccess(@ARParam("dcaCreateDetail") CommonDcaDetail dcaCreateDetail);

    /**
     * All seven extras are Strings, including "isNewOrder". NEW_TASK with SINGLE_TOP.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/fund/order_detail")
    RouteRequest<Void> openFundOrderDetail(
            @ARParam("order_id") String order_id,
            @ARParam("action") String action,
            @ARParam("name") String name,
            @ARParam("amount") String amount,
            @ARParam("unit") String unit,
            @ARParam("counter_id") String counter_id,
            @ARParam("isNewOrder") String isNewOrder
    );

    /**
     * NEW_TASK with CLEAR_TOP, sending "counter_id" and "dealType".
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
    @ARPath("/fund/deal")
    RouteRequest<Void> openFundDeal(@ARParam("counter_id") String counter_id,
                                    @ARParam("dealType") String dealType);

    /**
     * NEW_TASK with SINGLE_TOP and no extras.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/settings/fortune")
    RouteRequest<Void> openFortuneSettings();

    @ARPath("/settings/quote")
    RouteRequest<Void> openQuoteSettings();

    @ARPath("/settings/news_live")
    RouteRequest<Void> openNewsLiveSettings();

    @ARPath("/mine/setting")
    RouteRequest<Void> openMineSetting();

    /**
     * The parameter is named position, but the key is "tab"; "market" is sent beside it.
     */
    @ARPath("/fortune/wealth/child")
    RouteRequest<Void> openWealthChild(@ARParam("market") String market, @ARParam("tab") int position);

    /**
     * NEW_TASK, with five String extras ending in "undelivered".
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/fund/transactions_history")
    RouteRequest<Void> openTransactionsHistory(@ARParam("counter_id") String counter_id,
                                               @ARParam("action") String action,
                                               @ARParam("status") String status,
                                               @ARParam("currency") String currency,
                                               @ARParam("undelivered") String undelivered
    );

    /**
     * Three strings, including "exchange_amount".
     */
    @ARPath("/fund/manual/redemption")
    RouteRequest<Void> openManualRedemption(@ARParam("fund_currency") String fund_currency,
                                            @ARParam("counter_id") String counter_id,
                                            @ARParam("exchange_amount") String exchange_amount
    );

    @ARPath("/fund/revenues_details")
    RouteRequest<Void> openFundRevenuesDetails(@ARParam("counter_id") String counter_id);

    /**
     * "download" and "download2" below are separate paths. This one adds NEW_TASK.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/fortune/bill/download")
    RouteRequest<Void> openBillDownload(@ARParam("url") String url, @ARParam("name") String name);

    /**
     * Sends "showOpenBtn" and a ShareCallback under "shareInfo". The route below hits the same
     * path with only url and name.
     */
    @ARPath("/fortune/bill/download2")
    RouteRequest<Void> openBillDownloadWithShare(@ARParam("url") String url,
                                                 @ARParam("name") String name,
                                                 @ARParam("showOpenBtn") boolean showOpenBtn,
                                                 @ARParam("shareInfo") ShareCallback shareCallback);

    @ARPath("/fortune/bill/download2")
    RouteRequest<Void> openBillDownloadSimple(@ARParam("url") String url, @ARParam("name") String name);

    /**
     * NEW_TASK, sending "id".
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/fortune/currency_exchange/detail")
    RouteRequest<Void> openCurrencyExchangeDetail(@ARParam("id") String id);

    /**
     * Two currency exchange routes. This one sends "need_result" and "target_currency"; the one
     * below sends none.
     */
    @ARPath("/fortune/currency_exchange")
    RouteRequest<Void> openCurrencyExchangeWithResult(@ARParam("need_result") boolean need_result,
                                                      @ARParam("target_currency") String target_currency
    );

    @ARPath("/fortune/currency_exchange")
    RouteRequest<Void> openCurrencyExchange();

    /**
     * "disable_link" and "pad_funded" are boxed Booleans, so null is accepted for them.
     */
    @ARPath("/fortune/withdraw/result")
    RouteRequest<Void> openWithdrawResult(@ARParam("record_id") String record_id,
                                          @ARParam("tip_time") String tip_time,
                                          @ARParam("currency") String currency,
                                          @ARParam("amount") String amount,
                                          @ARParam("disable_link") Boolean disable_link,
                                          @ARParam("pad_funded") Boolean pad_funded
    );

    @ARPath("/settings/fortune_account")
    RouteRequest<Void> openFortuneAccountSettings();


    /**
     * NEW_TASK with SINGLE_TOP.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/fortune/statement")
    RouteRequest<Void> openFortuneStatement();

    @ARPath("/fortune/fund")
    RouteRequest<Void> openFortuneFund();


    @ARPath("/fortune/all_function")
    RouteRequest<Void> openFortuneAllFunction();

    @ARPath("/fortune/open_currency_fund_result")
    RouteRequest<Void> openOpenCurrencyFundResult();

    @ARPath("/fortune/close_currency_fund_result")
    RouteRequest<Void> openCloseCurrencyFundResult();

    @ARPath("/fortune/currency_fund")
    RouteRequest<Void> openCurrencyFund();

    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/fortune/currency_fund/record")
    RouteRequest<Void> openCurrencyFundRecord(@Nullable @ARParam("currency") String currency,
                                              @ARParam("counter_id") String counter_id,
                                              @Nullable @ARParam("title") String title
    );

    @ARPath("/fortune/bank_card")
    RouteRequest<Void> openBankCard();

    @ARPath("/fortune/open_currency_fund")
    RouteRequest<Void> openOpenCurrencyFund();

    @ARPath("/fortune/open_currency_fund/standard")
    RouteRequest<Void> openOpenCurrencyFundStandard();

    @ARPath("/mine/account/permission_entrance")
    RouteRequest<Void> openPermissionEntrance();

    @ARPath("/market/us_stock_show")
    RouteRequest<Void> openUsStockShow();

    @ARPath("/market/supply_chains")
    RouteRequest<Void> openSupplyChains();

    /**
     * Tab routes yield fragments for the caller to host.
     */
    @ARPath("/market/followTab")
    RouteRequest<Fragment> openFollowTab();

    @ARPath("/market/findTab")
    RouteRequest<Fragment> openFindTab();

    @ARPath("/wealth/wealthTab")
    RouteRequest<Fragment> openWealthTab();

    @ARPath("/market/all_function")
    RouteRequest<Void> openMarketAllFunction();

    @ARPath("/stock/screener")
    RouteRequest<Void> openStockScreener();

    /**
     * Three strings: "code", "name" and "counter_id".
     */
    @ARPath("/stock/industry_ranking")
    RouteRequest<Void> openIndustryRanking(@ARParam("code") String code,
                                           @ARParam("name") String name, @ARParam("counter_id") String counter_id);

    /**
     * Here "tab" is a String, whereas several market routes send "tab" as an int.
     */
    @ARPath("/market/ipo")
    RouteRequest<Void> openIpo(@ARParam("tab") String tab, @ARParam("market") String market);

    /**
     * NEW_TASK, sending "id".
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK)
    @ARPath("/ipo/record/detail")
    RouteRequest<Void> openIpoRecordDetail(@ARParam("id") String id);

    /**
     * Sends "tpl" as an int.
     */
    @ARPath("/market/stock_detail_setting")
    RouteRequest<Void> openStockDetailSetting(@ARParam("tpl") int tpl);

    @ARPath("/stock/warrants_list")
    RouteRequest<Void> openWarrantsList(@ARParam("counter_id") String counter_id);

    @ARPath("/stock/dividend_list")
    RouteRequest<Void> openDividendList(@ARParam("id") String id);

    @ARPath("/stock/option_list")
    RouteRequest<Void> openOptionList(@ARParam("counter_id") String counter_id);

    /**
     * Five String extras. "prev_price" and "lastDone" are sent as text, not numbers.
     */
    @ARPath("/stock/relatedStocks")
    RouteRequest<Void> openRelatedStocks(@ARParam("counter_id") String counter_id,
                                         @ARParam("name") String name,
                                         @ARParam("prev_price") String prev_price,
                                         @ARParam("lastDone") String lastDone,
                                         @ARParam("statusTag") String statusTag
    );

    /**
     * Typed DialogFragment and sends no extras.
     */
    @ARPath("/wealth/openAccountPreDialog")
    RouteRequest<DialogFragment> openAccountPreDialog();

    @ARPath("/market/overview_chartSet")
    RouteRequest<Void> openOverviewChartSet();

    @ARPath("/news/event")
    RouteRequest<Void> openEvent(@ARParam("id") String id);

    @ARPath("/news/event_list")
    RouteRequest<Void> openEventList(@ARParam("url") String url);

    /**
     * Sends one String under "comparison_counter_ids".
     */
    @ARPath("/stock/pk")
    RouteRequest<Void> openStockPk(@ARParam("comparison_counter_ids") String comparison_counter_ids);

    /**
     * Four methods target "/news_live/detail". This one sends "id" and "tab".
     */
    @ARPath("/news_live/detail")
    RouteRequest<Void> openNewsLiveDetailWithTab(@ARParam("id") String id, @ARParam("tab") String tab);

    @ARPath("/news/stockFlashNews")
    RouteRequest<Void> openStockFlashNews(@ARParam("counterId") String counterId, @ARParam("stockName") String stockName);

    @ARPath("/news_live/detail")
    RouteRequest<Void> openNewsLiveDetail(@ARParam("id") String id);

    /**
     * Passes an ArrayList of Stock under "stocks" and yields a DialogFragment. relatedStockDialog
     * at the end forwards here.
     */
    @ARPath("/market/live_relative_stock_dialog")
    RouteRequest<DialogFragment> openLiveRelativeStockDialog(@ARParam("stocks") ArrayList<Stock> stocks);

    @ARPath("/news_live/stock/list")
    RouteRequest<Void> openNewsLiveStockList(@ARParam("counterId") String counterId, @ARParam("stockName") String stockName);

    /**
     * Adds an int "type" between "counterId" and "stockName".
     */
    @ARPath("/news_live/stock/list")
    RouteRequest<Void> openNewsLiveStockListWithType(@ARParam("counterId") String counterId, @ARParam("type") int type,
                                                     @ARParam("stockName") String stockName);

    /**
     * Sends two JSON strings and a small-window boolean instead of an id.
     */
    @ARPath("/news_live/detail")
    RouteRequest<Void> openNewsLiveDetailFromData(@ARParam("json_data") String jsonData, @ARParam("detail_data") String detailData, @ARParam("isFromSmallWindow") boolean isFromSmallWindow);

    /**
     * Sends "id" with the "showSmallWindow" flag.
     */
    @ARPath("/news_live/detail")
    RouteRequest<Void> openNewsLiveDetailSmallWindow(@ARParam("id") String id, @ARParam("showSmallWindow") boolean showSmallWindow);

    @ARPath("/news_single/voice_list")
    RouteRequest<Void> openVoiceList();

    /**
     * Wealth service lookups follow. utService(), wealthDataService() and wealthService() at the
     * end forward to them.
     */
    @ARPath("/wealth/utService")
    RouteRequest<UTService> openUtService();

    @ARPath("/wealth/data_service")
    RouteRequest<WealthDataService> openWealthDataService();

    @ARPath("/wealth/service")
    RouteRequest<WealthService> openWealthService();

    @ARPath("/wealth/select_country")
    RouteRequest<Void> openWealthSelectCountry();

    /**
     * Three methods target "topic_stock_detail". This one adds "startAt" to the title, target and
     * counter keys.
     */
    @ARPath("/community/topic_stock_detail")
    RouteRequest<Void> openTopicStockDetail(@ARParam("title") String title, @ARParam("targetType") String targetType,
                                            @ARParam("targetId") String targetId, @ARParam("counterId") String counterId,
                                            @ARParam("startAt") String startAt);

    @ARPath("/community/topic_stock_detail")
    RouteRequest<Void> openTopicStockDetailSimple(@ARParam("title") String title,
                                                  @ARParam("targetType") String targetType,
                                                  @ARParam("targetId") String targetId,
                                                  @ARParam("counterId") String counterId);

    /**
     * The full variant adds "article_id" and "trend". Seven consecutive Strings mean the argument
     * order must follow the declaration exactly.
     */
    @ARPath("/community/topic_stock_detail")
    RouteRequest<Void> openTopicStockDetailFull(@ARParam("title") String title,
                                                @ARParam("targetType") String targetType,
                                                @ARParam("targetId") String targetId,
                                                @ARParam("article_id") String articleId,
                                                @ARParam("counterId") String counterId,
                                                @ARParam("startAt") String startAt,
                                                @ARParam("trend") String trend
    );

    @ARPath("/community/medal_detail")
    RouteRequest<Void> openMedalDetail(@ARParam("memberId") String memberId);

    @ARPath("/market/setting/list/opengl")
    RouteRequest<Void> openOpenGlSettingList();

    /**
     * Sends "id" to the OpenGL setting screen.
     */
    @ARPath("/market/setting/opengl")
    RouteRequest<Void> openOpenGlSetting(@ARParam("id") String id);

    /**
     * Four methods target "/news/detail". "content_via" is an int, and its key matches the
     * contentViaKey constant's value.
     */
    @ARPath("/news/detail")
    RouteRequest<Void> openNewsDetail(@ARParam("id") String id,
                                      @ARParam("content_via") int content_via,
                                      @ARParam("source_url") String source_url
    );

    /**
     * Adds the boolean "scrollToComment".
     */
    @ARPath("/news/detail")
    RouteRequest<Void> openNewsDetailWithComment(@ARParam("id") String id,
                                                 @ARParam("content_via") int content_via,
                                                 @ARParam("source_url") String source_url,
                                                 @ARParam("scrollToComment") boolean scrollToComment

    );
    
    /**
     * The last three keys come from likeCountKey, commentCountKey and bookmarkCountKey, so
     * changing those values renames these extras.
     */
    @ARPath("/news/detail")
    RouteRequest<Void> openNewsDetailWithLikes(@ARParam("id") String id,
                                               @ARParam("content_via") int content_via,
                                               @ARParam("source_url") String source_url,
                                               @ARParam("scrollToComment") boolean scrollToComment,
                                               @ARParam(likeCountKey) int like_counts,
                                               @ARParam(commentCountKey) int comment_counts,
                                               @ARParam(bookmarkCountKey) int bookmark_counts
    );

    /**
     * Adds a "refer" string to the base three keys.
     */
    @ARPath("/news/detail")
    RouteRequest<Void> openNewsDetailWithRefer(@ARParam("id") String id,
                                               @ARParam("content_via") int content_via,
                                               @ARParam("source_url") String source_url,
                                               @ARParam("refer") String refer
    );

    /**
     * newsService() at the end forwards here.
     */
    @ARPath("/news_single/service")
    RouteRequest<NewsService> openNewsService();

    /**
     * Two profile index variants: one sends "memberId", the other only the boolean "isSelf".
     */
    @ARPath("/profile/index")
    RouteRequest<Void> openProfileIndex(@ARParam("memberId") String memberId);

    @ARPath("/profile/index")
    RouteRequest<Void> openProfileIndexSelf(@ARParam("isSelf") boolean isSelf);

    /**
     * The parameters following and followers are sent under "followingCount" and "followersCount".
     */
    @ARPath("/profile/relationship")
    RouteRequest<Void> openRelationship(@ARParam("tab") String tab,
                                        @ARParam("title") String title,
                                        @ARParam("memberId") String memberId,
                                        @ARParam("followingCount") String following,
                                        @ARParam("followersCount") String followers);

    @ARPath("/profile/portrait")
    RouteRequest<Void> openProfilePortrait(@ARParam("memberId") String member_id);

    /**
     * NEW_TASK with SINGLE_TOP and no extras.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/sns/profile")
    RouteRequest<Void> openSnsProfile();

    /**
     * "aspectRatio" is a boxed Float, so null can be passed.
     */
    @ARPath("/common/cropImage")
    RouteRequest<Void> openCropImage(@ARParam("path") String path, @ARParam("aspectRatio") Float aspectRatio);

    @ARPath("/mine/circleCropImage")
    RouteRequest<Void> openCircleCropImage(@ARParam("path") String path);

    @ARPath("/community/sharelist_lb")
    RouteRequest<Void> openSharelistLb();

    /**
     * Sends "id" and the boolean "simple".
     */
    @ARPath("/community/sharelist/detail")
    RouteRequest<Void> openSharelistDetail(@ARParam("id") String id, @ARParam("simple") boolean simple);

    @ARPath("/community/sharelist/followers")
    RouteRequest<Void> openSharelistFollowers(@ARParam("id") String id);

    @ARPath("/community/sharelist_hot_list")
    RouteRequest<Void> openSharelistHotList();

    @ARPath("/college/item/index")
    RouteRequest<Void> openCollegeItemIndex(@ARParam("slug") String slug);

    @ARPath("/college/course/detail")
    RouteRequest<Void> openCollegeCourseDetail(@ARParam("courseId") String courseId);

    /**
     * The course and chapter detail routes each have a variant that adds the boolean "to_comment".
     */
    @ARPath("/college/course/detail")
    RouteRequest<Void> openCollegeCourseDetailWithComment(@ARParam("courseId") String courseId,
                                                          @ARParam("to_comment") boolean to_comment);

    @ARPath("/college/course/chapter/detail")
    RouteRequest<Void> openCourseChapterDetail(@ARParam("chapterId") String chapterId);

    @ARPath("/college/course/chapter/detail")
    RouteRequest<Void> openCourseChapterDetailWithComment(@ARParam("chapterId") String chapterId,
                                                          @ARParam("to_comment") boolean to_comment);

    @ARPath("/discovery/topic_list")
    RouteRequest<Void> openTopicList();

    /**
     * NEW_TASK with SINGLE_TOP. openArticleDetail at the end forwards here. The unflagged route
     * just below sends the same keys.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/community/topic_detail")
    RouteRequest<Void> openTopicDetail(@ARParam("id") String id, @ARParam("from") String from);

    @ARPath("/community/topic_detail")
    RouteRequest<Void> openTopicDetailSimple(@ARParam("id") String id, @ARParam("from") String from);

    /**
     * Adds "edit" and "replyTo" to the id and from pair.
     */
    @ARPath("/community/topic_detail")
    RouteRequest<Void> openTopicDetailWithEdit(@ARParam("id") String id,
                                               @ARParam("from") String from,
                                               @ARParam("edit") String edit,
                                               @ARParam("replyTo") String replyTo
    );

    @ARPath("/profile/collection")
    RouteRequest<Void> openCollection(@ARParam("collectionId") String collectionId);

    @ARPath("/community/profile/collection_list")
    RouteRequest<Void> openProfileCollectionList(@ARParam("user_id") String user_id);

    /**
     * Typed BaseBottomSheetDialogFragment, sending "code".
     */
    @ARPath("/account/sms/verify_manual")
    RouteRequest<BaseBottomSheetDialogFragment> openSmsVerifyManual(@ARParam("code") String code);

    @ARPath("/news_single/identity_card_info")
    RouteRequest<Void> openIdentityCardInfo();

    /**
     * Same path as above with "card_id" added.
     */
    @ARPath("/news_single/identity_card_info")
    RouteRequest<Void> openIdentityCardInfoById(@ARParam("card_id") String card_id);

    /**
     * Passes a BindCardsEntity.BindCard object as one extra.
     */
    @ARPath("/news_single/withdraw_deposit")
    RouteRequest<Void> openWithdrawDeposit(@ARParam("bind_card_info") BindCardsEntity.BindCard bindCardInfo);

    /**
     * Five strings, including two image keys and "card_id".
     */
    @ARPath("/news_single/bind_bank_card_info")
    RouteRequest<Void> openBindBankCardInfo(@ARParam("cardholder") String cardholder,
                                            @ARParam("identifyCard") String identifyCard,
                                            @ARParam("frontImgKey") String frontImgKey,
                                            @ARParam("backImgKey") String backImgKey,
                                            @ARParam("card_id") String card_id);

    /**
     * Typed DialogFragment and sends no extras.
     */
    @ARPath("/news_single/recharge_dialog")
    RouteRequest<DialogFragment> openRechargeDialog();

    /**
     * This route and the next three yield fragments with no extras.
     */
    @ARPath("/community/news_sub_7x24_fragment")
    RouteRequest<Fragment> openNews7x24Fragment();

    @ARPath("/community/news_sub_hot_fragment")
    RouteRequest<Fragment> openNewsSubHotFragment();

    @ARPath("/news_single/news_tab")
    RouteRequest<Fragment> openNewsTab();

    @ARPath("/news_live/index")
    RouteRequest<Fragment> openNewsLiveIndex();

    @ARPath("/stock/liteList")
    RouteRequest<Void> openLiteStockList(@ARParam("tab") String tab, @ARParam("key") String key);

    /**
     * The parameter is named filename, but it is sent under "stock_name".
     */
    @ARPath("/community/comment/stock_financail_data_choose")
    RouteRequest<Void> openStockFinancialDataChoose(@ARParam("stock_name") String filename,
                                                    @ARParam("counter_id") String counter_id,
                                                    @ARParam("count") int count);

    @ARPath("/stock/financial_detail")
    RouteRequest<Void> openFinancialDetail(@ARParam("id") String id, @ARParam("name") String name,
                                           @ARParam("index") String index);

    @ARPath("/community/message/social")
    RouteRequest<Void> openSocialMessage();

    /**
     * The two dividend record routes both use NEW_TASK with SINGLE_TOP; the second adds
     * "counter_id".
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/ut/dividend/all/records")
    RouteRequest<Void> openAllDividendRecords();

    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/ut/dividend/records")
    RouteRequest<Void> openDividendRecords(@ARParam("counter_id") String counter_id);

    @ARPath("/mine/message")
    RouteRequest<Void> openMessage();

    /**
     * Sends the int "group_id" and "title". The notification setting route below takes the same
     * int key.
     */
    @ARPath("/mine/message/group/list")
    RouteRequest<Void> openMessageGroupList(@ARParam("group_id") int group_id,
                                            @ARParam("title") String title);

    @ARPath("/mine/account/notification_detail_setting")
    RouteRequest<Void> openNotificationDetailSetting(@ARParam("group_id") int group_id);

    @ARPath("/mine/account/follow_news_setting")
    RouteRequest<Void> openFollowNewsSetting();

    @ARPath("/mine/tradeMostUsedNumSetting")
    RouteRequest<Void> openTradeMostUsedNumSetting();

    @ARPath("/mine/tradeMostUsedAmountSetting")
    RouteRequest<Void> openTradeMostUsedAmountSetting();

    /**
     * Service lookup for StockGroupService.
     */
    @ARPath("/market/stock_group_service")
    RouteRequest<StockGroupService> openStockGroupService();

    @ARPath("/community/view_history")
    RouteRequest<Void> openViewHistory();

    /**
     * NEW_TASK with SINGLE_TOP.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/settings/hold_group")
    RouteRequest<Void> openHoldGroupSettings();

    /**
     * Chart settings routes with no extras follow.
     */
    @ARPath("/market/chartSet")
    RouteRequest<Void> openChartSet();

    @ARPath("/market/chart/timelineSetting")
    RouteRequest<Void> openTimelineSetting();

    @ARPath("/market/chart/displayKlineSetting")
    RouteRequest<Void> openDisplayKlineSetting();

    @ARPath("/market/chart/extendTimeSetting")
    RouteRequest<Void> openExtendTimeSetting();

    @ARPath("/market/quoteChangeSetting")
    RouteRequest<Void> openQuoteChangeSetting();

    /**
     * Sends two counter ids, "aCounterId" and "hCounterId", plus the stock name.
     */
    @ARPath("/stock/ah/arbitrage/analyze")
    RouteRequest<Void> openAhArbitrageAnalyze(@ARParam("aCounterId") String aCounterId, @ARParam("hCounterId") String hCounterId,
                                              @ARParam("stockName") String stockName);

    @ARPath("/market/quote/change")
    RouteRequest<Void> openQuoteChange(@ARParam("defaultMarket") String defaultMarket);

    /**
     * Sends "counterId", "stockName" and the boolean "isFromStockDetail".
     */
    @ARPath("/account/StockPriceNotificationSetting")
    RouteRequest<Void> openStockPriceNotificationSetting(@ARParam("counterId") String counterId,
                                                         @ARParam("stockName") String stockName,
                                                         @ARParam("isFromStockDetail") boolean isFromStockDetail
    );

    /**
     * Sends "counterId", "name" and "currency" strings.
     */
    @ARPath("/stock/overlay_settings")
    RouteRequest<Void> openOverlaySettings(@ARParam("counterId") String counterId, @ARParam("name") String name, @ARParam(
            "currency") String currency);

    /**
     * Sends "code", "date" and "underlying_counter_id".
     */
    @ARPath("/market/option/bigOrder")
    RouteRequest<Void> openOptionBigOrder(@ARParam("code") String code, @ARParam("date") String date,
                                          @ARParam("underlying_counter_id") String underlying_counter_id);

    /**
     * Three methods target "industrial_chain_detail". All send the int "industryId",
     * "industryName" and the boolean "isIndustry".
     */
    @ARPath("/market/industrial_chain_detail")
    RouteRequest<Void> openIndustrialChainDetailBasic(@ARParam("industryId") int industryId,
                                                      @ARParam("industryName") String industryName,
                                                      @ARParam("isIndustry") boolean isIndustry);


    /**
     * Adds "counterId", "counterName" and the int "tabIndex".
     */
    @ARPath("/market/industrial_chain_detail")
    RouteRequest<Void> openIndustrialChainDetail(@ARParam("industryId") int industryId,
                                                 @ARParam("industryName") String industryName,
                                                 @ARParam("isIndustry") boolean isIndustry,
                                                 @ARParam("counterId") String counterId,
                                                 @ARParam("counterName") String counterName,
                                                 @ARParam("tabIndex") int tabIndex
    );

    /**
     * Inserts "symbol" between "counterId" and "counterName". Compared with the six-argument
     * variant, every later String moves one slot.
     */
    @ARPath("/market/industrial_chain_detail")
    RouteRequest<Void> openIndustrialChainDetailFull(@ARParam("industryId") int industryId,
                                                     @ARParam("industryName") String industryName,
                                                     @ARParam("isIndustry") boolean isIndustry,
                                                     @ARParam("counterId") String counterId,
                                                     @ARParam("symbol") String symbol,
                                                     @ARParam("counterName") String counterName,
                                                     @ARParam("tabIndex") int tabIndex
    );

    @ARPath("/market/va/marketOverView")
    RouteRequest<Void> openVaMarketOverview();

    @ARPath("/mine/user_info")
    RouteRequest<Void> openUserInfo();

    /**
     * followService() and followAgentService() at the end forward to this route and the next.
     */
    @ARPath("/market/service/follow")
    RouteRequest<FollowService> openFollowService();

    @ARPath("/market/service/follow_agent")
    RouteRequest<FollowAgentService> openFollowAgentService();

    /**
     * Service lookups without extras follow.
     */
    @ARPath("/account/singular/service")
    RouteRequest<ISingularService> openSingularService();

    @ARPath("/longPort/service")
    RouteRequest<LongPortService> openLongPortService();

    @ARPath("/flutter/service")
    RouteRequest<FlutterService> openFlutterService();

    @ARPath("/app/mi_push")
    RouteRequest<IMiPushService> openMiPushService();

    /**
     * NEW_TASK with SINGLE_TOP. The avatar route below uses the same pair.
     */
    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/guide/updateUserInfo")
    RouteRequest<Void> openUpdateUserInfoGuide();

    @ARFlags(value = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @ARPath("/account/DefaultAvatarSelect")
    RouteRequest<Void> openDefaultAvatarSelect();

    /**
     * Sends "tab" and "actionType".
     */
    @ARPath("/hashtag/list")
    RouteRequest<Void> openHashtagList(@ARParam("tab") String tab,
                                       @ARParam("actionType") String actionType);

    /**
     * Two hashtag search variants. The second drops "actionType".
     */
    @ARPath("/hashtag/search")
    RouteRequest<Void> openHashtagSearch(@ARParam("keyword") String keyword,
                                         @ARParam("actionType") String actionType);

    @ARPath("/hashtag/search")
    RouteRequest<Void> openHashtagSearchByKeyword(@ARParam("keyword") String keyword);


    @ARPath("/discovery/search-stocks")
    RouteRequest<Void> openSearchStocks();


    /**
     * Two hot list variants. The second adds "market".
     */
    @ARPath("/market/stock_hot_list")
    RouteRequest<Void> openStockHotList(@ARParam("counter_id") String counterId,
                                        @ARParam("initTagKey") String initTagKey);

    @ARPath("/market/stock_hot_list")
    RouteRequest<Void> openStockHotListWithMarket(@ARParam("counter_id") String counterId,
                                                  @ARParam("initTagKey") String initTagKey,
                                                  @ARParam("market") String market);

    @ARPath("/stock/option_strategy_screener")
    RouteRequest<Void> openOptionStrategyScreener(@ARParam("counter_id") String counter_id);

    @ARPath("/discovery/stock_rank")
    RouteRequest<Void> openStockRank(@ARParam("market") String market);

    /**
     * Passes a FundRecommendGridVo object under "fundRecommendGridVo" with "title" and
     * "classType".
     */
    @ARPath("/fund/rank")
    RouteRequest<Void> openFundRank(@ARParam("fundRecommendGridVo") FundRecommendGridVo recommendGridVo,
                                    @ARParam("title") String title,
                                    @ARParam("classType") String classType);

    /**
     * Two hold fund list variants. The second omits "symbol".
     */
    @ARPath("/market/stock_hold_fund_list")
    RouteRequest<Void> openStockHoldFundList(@ARParam("counterId") String counterId, @ARParam("symbol") String symbol,
                                             @ARParam("stockName") String stockName);

    @ARPath("/market/stock_hold_fund_list")
    RouteRequest<Void> openStockHoldFundListSimple(@ARParam("counterId") String counterId,
                                                   @ARParam("stockName") String stockName);

    /**
     * The int "tab" with "counter_id".
     */
    @ARPath("/stock/company_executives_list")
    RouteRequest<Void> openCompanyExecutivesList(@ARParam("tab") int tab,
                                                 @ARParam("counter_id") String counterId);

    /**
     * Four methods target "stock_analysis_container". This one sends the tab list, the default tab
     * name and a StockDetail object.
     */
    @ARPath("/market/stock_analysis_container")
    RouteRequest<Void> openStockAnalysisContainer(@ARParam("tabList") List<ContainerTabBean> tabList,
                                                  @ARParam("defaultTabName") String defaultTabName,
                                                  @ARParam("stockDetail") StockDetail stockDetail);

    /**
     * Adds "subTabName".
     */
    @ARPath("/market/stock_analysis_container")
    RouteRequest<Void> openStockAnalysisContainerWithSubTab(@ARParam("tabList") List<ContainerTabBean> tabList,
                                                            @ARParam("defaultTabName") String defaultTabName,
                                                            @ARParam("subTabName") String subTabName,
                                                            @ARParam("stockDetail") StockDetail stockDetail);

    /**
     * Adds "thirdTabIndex", which is a String rather than an int.
     */
    @ARPath("/market/stock_analysis_container")
    RouteRequest<Void> openStockAnalysisContainerWithThirdTab(@ARParam("tabList") List<ContainerTabBean> tabList,
                                                              @ARParam("defaultTabName") String defaultTabName,
                                                              @ARParam("subTabName") String subTabName,
                                                              @ARParam("thirdTabIndex") String thirdTabIndex,
                                                              @ARParam("stockDetail") StockDetail stockDetail);

    /**
     * Replaces the StockDetail object with "counterId" and "counterName" strings, and adds
     * "secondTabIndex" and "thirdTabIndex".
     */
    @ARPath("/market/stock_analysis_container")
    RouteRequest<Void> openStockAnalysisContainerWithCounter(@ARParam("tabList") List<ContainerTabBean> tabList,
                                                             @ARParam("defaultTabName") String defaultTabName,
                                                             @ARParam("counterId") String counterId,
                                                             @ARParam("counterName") String counterName,
                                                             @ARParam("secondTabIndex") String secondTabIndex,
                                                             @ARParam("thirdTabIndex") String thirdTabIndex);

    // Other names that callers use for the routes above.
    default AppRoutes services() { return this; }
    /**
     * Like services() above it, this returns this and builds no request.
     */
    default AppRoutes getAccountRouter() { return this; }
    /**
     * Unlike its neighbours, this calls navigate() on the request and returns the RouteResult, so
     * every call performs the lookup immediately.
     */
    default RouteResult<AccountService> getServiceRoute() { return openAccountService().navigate(); }
    /**
     * account(), accountService() and accountRoute() are three names for the same unstarted
     * request.
     */
    default RouteRequest<AccountService> account() { return openAccountService(); }
    default RouteRequest<AccountService> accountService() { return openAccountService(); }
    default RouteRequest<AccountService> accountRoute() { return openAccountService(); }
    /**
     * trade() and tradeService() both return openTradeService().
     */
    default RouteRequest<TradeService> trade() { return openTradeService(); }
    default RouteRequest<TradeService> tradeService() { return openTradeService(); }
    /**
     * These forwarders add no keys or flags; each returns exactly what the named route returns.
     */
    default RouteRequest<WealthService> wealthService() { return openWealthService(); }
    default RouteRequest<WealthDataService> wealthDataService() { return openWealthDataService(); }
    default RouteRequest<UTService> utService() { return openUtService(); }
    default RouteRequest<LongPortService> longPortService() { return openLongPortService(); }
    default RouteRequest<MarketService> marketService() { return openMarketService(); }
    default RouteRequest<NewsService> newsService() { return openNewsService(); }
    default RouteRequest<FollowService> followService() { return openFollowService(); }
    default RouteRequest<FollowAgentService> followAgentService() { return openFollowAgentService(); }
    /**
     * Two names for the same global comment service request.
     */
    default RouteRequest<GlobalCommentService> globalComment() { return openGlobalCommentService(); }
    default RouteRequest<GlobalCommentService> globalCommentService() { return openGlobalCommentService(); }
    /**
     * Reaches openMain, so the task-clearing flags apply.
     */
    default RouteRequest<Void> mainRoute() { return openMain(); }
    default RouteRequest<Void> biometricLogin() { return openBiometricLogin(); }
    default RouteRequest<Void> splashGuide() { return openSplashGuide(); }
    /**
     * Passes value through under "waitGeeTestGetPhone" and keeps the task-clearing flags of that
     * route.
     */
    default RouteRequest<Void> welcomeWaitGeetest(boolean value) { return openWelcomeWaitGeeTest(value); }
    /**
     * Uses the "type"-only check-password route.
     */
    default RouteRequest<Void> checkPassword(int type) { return openCheckPasswordByType(type); }
    /**
     * Sends only "url" to the webview path.
     */
    default RouteRequest<Void> webView(String url) { return openWebViewWithUrl(url); }
    default RouteRequest<Void> webViewWithApi(String url, Class api) { return openWebViewWithApi(url, api); }
    /**
     * Same target and arguments as webViewWithApi.
     */
    default RouteRequest<Void> buildWebPage(String url, Class api) { return openWebViewWithApi(url, api); }
    /**
     * Reaches the status route flagged NEW_TASK with SINGLE_TOP.
     */
    default RouteRequest<Void> openAccountStatus() { return openOpenAccountStatus(); }
    /**
     * verifyPhone, verifyPhoneWithMobile and verifyEmail pass their arguments through in the same
     * order.
     */
    default RouteRequest<Void> verifyPhone(String type) { return openVeriMyPhone(type); }
    default RouteRequest<Void> verifyPhoneWithMobile(String type, int countryCode, String mobile, String mobileCipher) { return openVeriMyPhoneWithMobile(type, countryCode, mobile, mobileCipher); }
    default RouteRequest<Void> verifyEmail(String type, String email) { return openVerifyEmail(type, email); }
    /**
     * Reaches the unflagged stock detail route.
     */
    default RouteRequest<Void> stockDetail(int position, ArrayList<String> counterIds) { return openStockDetail(position, counterIds); }
    /**
     * "Flagged" here means the variant with NEW_TASK and SINGLE_TOP.
     */
    default RouteRequest<Void> openStockDetailFlagged(int position, ArrayList<String> counterIds) { return openStockDetailNewTask(position, counterIds); }
    /**
     * Also forwards to the NEW_TASK and SINGLE_TOP variant.
     */
    default RouteRequest<Void> openHorizontalStockDetailFlagged(String counterId, int sourceId) { return openHorizontalStockDetailNewTask(counterId, sourceId); }
    /**
     * Returns the dialog route typed DialogFragment.
     */
    default RouteRequest<DialogFragment> relatedStockDialog(ArrayList<Stock> stocks) { return openLiveRelativeStockDialog(stocks); }
    /**
     * Forwards to the two-key comment fragment, so no "target_name" is sent.
     */
    default RouteRequest<Fragment> openCommentCommentFragmentSimple(String targetType, String targetId) { return openCommentCommentFragment(targetType, targetId); }
    /**
     * Reaches the welcome route that has no flags, so unlike openWelcome it keeps the back stack.
     */
    default RouteRequest<Void> loginPage(boolean fromLaunch) { return openWelcomeFromLaunch(fromLaunch); }
    /**
     * Reaches the guide route flagged NEW_TASK with CLEAR_TOP.
     */
    default RouteRequest<Void> noviceRoute() { return openNewGuide(); }
    /**
     * Forwards to openDebugEgg with no extras.
     */
    default RouteRequest<Void> buildDeveloperPage() { return openDebugEgg(); }
    /**
     * Forwards to the flagged openTopicDetail, not openTopicDetailSimple, so NEW_TASK and
     * SINGLE_TOP apply.
     */
    default RouteRequest<Void> openArticleDetail(String id, String from) { return openTopicDetail(id, from); }
    /**
     * Forwards its four arguments unchanged to openPhoneBoundSimple, so no "first_login_bind" key
     * is sent.
     */
    default RouteRequest<Void> addBooleanListener(String mobile, int countryCode, String msg, int bindType) { return openPhoneBoundSimple(mobile, countryCode, msg, bindType); }
}
