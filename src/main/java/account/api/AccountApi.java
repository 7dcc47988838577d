/*
 * Declares the account module's HTTP endpoints as annotated interface methods. Each method names
 * one verb and path through @GET, @POST, @PUT or @DELETE, and its arguments are bound to request
 * keys by @Param, @ParamMap, @ParamArray, @ParamEncrypt, @Path or @SpecialParam. Callers reach
 * these endpoints through the shared service object built from NetworkConfig, and every method
 * returns a NetworkRequest typed with the expected response entity. Several paths are bound by
 * more than one method with different key sets, so one endpoint can be called in several shapes,
 * and a few paths are also repeated as String constants. Some methods also carry @Cacheable,
 * @Headers or @IsTrade on top of the verb annotation.
 */
package account.api;

import com.melritec.account.mvp.model.entity.AccountMineTaskInfo;
import com.melritec.account.mvp.model.entity.AccountRightInfo;
import com.melritec.account.mvp.model.entity.AccountSettingInfo;
import com.melritec.account.mvp.model.entity.AccountStatementEntity;
import com.melritec.account.mvp.model.entity.AgreementInfo;
import com.melritec.account.mvp.model.entity.AlipayCode;
import com.melritec.account.mvp.model.entity.ContactVerifyBean;
import com.melritec.account.mvp.model.entity.DevicesList;
import com.melritec.account.mvp.model.entity.EventNewsBean;
import com.melritec.account.mvp.model.entity.InterestTagInfo;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.mvp.model.entity.MineAppendInfo;
import com.melritec.account.mvp.model.entity.MsgNeedSettingBean;
import com.melritec.account.mvp.model.entity.MyTabInfo;
import com.melritec.account.mvp.model.entity.NotificationGroup;
import com.melritec.account.mvp.model.entity.NotifycationGroupSettingEntry;
import com.melritec.account.mvp.model.entity.NoviceInfo;
import com.melritec.account.mvp.model.entity.OneLoginBindErrorData;
import com.melritec.account.mvp.model.entity.ParseIPInfo;
import com.melritec.account.mvp.model.entity.SettingNewInfo;
import com.melritec.account.mvp.model.entity.SmsVerifyCredentials;
import com.melritec.account.mvp.model.entity.StatementLangWrapper;
import com.melritec.account.mvp.model.entity.StockAndColInfo;
import com.melritec.account.mvp.model.entity.StockPriceParam;
import com.melritec.account.mvp.model.entity.SupportManagerInfo;
import com.melritec.account.mvp.model.entity.ThirdList;
import com.melritec.account.mvp.model.entity.re.RePriceNotifyConfigList;
import com.melritec.account.mvp.model.entity.re.ReRefreshToken;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.core.network.annotation.CacheKeySuffix;
import com.melritec.core.network.annotation.Cacheable;
import com.melritec.core.network.annotation.DELETE;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.Headers;
import com.melritec.core.network.annotation.IsTrade;
import com.melritec.core.network.annotation.POST;
import com.melritec.core.network.annotation.PUT;
import com.melritec.core.network.annotation.Param;
import com.melritec.core.network.annotation.ParamArray;
import com.melritec.core.network.annotation.ParamEncrypt;
import com.melritec.core.network.annotation.ParamMap;
import com.melritec.core.network.annotation.Path;
import com.melritec.core.network.annotation.SpecialParam;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.network.NetworkRequest;
import social.BlacklistPage;

import java.util.List;
import java.util.Map;

/**
 * Every member is implicitly public, the fields are implicitly static final, and each method is
 * abstract. All behaviour therefore comes from the object that NetworkConfig creates for this
 * interface and from the annotations on each method. Parameter annotations map Java arguments to
 * wire keys. Renaming a Java parameter changes nothing on the wire, while changing an annotation
 * value changes the request.
 */
public interface AccountApi {
    String mobileLoginUrl = "/v2/auth/mobile_login";

    String resetPasswordUrl = "/v1/auth/reset_password";

    /**
     * Matches the path of checkMobileType and checkMobileCaptcha. It does not match the
     * /v1/account or /v1/member check_mobile paths, which are distinct endpoints.
     */
    String checkMobileUrl = "/v1/auth/check_mobile";

    /**
     * Matches the path used by bindMobile and bindMobileWithCaptcha. For the same path, bindMobile
     * returns Object while bindMobileWithCaptcha returns OneLoginBindErrorData.
     */
    String memberBindMobileUrl = "/v1/member/bind_mobile";

    /**
     * Matches the path shared by forgetTradePasswordWithToken and forgetTradePassword, which
     * differ in whether mobile, country_code and code are sent or captcha is.
     */
    String tradeForgetPasswordUrl = "/v1/member/trade/forget_password";

    /**
     * Matches the path of both guestBindMobile and guestBindMobileInvite.
     */
    String guestBindMobileUrl = "/v2/auth/guest/bind_mobile";

    /**
     * Because service is not a constant variable, the first read of AccountApi.service initializes
     * the interface and runs NetworkConfig.getInstance().create once; later reads reuse that same
     * object. If the call throws, the first access fails with ExceptionInInitializerError and
     * later accesses fail with NoClassDefFoundError. Whatever NetworkConfig.getInstance() depends
     * on must therefore be in place before this field is first read.
     */
    AccountApi service = NetworkConfig.getInstance().create(AccountApi.class);

    /**
     * Guest variant that sends mobile, country_code and code together with captcha.
     * guestBindMobileInvite posts to the same path but sends only captcha and custom_invite_code,
     * so the server sees two different key sets on one endpoint.
     */
    @POST("/v2/auth/guest/bind_mobile")
    NetworkRequest<Login> guestBindMobile(@Param("mobile") String mobile,
                                          @Param("country_code") int country,
                                          @Param("code") String code,
                                          @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    /**
     * Sends custom_invite_code and invite_code as separate keys, plus extra_data as a map.
     * bindThirdParty, for a signed-in member, uses the same key set without the two invite codes.
     */
    @POST("/v2/auth/guest/bind_third_party")
    NetworkRequest<Login> guestBindThirdParty(@Param("auth_code") String authCode,
                                              @Param("platform") int platform,
                                              @Param("app_id") String appId,
                                              @Param("openid") String openid,
                                              @Param("custom_invite_code") String customInviteCode,
                                              @Param("invite_code") String inviteCode,
                                              @ParamMap("extra_data") Map<String, String> extraData);

    /**
     * Logs in with verify_credentials rather than a typed code. The Java parameter virtualCode is
     * what goes out under custom_invite_code, as in the other login methods here.
     */
    @POST("/v1/auth/uplink/sms/login")
    NetworkRequest<Login> loginWithUplinkSms(@Param("verify_credentials") String verifyCredentials,
                                             @Param("country_code") int countryCode,
                                             @Param("mobile") String mobile,
                                             @ParamMap("device_info") Map<String, String> deviceInfo,
                                             @Param("custom_invite_code") String virtualCode,
                                             @Param("invite_code") String inviteCode);

    /**
     * The switch value is sent as an int under the key switch. The response is an untyped string
     * map, so callers read its keys by name. Its x-position-page header value differs from the one
     * on loginWithBiometric.
     */
    @Headers("x-position-page:fingerprint_setting")
    @POST("/v1/auth/bio_login_switch")
    NetworkRequest<Map<String, String>> switchBiometricLogin(@Param("switch") int switchValue);

    /**
     * mode is the only field sent, and the header marks the fingerprint_login page. The
     * account-number biometric login uses a separate trade path and its own header.
     */
    @Headers("x-position-page:fingerprint_login")
    @POST("/v1/auth/bio_login")
    NetworkRequest<Login> loginWithBiometric(@Param("mode") int mode);

    @POST("/v1/auth/guest/in")
    NetworkRequest<Login> enterGuestMode(@Param("uuid") String udid);

    // -------------------------------------------
    // 绑定手机相关API
    // -------------------------------------------
    // 游客绑定手机
    @POST("/v2/auth/guest/bind_mobile")
    NetworkRequest<Login> guestBindMobileInvite(
            @ParamMap("captcha") Map<String, Map<String, Object>> captchaObj,
            @Param("custom_invite_code") String virtualCode);



    /**
     * Unlike the other mobile logins, country_code here is a String, so callers pass its text
     * form. skip is a boolean sent as its own key alongside third_code and platform.
     */
    @POST("/v1/auth/bind_phone/login")
    NetworkRequest<Login> bindPhoneLogin(@Param("platform") int platform,
                                         @Param("third_code") String thirdCode,
                                         @Param("skip") boolean skip,
                                         @Param("country_code") String countryCode,
                                         @Param("mobile") String mobileNumber,
                                         @Param("code") String verCode,
                                         @ParamMap("device_info") Map<String, String> deviceObj,
                                         @Param("custom_invite_code") String virtualCode,
                                         @Param("invite_code") String inviteCode);

    // -------------------------------------------
    // 登录相关API
    // -------------------------------------------
    // 根据邮箱密码登录
    @Headers("x-position-page:email_login")
    @POST("/v2/auth/password_login")
    NetworkRequest<Login> loginWithEmailPassword(@Param("email") String email,
                                                 @ParamEncrypt("password") String encryptPwd,
                                                 @Param("custom_invite_code") String virtualCode,
                                                 @Param("invite_code") String inviteCode,
                                                 @ParamMap("captcha") Map<String, Map<String, Object>> captchaObj);

    // 根据手机号和密码登录
    @Headers("x-position-page:phone_password_login")
    @POST("/v2/auth/password_login")
    NetworkRequest<Login> loginWithPhonePassword(@Param("mobile") String mobileNumber,
                                                 @Param("country_code") int countryCode,
                                                 @ParamEncrypt("password") String encryptPwd,
                                                 @Param("custom_invite_code") String virtualCode,
                                                 @Param("invite_code") String inviteCode,
                                                 @ParamMap("captcha") Map<String, Map<String, Object>> captchaObj);

    // 根据account和密码一键登录
    @Headers("x-position-page:id_login")
    @POST("/v2/auth/password_login")
    NetworkRequest<Login> loginWithAccountPassword(@Param("account") String account,
                                                   @ParamEncrypt("password") String encryptPwd,
                                                   @Param("custom_invite_code") String virtualCode,
                                                   @Param("invite_code") String inviteCode,
                                                   @ParamMap("captcha") Map<String, Map<String, Object>> captchaObj);

    // 根据手机号和验证码一键登录
    @Headers("x-position-page:phone_verification_login")
    @POST("/v2/auth/mobile_login")
    NetworkRequest<Login> loginWithMobile(@Param("mobile") String mobileNumber,
                                          @Param("country_code") int countryCode,
                                          @Param("code") String verCode,
                                          @ParamMap("captcha") Map<String, Map<String, Object>> captchaObj,
                                          @ParamMap("device_info") Map<String, String> deviceInfo,
                                          @Param("custom_invite_code") String virtualCode,
                                          @Param("invite_code") String inviteCode);

    // 授权弹窗登录
    @Headers("x-position-page:authorization_pop_window")
    @POST("/v2/auth/mobile_login")
    NetworkRequest<Login> loginWithAuthorization(@ParamMap("captcha") Map<String, Map<String, Object>> captchaObj,
                                                 @ParamMap("device_info") Map<String, String> deviceInfo,
                                                 @Param("custom_invite_code") String virtualCode,
                                                 @Param("invite_code") String inviteCode);

    // 第三方登录
    @Headers("x-position-page:third_login")
    @POST("/v4/auth/third_party/login")
    NetworkRequest<Login> loginWithThirdParty(@Param("auth_code") String thirdCode,
                                              @Param("platform") int platform,
                                              @Param("app_id") String appId,
                                              @Param("openid") String openId,
                                              @ParamMap("extra_data") Map<String, String> extraData,
                                              @ParamMap("device_info") Map<String, String> deviceInfo,
                                              @Param("custom_invite_code") String virtualCode,
                                              @Param("invite_code") String inviteCode);

    // 根据邮箱和密码登录
    @Headers("x-position-page:email_login")
    @POST("/v1/auth/login_tfa")
    NetworkRequest<Login> loginWithEmailTfa(@Param("email") String email,
                                            @ParamEncrypt("password") String encryptPwd,
                                            @Param("custom_invite_code") String virtualCode,
                                            @Param("invite_code") String inviteCode,
                                            @Param("code") String tfaCode);

    // 根据手机号和密码登录
    @Headers("x-position-page:phone_password_login")
    @POST("/v1/auth/login_tfa")
    NetworkRequest<Login> loginWithPhonePasswordTfa(@Param("mobile") String mobileNumber,
                                                    @Param("country_code") int countryCode,
                                                    @ParamEncrypt("password") String encryptPwd,
                                                    @Param("custom_invite_code") String virtualCode,
                                                    @Param("invite_code") String inviteCode,
                                                    @Param("code") String tfaCode);

    // 根据account和密码一键登录
    @Headers("x-position-page:id_login")
    @POST("/v1/auth/login_tfa")
    NetworkRequest<Login> loginWithAccountTfa(@Param("account") String account,
                                              @ParamEncrypt("password") String encryptPwd,
                                              @Param("country_code") int countryCode,
                                              @Param("mobile") String mobileNumber,
                                              @Param("email") String email,
                                              @Param("custom_invite_code") String virtualCode,
                                              @Param("invite_code") String inviteCode,
                                              @Param("code") String tfaCode);

    // 根据手机号和验证码一键登录
    @Headers("x-position-page:phone_verification_login")
    @POST("/v1/auth/login/tfa")
    NetworkRequest<Login> loginPhoneTfa(@Param("type") String hasTotp,
                                        @ParamEncrypt("password") String password,
                                        @Param("custom_invite_code") String virtualCode,
                                        @Param("invite_code") String inviteCode,
                                        @SpecialParam("isHalfLogin") boolean isHalfLogin);

    // 交易账户验证码登录
    @Headers("x-position-page:account_no_login")
    @POST("/v1/auth/trade/code_Login")
    NetworkRequest<Login> loginWithTradeCode(@Param("verify_credentials") String verifyCredentials,
                                             @Param("mobile") String mobile,
                                             @Param("country_code") int countryCode,
                                             @Param("code") String code);

    @Headers("x-position-page:account_no_login")
    @POST("/v1/auth/trade/account_no_Login")
    NetworkRequest<Login> loginWithAccountNo(@Param("account_no") String accountNo,
                                             @ParamEncrypt("password") String password,
                                             @ParamMap("captcha") Map<String, Map<String, Object>> captchaObj);

    /**
     * The parameter keeps the snake_case name account_no. mode is sent as an int, as in
     * loginWithBiometric, but under the trade bio_login path with its own header.
     */
    @Headers("x-position-page:account_no_bio_login")
    @POST("/v1/auth/trade/bio_login")
    NetworkRequest<Login> loginWithAccountBiometric(@Param("account_no") String account_no,
                                                    @Param("mode") int mode);

    // -------------------------------------------
    // 注册相关API
    // -------------------------------------------
    // 注册设置密码
    @POST("/v1/auth/register/pwd")
    NetworkRequest<Login> registerWithPassword(@ParamEncrypt("password") String encryptPwd);

    // -------------------------------------------
    // 找回密码  相关API
    // -------------------------------------------
    // 验证是否已存在手机号
    @POST("/v1/auth/check_mobile")
    NetworkRequest<Login> checkMobileType(@Param("mobile") String mobileNumber,
                                          @Param("country_code") int countryCode,
                                          @Param("code") String verCode,
                                          @Param("type") String type);

    // 发送短信验证码
    @POST("/v1/auth/send_code")
    NetworkRequest<String> sendVerificationCode(@Param("country_code") String countryCode,
                                                @Param("mobile") String mobileNumber,
                                                @Param("send_type") String smsType,
                                                @Param("type") String type,
                                                @ParamMap("captcha") Map<String, Map<String, Object>> captcha,
                                                @SpecialParam("isHalfLogin") boolean isHalfLogin);

    // 找回密码
    @POST("/v1/auth/reset_password")
    NetworkRequest<Login> resetPasswordWithMobile(@Param("mobile") String mobileNumber,
                                                  @Param("country_code") int countryCode,
                                                  @Param("code") String verCode,
                                                  @ParamEncrypt("new_password") String encryptPwdNew,
                                                  @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    /**
     * Sends only new_password and captcha to the reset path. resetPasswordWithMobile and
     * resetPasswordWithVerification post to the same path and add mobile, country_code and code.
     */
    @Headers("x-position-page:forget_password_login")
    @POST("/v1/auth/reset_password")
    NetworkRequest<Login> resetPasswordForgotten(@ParamEncrypt("new_password") String encryptPwdNew,
                                                 @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    /**
     * Posts mobile, country_code and code to the code-specific reset path with no new password,
     * unlike the other reset calls.
     */
    @POST("/v1/auth/code/reset_password")
    NetworkRequest<Login> resetPasswordByCode(@Param("mobile") String mobileNumber,
                                              @Param("country_code") int countryCode,
                                              @Param("code") String verCode);

    /**
     * v2 form of set_password: it sends password plus verify_credentials and returns a String. The
     * v1 setPassword below sends code and captcha instead and returns Object.
     */
    @POST("/v2/auth/set_password")
    NetworkRequest<String> setPasswordWithCredentials(@ParamEncrypt("password") String password,
                                                      @Param("verify_credentials") String verifyCredentials);

    @POST("/v1/auth/set_password")
    NetworkRequest<Object> setPassword(@Param("code") String code,
                                       @ParamEncrypt("password") String encryptPwd,
                                       @ParamMap("captcha") Map<String, Map<String, Object>> captchaObj);

    /**
     * Unlike the other member paths here, this path has no version segment. It sends only
     * new_password.
     */
    @POST("/member/reset_password")
    NetworkRequest<Object> resetMemberPassword(@ParamEncrypt("new_password") String encryptPwdNew);

    /**
     * v2 counterpart of resetMemberPassword; it also sends verify_credentials and returns a String
     * instead of Object.
     */
    @POST("/v2/member/reset_password")
    NetworkRequest<String> resetMemberPasswordWithCredentials(@ParamEncrypt("new_password") String encryptPwdNew,
                                                              @Param("verify_credentials") String verifyCredentials);

    // 手机找回交易密码
    @POST("/v1/member/trade/forget_password")
    NetworkRequest<Object> forgetTradePasswordWithToken(@ParamEncrypt("trade_password") String encryptPwdTradeNew,
                                                        @Param("auth_token") String authToken,
                                                        @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    /**
     * Same path as forgetTradePasswordWithToken, but sends mobile, country_code and code instead
     * of captcha. Both forms send auth_token.
     */
    @POST("/v1/member/trade/forget_password")
    NetworkRequest<Object> forgetTradePassword(@Param("mobile") String mobileNumber,
                                               @Param("country_code") int countryCode,
                                               @Param("code") String verCode,
                                               @Param("auth_token") String authToken,
                                               @ParamEncrypt("trade_password") String encryptPwdTradeNew);

    // -------------------------------------------
    // 交易密码接口
    // -------------------------------------------
    // 设置交易密码
    @POST("/v1/member/trade/set_password")
    NetworkRequest<Object> setTradePasswordInitial(@ParamEncrypt("trade_password") String encryptPwdTradeInit);

    /**
     * v2 counterpart of setTradePasswordInitial; the only difference in the request is the added
     * verify_credentials key.
     */
    @POST("/v2/member/trade/set_password")
    NetworkRequest<Object> setTradePassword(@ParamEncrypt("trade_password") String encryptPwdTradeInit,
                                            @Param("verify_credentials") String verifyCredentials);

    // 校验密码
    @POST("/v1/account/totp/auth")
    NetworkRequest<String> authTotp(@Param("type") String type,
                                    @ParamEncrypt("password") String password);

    // 修改交易密码
    @IsTrade(value = true)
    @POST("/v1/member/trade/change_password")
    NetworkRequest<Object> changeTradePassword(@ParamEncrypt("new_password") String encryptPwdTradeNew);

    // 重置交易密码
    @POST("/v1/member/trade/reset_password")
    NetworkRequest<Object> resetTradePassword(@ParamEncrypt("trade_password") String encryptPwdTradeNew);

    /**
     * v2 counterpart of resetTradePassword that adds verify_credentials next to the trade_password
     * field.
     */
    @POST("/v2/member/trade/reset_password")
    NetworkRequest<Object> resetTradePasswordWithCredentials(@ParamEncrypt("trade_password") String encryptPwdTradeNew,
                                                             @Param("verify_credentials") String verifyCredentials);


    // -------------------------------------------
    // 设置相关API
    // -------------------------------------------
    // 账户相关
    @IsTrade(value = true)
    @GET("/v1/account/setting")
    NetworkRequest<AccountSettingInfo> getAccountSetting(
            @Param("account-channel") String channel);

    // member相关
    @GET("/v1/member/setting")
    NetworkRequest<SettingNewInfo> getMemberSetting();

    // 切换2fa开关
    @POST("/v1/member/2fa/switch")
    NetworkRequest<Object> switchTwoFactor(@Param("code") String code,
                                           @ParamMap("captcha") Map<String, Map<String, Object>> captcha,
                                           @Param("action") String action);

    // 查询电子结单语言设置
    @GET("/v1/portfolio/statement/lang_setting")
    NetworkRequest<StatementLangWrapper> getStatementLang();

    // 设置电子结单语言
    @POST("/v1/portfolio/statement/set_lang")
    NetworkRequest<String> setStatementLang(@Param("lang") String lang);

    // 保存或者更改设备
    @POST("/v1/member/update_device")
    NetworkRequest<Object> updateDevice(@Param("id") String id,
                                        @Param("os") String os);

    // 更新账户设置
    @POST("/v1/account/update_setting")
    NetworkRequest<String> updateSetting(@Param("key") String key,
                                         @Param("value") String value);

    // 交易设置
    @POST("/v1/member/trade/setting")
    NetworkRequest<String> setTradeSetting(@ParamEncrypt("trade_password") String encryptPwdTrade,
                                           @Param("key") String key,
                                           @Param("value") String value);

    // 隐私设置
    @Headers("x-position-page:privacy_setting")
    @POST("/v1/member/settings/update")
    NetworkRequest<Object> updateMemberSetting(@Param("key") String key,
                                               @Param("value") String value);

    // 联系方式
    @GET("/v1/account/contact_info")
    NetworkRequest<ContactVerifyBean.ContactBean> getContactInfo();

    // 联系方式-企业账户
    @GET("/v1/account/contact/organization_info")
    NetworkRequest<ContactVerifyBean.OrgAccountBean> getOrganizationInfo();

    // 企业账户列表
    @GET("/v1/account/contact/organization_list")
    NetworkRequest<ContactVerifyBean.OrgAccountList> getOrganizationList(@SpecialParam("isHalfLogin") boolean isHalfLogin);

    // 通知开关
    @GET("/v6/message/user_config")
    @Cacheable(cacheValidity = 604800000L, value = true)
    NetworkRequest<NotifycationGroupSettingEntry> getMessageUserConfig();

    @POST("/v6/message/user_config/update")
    NetworkRequest updatePushChannel(@Param("group_id") int group_id,
                                     @ParamArray("push_channel") String[] push_channel,
                                     @ParamArray("personal_configs") Object[] personal_configs);

    /**
     * Each of the four notice flags is an int sent under its own key, and the caller passes
     * member_id explicitly.
     */
    @POST("/portfolio/statement/statement_notices")
    NetworkRequest<Object> setStatementNotices(@Param("member_id") String member_id,
                                               @Param("daily_notice_app") int daily_notice_app,
                                               @Param("daily_notice_email") int daily_notice_email,
                                               @Param("monthly_notice_app") int monthly_notice_app,
                                               @Param("monthly_notice_email") int monthly_notice_email);

    /**
     * Reads the notice flags with a POST that carries member_id, not with a GET. The result is
     * parsed into AccountStatementEntity.
     */
    @POST("/portfolio/statement/query_statement_notices")
    NetworkRequest<AccountStatementEntity> getStatementNotices(@Param("member_id") String member_id);

    @POST("/v1/opchange/userconfig/update")
    NetworkRequest<String> updateUserConfig(@Param("enabled") boolean enabled,
                                            @ParamArray("change_types") List<Integer> changeTypes,
                                            @Param("range") int range,
                                            @Param("frequency") int frequency);

    // 记录协议
    @POST("/v1/member/record_agreement")
    NetworkRequest<Object> recordAgreement(@ParamMap("agreements") Map<String, String> agreements);

    // 内容语言设置
    @POST("/content/language")
    NetworkRequest<String> setContentLanguage(@Param("content_translate") int contentTranslate,
                                              @Param("content_transfer") int contentTransfer,
                                              @Param("content_cantonese") int contentCantonese);

    /** The auto exchange repay setting: {is_display, is_auto}. */
    @GET("/v1/app/risk/user_debt_info")
    NetworkRequest<String> getUserDebtInfo();

    /**
     * Writes the is_auto flag named in the getUserDebtInfo comment, together with an int origin.
     * The response is a plain String.
     */
    @POST("/v1/app/risk/user_debt_info/set")
    NetworkRequest<String> setUserDebtInfo(@Param("is_auto") boolean isAuto,
                                           @Param("origin") int origin);

    // -------------------------------------------
    // 三方
    // -------------------------------------------
    // 绑定第三方
    @POST("/v1/auth/bind_third_party")
    NetworkRequest<Object> bindThirdParty(@Param("auth_code") String authCode,
                                          @Param("platform") int platform,
                                          @Param("app_id") String appId,
                                          @Param("openid") String openid,
                                          @ParamMap("extra_data") Map<String, String> extraData);

    // 解绑第三方
    @POST("/v1/auth/unbind_third_party")
    NetworkRequest<Object> unbindThirdParty(@Param("platform") int platform);

    // -------------------------------------------
    // 其他接口
    // -------------------------------------------
    // 校验手机号
    @POST("/v1/account/check_mobile")
    NetworkRequest<String> checkMobileAccount(@Param("country_code") int countryCode,
                                              @Param("mobile") String mobile,
                                              @Param("code") String code,
                                              @Param("type") String type,
                                              @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    // 验证手机/邮箱验证是否通过
    @POST("/v1/account/check_email")
    NetworkRequest<String> checkEmailCode(@Param("email") String email,
                                          @Param("code") String code,
                                          @Param("type") String type,
                                          @ParamMap("captcha") Map<String, Map<String, Object>> captcha);


    // 修改邮箱
    @POST("/v1/account/change_email")
    NetworkRequest<String> changeEmail(@Param("email") String email,
                                       @Param("code") String code,
                                       @Param("country_code") String countryCode,
                                       @Param("mobile") String mobile,
                                       @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    // 修改手机
    @POST("/v1/account/change_mobile")
    NetworkRequest<String> changeMobile(@Param("country_code") int countryCode,
                                        @Param("mobile") String mobile,
                                        @Param("code") String code,
                                        @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    // 检查邮箱是否已被注册
    @POST("/v1/member/check_email")
    NetworkRequest<String> checkEmail(@Param("email") String email,
                                      @Param("type") String type,
                                      @Param("code") String code,
                                      @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    // 验证邮箱验证是否通过
    @POST("/v1/member/email/check_code")
    @Deprecated
    NetworkRequest<String> checkEmailVerificationCode(@Param("email") String email,
                                                      @Param("type") String type,
                                                      @Param("code") String code);

    // 发送邮箱验证码
    @POST("/v1/auth/email/send_code")
    NetworkRequest<Object> sendEmailCode(@Param("email") String email,
                                         @Param("type") String type,
                                         @ParamMap("captcha") Map<String, Map<String, Object>> captcha,
                                         @SpecialParam("isHalfLogin") boolean isHalfLogin);

    // 身份认证
    @POST("/v3/account/verify_id_card")
    NetworkRequest<String> verifyIdCard(@Param("card_id") String cardId,
                                        @Param("verify_credentials") String verifyCredentials);

    // 身份认证
    @POST("/v1/account/verify_id_card")
    NetworkRequest<String> verifyIdCardScene(@Param("scene") int scene,
                                             @Param("card_id") String cardId,
                                             @Param("account_channel") String channelFlag,
                                             @SpecialParam("isHalfLogin") boolean isHalfLogin);

    // 校验账户信息
    @POST("/v1/account/verify_origin_id")
    NetworkRequest<String> verifyOriginId(@Param("origin_id") String originId,
                                          @SpecialParam("isHalfLogin") boolean isHalfLogin);

    @POST("/v2/account/verify_origin_id")
    NetworkRequest<String> verifyOriginIdWithCredentials(@Param("origin_id") String originId,
                                                         @Param("verify_credentials") String verifyCredentials);

    // 注销账号
    @POST("/v1/account/close_account")
    NetworkRequest<String> closeAccount();

    // 检查邮箱或手机号接口
    @POST("/v1/auth/check_mobile")
    NetworkRequest<Login> checkMobileCaptcha(@ParamMap("captcha") Map<String, Map<String, Object>> captcha);


    // 短信验证码验证提交接口
    @POST("/v1/auth/uplink/sms/verification")
    NetworkRequest<SmsVerifyCredentials> verifySmsUplink(@ParamMap("captcha") Map<String, Map<String, Object>> captchaObj,
                                                         @Param("type") String type,
                                                         @Param("country_code") int countryCode,
                                                         @Param("mobile") String mobile);

    // 解析ip信息
    @POST("v1/doraemon/parseip")
    NetworkRequest<ParseIPInfo> parseIp();

    // 免登 获取支付宝授权code
    @GET("/v1/auth/alipay/get_code")
    NetworkRequest<AlipayCode> getAlipayCode(
            @Param("auth_type") String authType,
            @Param("app_id") String appId);

    // 检查密码接口
    @POST("/v1/auth/check_password")
    NetworkRequest<Object> checkPassword(@ParamEncrypt("password") String password,
                                         @Param("type") String type);

    // 修改密码接口
    @POST("/v1/auth/change_password")
    NetworkRequest<Object> changePassword(@ParamEncrypt("new_password") String encrypt);

    // 刷新token接口
    @POST("/v1/auth/refresh_token")
    NetworkRequest<ReRefreshToken> refreshToken(@Param("refresh_token") String refreshToken);

    // 获取用户详情
    @GET("/v2/member/info")
    @Cacheable(cacheValidity = 604800000L, value = true)
    NetworkRequest<String> getMemberInfo(@CacheKeySuffix("lb_cache_suffix") String lang);

    /**
     * Member-scoped check_mobile, separate from the /v1/account and /v1/auth check_mobile paths.
     * checkMobileCode posts to this same path without country_code and mobile.
     */
    @POST("/v1/member/check_mobile")
    NetworkRequest<String> checkMobileWithType(@Param("country_code") int countryCode,
                                               @Param("mobile") String mobile,
                                               @Param("code") String code,
                                               @Param("type") String type,
                                               @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    /**
     * Same path as bindMobileWithCaptcha and the memberBindMobileUrl constant. This form sends
     * mobile, country_code and code in addition to custom_invite_code and captcha, and it returns
     * Object.
     */
    @POST("/v1/member/bind_mobile")
    NetworkRequest<Object> bindMobile(@Param("mobile") String mobile,
                                      @Param("country_code") int countryCode,
                                      @Param("code") String code,
                                      @Param("custom_invite_code") String virtualCode,
                                      @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    /**
     * Member-scoped change_mobile, distinct from the /v1/account/change_mobile path used by
     * changeMobile. Both send country_code as an int.
     */
    @POST("/v1/member/change_mobile")
    NetworkRequest<Object> changeMobileNumber(@Param("mobile") String mobile,
                                              @Param("country_code") int countryCode,
                                              @Param("code") String code,
                                              @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    /**
     * The Java names do not match the wire keys: accountNo is sent as verify_credentials and type
     * as totp_2fa_auth. Callers must choose values by wire key, not by parameter name.
     */
    @POST("/v1/account/totp/setting")
    NetworkRequest<Object> setTotpSetting(@Param("verify_credentials") String accountNo,
                                          @Param("totp_2fa_auth") String type);

    @POST("/v1/auth/reset_password")
    NetworkRequest<Login> resetPasswordWithVerification(@Param("mobile") String mobileNumber,
                                                        @Param("country_code") int countryCode,
                                                        @Param("code") String verCode,
                                                        @ParamEncrypt("new_password") String encryptPwdNew,
                                                        @Param("verify_credentials") String verificationCode);

    // 绑定手机号
    @POST("/v1/member/bind_mobile")
    NetworkRequest<OneLoginBindErrorData> bindMobileWithCaptcha(@Param("custom_invite_code") String virtualCode,
                                                                @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    /**
     * Same path as checkMobileWithType, but sends only code, type and captcha.
     */
    @POST("/v1/member/check_mobile")
    NetworkRequest<String> checkMobileCode(@Param("code") String code,
                                           @Param("type") String type,
                                           @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    // 更新 我的模块设置
    @PUT("/social/profile_state")
    NetworkRequest<String> updateProfileState(@Param("disable_trends_drawer") int disableTrendsDrawer);

    // 获取交易登录二次验证方式列表
    @POST("/v1/auth/trade/login/tfa_list")
    NetworkRequest<ContactVerifyBean.ContactVerifyList> getTradeTwoFactorList(@Param("verify_credentials") String verifyCredentials,
                                                                              @Param("scene") int scene,
                                                                              @SpecialParam("isHalfLogin") boolean isHalfLogin);

    // 获取登录二次验证方式列表
    @POST("/v2/auth/login/tfa_list")
    NetworkRequest<ContactVerifyBean.ContactVerifyList> getTwoFactorList(@Param("scene") int scene,
                                                                         @SpecialParam("isHalfLogin") boolean isHalfLogin);

    // 更新头像
    @PUT("/social/profile")
    NetworkRequest<Object> updateAvatar(@Param("avatar") String avatarUI);

    // 更新个人资料接口
    @PUT("/social/profile")
    NetworkRequest<Object> updateProfile(@Param("name") String nickname,
                                         @Param("description") String description);

    /**
     * Toggles the price-notify switch with a boolean enable and returns a Map<String, Boolean>.
     * setPriceAlterSwitch uses the same key on another path and returns a String.
     */
    @POST("/stock/price/notify/switch")
    NetworkRequest<Map<String, Boolean>> setPriceNotifyEnabled(@Param("enable") boolean enable);

    /**
     * page and size are sent as ints, and the response maps into BlacklistPage from the social
     * package.
     */
    @GET("/social/blacklist")
    NetworkRequest<BlacklistPage> getBlacklist(@Param("page") int page,
                                               @Param("size") int size);

    /**
     * The Java parameter size is sent under the key limit, paired with start_id.
     * getPriceNotifyConfigByCounter reads the same path with an added counter_id.
     */
    @GET("/stock/price/notify")
    NetworkRequest<RePriceNotifyConfigList> getPriceNotifyConfigPaged(@Param("start_id") int startId,
                                                                      @Param("limit") int size);

    /**
     * Same GET path and paging keys as getPriceNotifyConfigPaged, narrowed by counter_id.
     */
    @GET("/stock/price/notify")
    NetworkRequest<RePriceNotifyConfigList> getPriceNotifyConfigByCounter(@Param("counter_id") String counterId,
                                                                          @Param("start_id") int startId,
                                                                          @Param("limit") int size);

    /**
     * PUT on the price notify path with a list array of StockPriceParam. addPriceNotify uses POST
     * on the same path with the same list shape, so the two requests differ only in their verb.
     */
    @PUT("/stock/price/notify")
    NetworkRequest<Map<String, Long[]>> updatePriceNotify(@ParamArray("list") List<StockPriceParam> list);

    /**
     * POST twin of updatePriceNotify. Both return Map<String, Long[]>, which maps string keys to
     * arrays of Long.
     */
    @POST("/stock/price/notify")
    NetworkRequest<Map<String, Long[]>> addPriceNotify(@ParamArray("list") List<StockPriceParam> list);

    /**
     * Versioned switch endpoint, separate from setPriceNotifyEnabled. It also uses the key enable,
     * but its response is a plain String.
     */
    @POST("/v1/stock/price/switchalter")
    NetworkRequest<String> setPriceAlterSwitch(@Param("enable") boolean enable);

    /**
     * Removes by counter_id through a POST to a delete path, not through the DELETE verb used
     * elsewhere in this interface.
     */
    @POST("/v1/stock/price/notify/delete")
    NetworkRequest<String> deletePriceNotify(@Param("counter_id") String counterId);

    // -------------------------------------------
    // 消息中心
    // -------------------------------------------
    @GET("/v6/message/inbox/groups/summary")
    @Cacheable(cacheValidity = 604800000L, value = true)
    NetworkRequest<FPageResult<NotificationGroup>> getNotifyGroups();

    /**
     * DELETE request that still carries a boolean parameter, clear_all, taken from the Java
     * argument named all.
     */
    @DELETE("/v6/message/inbox/clear_unreads")
    NetworkRequest<String> clearUnreads(@Param("clear_all") boolean all);

    /**
     * The unread counts come back as a Map<String, Object>, so callers read each value by key and
     * cast it.
     */
    @GET("/v6/message/inbox/unreads_count")
    NetworkRequest<Map<String, Object>> getUnreadsCount();

    /**
     * Reads the promotion-message setting into MsgNeedSettingBean. markPromotionMsgDone reports
     * alert_done on a sibling path.
     */
    @GET("/v1/activity/hk/promotion/msg/need/setting")
    NetworkRequest<MsgNeedSettingBean> getPromotionMsgSetting();

    /**
     * Uses GET even though it sends an alert_done int, so that value goes out as a parameter of a
     * GET request.
     */
    @GET("/v1/activity/hk/promotion/msg/setting/done")
    NetworkRequest<Object> markPromotionMsgDone(@Param("alert_done") int alert_done);

    /**
     * Like the parseip and mine_append_list paths, this path has no leading slash; changing that
     * form changes the path string handed to the network layer. topic, event and member_id are
     * sent as plain strings.
     */
    @POST("v1/task-system/post-mock")
    NetworkRequest<Object> postMockTask(@Param("topic") String topic,
                                        @Param("event") String event,
                                        @Param("member_id") String memberId);

    /**
     * account_channel is the only key sent, and the result is parsed into AccountMineTaskInfo.
     */
    @GET("/v1/task-system/task_list")
    NetworkRequest<AccountMineTaskInfo> getTaskList(@Param("account_channel") String accountChannel);

    /**
     * Written without a leading slash. It sends account_channel and an int position.
     */
    @GET("v2/social/mine_append_list")
    NetworkRequest<MineAppendInfo> getMineAppendList(@Param("account_channel") String accountChannel,
                                                     @Param("position") int position);

    /**
     * is_tab is sent as an int rather than a boolean.
     */
    @POST("/v1/support/support/get_support_manager")
    NetworkRequest<SupportManagerInfo> getSupportManager(@Param("is_tab") int isTab);

    /**
     * Sends the same single account_channel key as getTaskList and returns AccountRightInfo.
     */
    @GET("/v1/rewards/member_right_list")
    NetworkRequest<AccountRightInfo> getMemberRightList(@Param("account_channel") String accountChannel);

    /**
     * The argument named referId goes out as fcode. getMyTab, by contrast, sends its argument
     * named fcode under invite_code.
     */
    @POST("/v1/referer/bind")
    NetworkRequest<Object> bindReferer(@Param("fcode") String referId);

    @Cacheable(cacheValidity = 86400000L, value = true)
    @GET("/v1/support/my_tab")
    NetworkRequest<MyTabInfo> getMyTab(@Param("account_channel") String accountChannel, @Param("invite_code") String fcode);

    /**
     * Takes no arguments and returns a Map<String, String>, so callers look up each returned value
     * by key.
     */
    @POST("/v1/account/tradelink/init")
    NetworkRequest<Map<String,String>> initTradeLink();

    // 设置资讯 - 活动推荐偏好
    @POST("/social/activity/settings")
    NetworkRequest<Object> setActivitySettings(@Param("show_focus_stock") int show_focus_stock,  // 资讯 - 关注股票
                                               @Param("show_focus_sharelist") int show_focus_sharelist); // 资讯 - 关注股单

    // 获取活动资讯列表
    @GET("/v2/news/activities")
    NetworkRequest<EventNewsBean> getEventNews(@Param("page") int page,
                                               @Param("size") int size);

    // 获取资产账户状态
    @GET("/v1/portfolio/asset/account/status")
    NetworkRequest<String> getAssetAccountStatus();

    /**
     * The account list comes back as a raw String that callers parse themselves.
     */
    @GET("/v3/account/list")
    NetworkRequest<String> getAccountList();
    // 收集设备信息
    @POST("/v1/popubomb/collect_member_device")
    NetworkRequest<String> collectMemberDevice(@Param("amid") String amid,
                                               @Param("aifa") String aifa,
                                               @Param("oaid") String oaid,
                                               @Param("asid") String asid,
                                               @Param("andi") String andi);

    /**
     * Sends no parameters; the response maps into ThirdList.
     */
    @GET("/v1/member/third_list")
    NetworkRequest<ThirdList> getThirdPartyList();

    /**
     * First of four novice_guide endpoints; it sends no parameters and returns NoviceInfo. The two
     * calls after getInterestTags share the interest_tag_ids key and its String[] shape.
     */
    @GET("/v1/novice_guide/check_is_novice")
    NetworkRequest<NoviceInfo> checkNovice();

    /**
     * Uses a v2 path, unlike checkNovice's v1 path; the tags come back as InterestTagInfo.
     */
    @GET("/v2/novice_guide/get_interest_tag")
    NetworkRequest<InterestTagInfo> getInterestTags();

    @POST("/v2/novice_guide/get_guide_by_interest_id")
    NetworkRequest<StockAndColInfo> getGuideByInterestId(@ParamArray("interest_tag_ids") String[] id);

    @POST("/v1/novice_guide/save_selection")
    NetworkRequest<Object> saveNoviceSelection(@ParamArray("interest_tag_ids") String[] id,
                                               @ParamArray("counter_ids") String[] counterId,
                                               @ParamArray("member_ids") String[] memberId,
                                               @ParamArray("special_member_ids") String[] specialMemberIds);


    /**
     * Both size and last_login_at are typed String, so the caller formats numbers or times as text
     * before the call.
     */
    @GET("/v1/member/devices")
    NetworkRequest<DevicesList> getDevices(@Param("size") String size,
                                           @Param("last_login_at") String lastLoginAt);

    @DELETE("/v1/member/device/{id}")
    NetworkRequest<Object> deleteDevice(@Path("id") String id);

    /**
     * POST with no arguments that returns a Login, like the other guest and login calls.
     */
    @POST("/v1/auth/guest/up")
    NetworkRequest<Login> upgradeGuest();

    /**
     * type is the only key sent; the result maps into AgreementInfo.
     */
    @GET("/v1/member/get_agreement_alert")
    NetworkRequest<AgreementInfo> getAgreementAlert(@Param("type") String type);

    /**
     * The Java name is channel but the key is account_channel, matching getTaskList and
     * getMemberRightList. getAccountSetting instead sends account-channel with a hyphen.
     */
    @POST("/v1/member/account/options/agree")
    NetworkRequest<Object> agreeAccountOptions(@Param("account_channel") String channel);
}
