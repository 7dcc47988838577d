/*
 * Decides whether to show a one-login page driven by GeetestHelper or to hand off to
 * PhoneLoginActivity, and decorates that one-login page with animations, help, invite-code,
 * third-party and other-channel controls. initParams and initViews register language, event-bus
 * and application lifecycle hooks, then chooseLoginPath waits for NetStateManager before starting
 * the one-login page. GeeTestCallback links the page's events back to this activity: it records
 * the host activity that shows the page, submits the token through oneLoginSubmit, or falls back
 * to phone login. State shared across these callbacks includes hostActivity, protocolChecked,
 * inviteCode, loginChannels and reloadOneLogin. Setting reloadOneLogin makes the next resume of
 * the host activity close everything and relaunch this page.
 */
package com.melritec.account.mvp.ui.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.geetest.GeeCheckApi;
import com.melritec.account.geetest.GeetestCallbackHolder;
import com.melritec.account.geetest.GeetestHelper;
import com.melritec.account.geetest.GeetestListener;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.mvp.presenter.LoginPresenter;
import com.melritec.account.ui.ThirdLoginChannelHelper;
import com.melritec.account.ui.ThirdLoginGroupView;
import com.melritec.account.ui.dialog.ThirdLoginDialog;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.account.utils.DeviceStateUtils;
import com.melritec.account.utils.PolicyUtils;
import com.melritec.common.base.FBaseTrackActivity;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.CaptchaBody;
import com.melritec.common.manager.AppLifecycleWatcher;
import com.melritec.common.manager.NetStateManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.security.DeviceSecurityUtil;
import com.melritec.common.security.ViewSecurityChecker;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.InputView;
import com.melritec.common.utils.AppUtils;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.UrlBuilder;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.KeyboardUtils;
import com.melritec.core.uitls.LocaleFormatter;
import com.melritec.core.uitls.systemui.SystemUiUtils;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import account.api.AccountApi;

import appcontext.ActivityReleaseHelper;
import appcontext.AppContextHolder;

import event.ActivityClearEvent;
import appevent.FinishActivityEvent;

import eventbus.EventBusHelper;

import contract.LoginContract;

import listener.ViewClickListener;

import loginevent.ReloadOneLoginEvent;

import callback.RequestCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

import watcher.SimpleTextWatcher;

/**
 * =======================================================================
 * <p>
 * 欢迎页
 * <p>
 * =======================================================================
 */
@Route(path = "/account/welcome")
public class WelcomeActivity extends FBaseTrackActivity<LoginPresenter> implements LoginContract.LoginView {

  /**
   * Router-injected flag. With its default of true, chooseLoginPath tries the one-login page even
   * when no number has been prefetched.
   */
  @Autowired(name = "waitGeeTestGetPhone")
  protected boolean waitGeeTestGetPhone = true;
  /**
   * When true, dispatchLaunchAction asks the presenter to handle the launch exit, either once the
   * one-login page is shown or on the phone-login fallback.
   */
  @Autowired(name = "fromLaunch")
  protected boolean fromLaunch;
  /**
   * Activity that shows the one-login page, set in onAuthPageShown. It stays null until then, so
   * getHostActivity falls back to this activity.
   */
  protected Activity hostActivity;
  private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
  private CheckBox protocolCheckBox;
  /**
   * Counts logo taps in debug builds only; see onLogoClick.
   */
  private int clickCount = 0;
  /**
   * Set by ReloadOneLoginEvent or when a login needs tfa. The lifecycle callback consumes it the
   * next time the host activity resumes.
   */
  private boolean reloadOneLogin = false;
  /**
   * Mirrors the host page's protocol checkbox. onProtocolCheckChanged toggles it, and
   * locateProtocolCheckBox sets it when agreement was already recorded.
   */
  private boolean protocolChecked = false;
  /**
   * Stays -1 when the intent has no "userIndex" extra. It is passed unchanged to
   * PhoneLoginActivity.start.
   */
  private long userIndex = -1;

  /**
   * Read once when the activity is constructed. The view delegate rewrites "Phone" to "PhoneOther"
   * in this same list.
   */
  private List<String> loginChannels = AccountStateHolder.getLoginChannels();
  /**
   * Empty unless the invite input is visible. It is sent with one-login requests and stored before
   * a third-party login.
   */
  private String inviteCode = "";

  /**
   * 启动登录页面
   */
  public static void launch(Context context) {
    context.startActivity(new Intent(context, WelcomeActivity.class));
  }

  /**
   * Tears down both this activity and the one-login host, then starts a fresh WelcomeActivity, so
   * the flow restarts from chooseLoginPath. The lifecycle callback runs it when reloadOneLogin is
   * set.
   */
  private void closeAll() {
    resetAndFinish();
    finishHost();
    launch(this);
  }

  /**
   * The "userIndex" extra is read back in initParams, with -1 as the default.
   */
  public static void launchWithUserIndex(Context context, long userIndex) {
    Intent intent = new Intent(context, WelcomeActivity.class);
    intent.putExtra("userIndex", userIndex);
    context.startActivity(intent);
  }

  @Override
  public void setupComponent() {
    mPresenter = new LoginPresenter();
  }

  @Override
  protected int getLayoutId() {
    return 0;
  }

  protected void changeNavigationBarColor() {
    SystemUiUtils.setNavigationBarColor(this, SkinCompatResources.getColor(this, R.color.transparent));
  }

  @Override
  public Dialog createLoadingDialog(Activity activity, String msg) {
    // Builds the loading dialog on the host activity, so it appears above the one-login page once
    // that page exists.
    return super.createLoadingDialog(getHostActivity(), msg);
  }

  @Override
  public String getPageId() {
    return "50008";
  }

  @Override
  public String getControlValue() {
    return null;
  }

  @Override
  protected void initParams() {
    // A transparent window and no swipe-back keep this activity invisible behind the one-login
    // page.
    getWindow().setBackgroundDrawableResource(R.color.transparent);
    setSwipeBackEnable(false);
    if (getIntent() != null) {
      userIndex = getIntent().getLongExtra("userIndex", -1);
    }
    // The callback only registers the app watcher once a host activity exists; see the guard in
    // registerAppLifecycle.
    LanguageUtils.register(this, () -> registerAppLifecycle());
  }

  @Override
  protected void initViews() {
    // The event bus and lifecycle callbacks are registered before the flow starts, so no event or
    // host resume is missed. Both are removed in onDestroy.
    EventBusHelper.register(this);
    registerLifecycleCallbacks();
    startLoginFlow();

  }

  private void startLoginFlow() {
    chooseLoginPath();
  }

  private void chooseLoginPath() {
    // One-login is tried only if the page may wait for, or already has, a number, and the channel
    // list is empty or starts with "Phone". For example, ["WeChat","Phone"] goes to phone login
    // even with a prefetched number.
    if (waitGeeTestGetPhone || GeetestHelper.hasPrefetchedNumber()) {
      if (CollectionUtils2.isEmpty(loginChannels) || "Phone".equals(loginChannels.get(0))) {
        // fetchState answers asynchronously. Its boolean decides in onGeeTestReady whether the
        // one-login page starts.
        NetStateManager.getInstance().fetchState(this::onGeeTestReady);
        return;
      }
    }
    fallbackToPhoneLogin();
  }

  private void onGeeTestReady(boolean oneKeyState) {
    // A false state or a disabled one-login setting both lead to the phone-login screen.
    if (!oneKeyState || !GeetestCallbackHolder.isOneLoginEnabled()) {
      fallbackToPhoneLogin();
      return;
    }

    // With invite codes enabled, the layout shifts by 70 dp. wrapConfig receives the shift, and
    // the other-channel text moves from 500 dp to 570 dp from the top.
    boolean phoneFirst = AccountStateHolder.isInviteCodeEnabled();
    int offsetDp = phoneFirst ? 70 : 0;
    AuthRegisterXmlConfig config = buildAuthConfig(phoneFirst, offsetDp);
    GeetestHelper.startOneLogin(this, GeetestCallbackHolder.wrapConfig(config, offsetDp), new GeeTestCallback(this));
  }


  private AuthRegisterXmlConfig buildAuthConfig(boolean phoneFirst, int statusBarOffsetDp) {
    return new AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.geetest_welcome_view, new AbstractPnsViewDelegate() {
              @Override
              public void onViewCreated(View rootView) {
                // The delegate can be given a null root; in that case the page is left
                // undecorated.
                if (rootView == null) {
                  return;
                }

                setupAnimations(rootView);
                View close = rootView.findViewById(R.id.gee_iv_close);
                close.setVisibility(AccountManager.getInstance().isCloseVisible() ? View.VISIBLE : View.GONE);
                close.setOnClickListener(v -> {
                  // Closing quits the one-login page before finishing this activity. The host is
                  // not finished here.
                  resetAndFinish();
                  LbTrackerManager.track("50008", 1);
                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                View geeTvHelp = rootView.findViewById(R.id.gee_tv_welcome_get_help);
                if (geeTvHelp != null) {
                  // The top padding becomes the status bar height, so the help text sits below the
                  // bar. The other paddings are kept.
                  geeTvHelp.setPadding(geeTvHelp.getPaddingLeft(),
                          DensityUtils.getStatusBarHeight(rootView.getContext()),
                          geeTvHelp.getPaddingRight(),
                          geeTvHelp.getPaddingBottom());
                  geeTvHelp.setOnClickListener(view -> {
                    AppRoutes.INSTANCE.buildWebPage(UrlBuilder.buildUrl(CommonConst.WebUrl.GET_HELP), LBJsApi.class).navigate();
                    LbTrackerManager.track("50008", 5);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                  });
                }

                // Replaces the first "Phone" with "PhoneOther" at the same index, keeping the
                // order. For example, ["WeChat","Phone"] becomes ["WeChat","PhoneOther"].
                int i = loginChannels.indexOf("Phone");
                if (i > -1) {
                  loginChannels.remove("Phone");
                  loginChannels.add(i, "PhoneOther");
                }
                TextView tvOtherChannel = rootView.findViewById(R.id.gee_tv_welcome_code_login);
                //没有可切换的登录方式时，不显示切换登录方式
                if (CollectionUtils2.size(loginChannels) < 1) {
                  tvOtherChannel.setVisibility(View.GONE);
                } else {
                  tvOtherChannel.setText(R.string.account_login_other_channel);
                }
                tvOtherChannel.setOnClickListener(v -> onOtherChannelClick(v));

                setupThirdLogin(rootView);
                // The cast requires the text's parent to be a RelativeLayout. The margin is
                // dp2px(offset + 500).
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvOtherChannel.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(statusBarOffsetDp + 500);
                tvOtherChannel.setLayoutParams(layoutParams);

                // The invite-code row is shown only in the invite-enabled layout.
                if (phoneFirst) {
                  setupInviteCode(rootView);
                }

                setupGetHelp(rootView);
              }
            }).build();
  }

  /**
   * Shows the invite row and wires its label as a toggle. The row starts expanded when
   * AccountStateHolder says so.
   */
  private void setupInviteCode(View rootView) {
    View llInviteRoot = rootView.findViewById(R.id.ll_invite_root);
    llInviteRoot.setVisibility(View.VISIBLE);
    TextView tvInviteCode = llInviteRoot.findViewById(R.id.tv_invite_code);
    InputView editInviteCode = llInviteRoot.findViewById(R.id.input_invite_code);
    tvInviteCode.setOnClickListener(v -> {
      onInviteCodeToggle(tvInviteCode, editInviteCode, v);
    });
    if (AccountStateHolder.isInviteCodeExpanded()) {
      setInviteVisible(tvInviteCode, editInviteCode, true);
    }
  }

  @SensorsDataInstrumented
  private void onInviteCodeToggle(TextView tvInviteCode, InputView editInviteCode, View v) {
    // Any state other than VISIBLE, including the INVISIBLE used for hiding, counts as collapsed,
    // so a tap expands it.
    setInviteVisible(tvInviteCode, editInviteCode, editInviteCode.getVisibility() != View.VISIBLE);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Showing the input copies its trimmed text into inviteCode and opens the keyboard. Hiding it
   * clears inviteCode, so a collapsed code is not sent. The arrow icon follows the state, and the
   * watcher keeps inviteCode equal to the trimmed text as the user types.
   */
  private void setInviteVisible(TextView tvInviteCode, InputView editInviteCode, boolean visible) {
    TextView editText = editInviteCode.getEditText();
    editInviteCode.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    if (visible) {
      inviteCode = editInviteCode.getText().trim();
      editInviteCode.showKeyboard();
    } else {
      inviteCode = "";
      KeyboardUtils.hideKeyboard(getHostActivity(), editInviteCode.getEditText());
    }

    tvInviteCode.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, visible ? R.mipmap.common_arrow_up_night
        : R.mipmap.common_arrow_down_night, 0);
    editText.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        inviteCode = s.toString().trim();
      }
    });
    editText.setTextColor(getColor(R.color.account_color_black));
  }

  /**
   * Channel taps from the group view go through the protocol check in onThirdLoginChannel before
   * any login starts.
   */
  private void setupThirdLogin(View rootView) {
    ThirdLoginGroupView ll = rootView.findViewById(R.id.ll_append_view);
    ImageView iv = rootView.findViewById(R.id.view_third_more);

    //设置登录渠道点击监听
    ll.setListener(this::onThirdLoginChannel);

    loadThirdLoginChannels(ll, iv);
  }

  private void onThirdLoginChannel(String channel) {
    // Without agreement, the protocol dialog decides. Agreeing ticks the host checkbox, records
    // agreement globally and then logs in. Cancelling only unticks the box.
    if (!protocolChecked) {
      PolicyUtils.showProtocolDialog(getHostActivity(), new PolicyUtils.ProtocolCallback() {
        @Override
        public void onCancel() {
          if (protocolCheckBox != null) {
            protocolCheckBox.setChecked(false);
          }
        }

        @Override
        public void onAgree() {
          if (protocolCheckBox != null) {
            protocolCheckBox.setChecked(true);
          }
          AccountStateHolder.protocolAgreed = true;
          loginWithChannelType(channel);
        }
      });
    } else {
      //已勾选协议，直接登录
      loginWithChannelType(channel);
    }
  }

  /**
   * This list starts empty and is the same instance that OtherChannelClickListener holds, so the
   * "more" dialog sees whatever onThirdLoginShown fills in later.
   */
  private void loadThirdLoginChannels(ThirdLoginGroupView ll, ImageView iv) {
    List<String> channels = new ArrayList<>();
    // The fetched network state is passed on as the offline flag for channel loading.
    NetStateManager.getInstance().fetchState(z -> bindThirdLoginView(ll, channels, iv, z));
  }

  private void bindThirdLoginView(ThirdLoginGroupView ll, List<String> channels, ImageView iv, boolean offline) {
    ll.setOnShowListener(i -> onThirdLoginShown(channels, offline, iv, ll, i));
    iv.setOnClickListener(new OtherChannelClickListener(channels, ll));
    ll.loadChannels(WelcomeActivity.this, offline, true);
  }

  @SensorsDataInstrumented
  private void onOtherChannelClick(View v) {
    // Opens the channel picker only while the host is alive. The chosen entry of loginChannels,
    // such as "PhoneOther", is passed to PhoneLoginActivity. A tap on a finishing host is only
    // tracked.
    Activity activity = getHostActivity();
    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
      AccountStateHolder.showLoginChannelDialog(activity, loginChannels, (adapter, view, position) -> PhoneLoginActivity.startWithChannel(WelcomeActivity.this, loginChannels.get(position), false));
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  private void setupGetHelp(View rootView) {
    // When ViewSecurityChecker calls back, bindChannelListener replaces the listener that
    // setupThirdLogin attached to the same group view.
    ViewSecurityChecker.check(rootView, Arrays.asList(rootView.findViewById(R.id.gee_tv_welcome_get_help), rootView.findViewById(R.id.gee_tv_welcome_get_help)), () -> bindChannelListener(rootView));
  }

  private void onThirdLoginShown(List<String> channels, boolean offline, ImageView iv, ThirdLoginGroupView ll, int validCount) {
    // Clearing before refilling keeps repeated show callbacks from duplicating entries. The "more"
    // icon hides when no extra channel exists, and the whole group's parent hides when validCount
    // is 0 or below.
    channels.clear();
    channels.addAll(ThirdLoginChannelHelper.INSTANCE.getMoreChannels(WelcomeActivity.this, offline));
    iv.setVisibility(CollectionUtils2.isEmpty(channels) ? View.GONE : View.VISIBLE);
    ((View) ll.getParent()).setVisibility(validCount <= 0 ? View.GONE : View.VISIBLE);
  }

  private void registerLifecycleCallbacks() {
    lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
        // Reacts only to the host's own resume, and only when a reload was requested. The flag is
        // cleared after closeAll so the next resume does nothing.
        if (hostActivity != null && hostActivity == activity) {//等待1键登陆关闭
          if (reloadOneLogin) {
            closeAll();
            reloadOneLogin = false;
          }
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {

      }
    };
    // Registered on the application so the host activity's resumes can be observed. It is
    // unregistered in onDestroy.
    AppContextHolder.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  private void bindChannelListener(View rootView) {
    ThirdLoginGroupView ll = rootView.findViewById(R.id.ll_append_view);
    ll.setListener(this::loginWithChannel);
  }

  /**
   * Shows the device notice on the host for every tap, without starting a login.
   */
  private void loginWithChannel(String type) {
    DeviceSecurityUtil.INSTANCE.showRootNotice(hostActivity);
  }

  private void registerAppLifecycle() {
    // The watcher is registered at most once while it is not yet registered, and only for a live
    // page that has a host.
    if (!AppLifecycleWatcher.isRegistered && !isFinishing() && hostActivity != null) {
      AppLifecycleWatcher.register(this, new WelcomeAppStatusCallback(this));
    }
  }

  private void resetAndFinish() {
    // The one-login page is quit before this activity finishes, so it is not left open.
    GeetestHelper.quitLoginPage();
    finish();
  }

  private void finishHost() {
    // Skips a host that is already finishing; this is a no-op before any host is known.
    if (hostActivity != null && !hostActivity.isFinishing()) {
      hostActivity.finish();
    }
  }

  private Activity getHostActivity() {
    // Never returns null, so dialogs and keyboard calls have a target even before the one-login
    // page shows.
    return hostActivity != null ? hostActivity : this;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFinishEvent(FinishActivityEvent event) {
    // Finishes the host and this activity without quitting the login page through GeetestHelper,
    // unlike ActivityClearEvent.
    if (event != null) {
      finishHost();
      finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFinishEvent(ActivityClearEvent event) {
    // Matches on getClass(), so a subclass reacts only when its own class is listed.
    if (event != null && event.activityClasses.contains(getClass())) {
      resetAndFinish();
      finishHost();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReloadOneLoginEvent(ReloadOneLoginEvent event) {
    if (event != null) {
      // Stored only; the reload happens on the next host resume.
      reloadOneLogin = event.reload;
    }
  }

  @SensorsDataInstrumented
  private void onLogoClick(View v) {
    // Only in debug builds: every fifth tap opens the developer page and resets the count to 0.
    // Taps in other builds are not counted.
    if (AppUtils.isDebugEnabled()) {
      clickCount++;
      if (clickCount >= 5) {
        clickCount = 0;
        AppRoutes.INSTANCE.buildDeveloperPage().navigate();
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  private void setupAnimations(View rootView) {
    LottieAnimationView logoBecome = rootView.findViewById(R.id.gee_iv_top);
    LottieAnimationView logoLoop = rootView.findViewById(R.id.gee_iv_top_loop);
    LottieAnimationView ribbons = rootView.findViewById(R.id.gee_iv_top_ribbons);
    ImageView ivStatic = rootView.findViewById(R.id.gee_iv_lp);
    // The custom static layout hides all three animations and shows the static image. The
    // animations below are still started while hidden.
    boolean useCustomLoginStatic = LocaleFormatter.getBoolean(this, R.bool.custom_layout_on_ui);
    if (useCustomLoginStatic) {
      logoBecome.setVisibility(View.GONE);
      ribbons.setVisibility(View.GONE);
      logoLoop.setVisibility(View.GONE);
      ivStatic.setVisibility(View.VISIBLE);
    }
    ivStatic.setImageDrawable(null);
    logoLoop.setOnClickListener(this::onLogoClick);
    logoBecome.setAnimation("login_uncle_become.json");
    logoBecome.playAnimation();
    ribbons.setAnimation("login_uncle_ribbons.json");
    ribbons.playAnimation();
    // The ribbons play once and then hide themselves.
    ribbons.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        ribbons.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    // When the intro ends, it hides and hands over to the looping logo, unless the static layout
    // is in use.
    logoBecome.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        logoBecome.setVisibility(View.GONE);
        if (!useCustomLoginStatic) {
          logoLoop.setVisibility(View.VISIBLE);
          logoLoop.playAnimation();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
  }

  /**
   * Runs the pending callback once and clears it, so a later release call does nothing.
   */
  private void releaseGeeTest() {
    GeetestCallbackHolder.PendingCallback holder = GeetestCallbackHolder.pendingCallback;
    if (holder == null) {
      return;
    }
    holder.invoke();
    GeetestCallbackHolder.pendingCallback = null;
  }

  private void scheduleGeeTestRelease() {
    // Skips the delay when nothing is pending. releaseGeeTest checks again after 200 ms because
    // onAuthPageShown may have released it already.
    if (GeetestCallbackHolder.pendingCallback == null) {
      return;
    }
    ThreadUtils.postDelayed(this::releaseGeeTest, 200);
  }

  private void loginWithChannelType(String channelType) {
    // The invite code is stored before dispatch. A channel string not listed below only tracks the
    // event and stores the code.
    LbTrackerManager.track("50008", 6);
    Activity activity = getHostActivity();
    AccountStateHolder.setInviteCode(inviteCode);
    switch (channelType) {
      case "WeChat":
        mPresenter.loginWithWeChat(activity);
        break;
      case "Alipay":
        mPresenter.loginWithAlipay(activity);
        break;
      case "Facebook":
        mPresenter.loginWithFacebook(activity);
        break;
      case "Twitter":
        mPresenter.loginWithTwitter(activity);
        break;
      case "Google":
        mPresenter.loginWithGoogle(activity);
        break;
    }
  }

  /**
   * Starts phone login with the stored userIndex, releases any pending callback after 200 ms, runs
   * the launch action and then finishes.
   */
  private void fallbackToPhoneLogin() {
    PhoneLoginActivity.start(getContext(), true, userIndex);
    scheduleGeeTestRelease();
    dispatchLaunchAction();
    finish();
  }

  private void dispatchLaunchAction() {
    // Needs both the launch flag and a presenter; setupComponent creates the presenter.
    if (fromLaunch && mPresenter != null) {
      mPresenter.handleLaunchExit();
    }
  }

  /**
   * Wraps the one-login token in a CaptchaBody. A guest binds the mobile number, and any other
   * user logs in with the token. Both requests send inviteCode and are tied to this activity's
   * lifecycle.
   */
  private void oneLoginSubmit(String token) {
    CaptchaBody body = new CaptchaBody();
    body.onelogin = new CaptchaBody.OneLoginBean(token);
    if (AccountManager.getInstance().isGuest()) {
      AccountApi.service.guestBindMobileInvite(body.toMap(), inviteCode)
          .bindLifecycle(this)
          .enqueue(new RequestCallback<Login>() {
            @Override
            public void onReqSuccess(Login login) {
              // For a registered mobile, the loading is hidden and the result handled. A tfa
              // requirement arms reloadOneLogin so the page restarts after verification. Otherwise
              // the mobile-bind flow runs and the login page closes.
              if (login.mobile_registered) {
                GeetestHelper.hideLoading();
                if (login.need_tfa) {
                  reloadOneLogin = true;
                }
                AccountStateHolder.handleLoginResult(WelcomeActivity.this, login);
              } else {
                AccountStateHolder.handleMobileBind(WelcomeActivity.this, login);
                resetAndFinish();
              }
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
              ToastUtils.show(errorMsg);
              GeetestHelper.hideLoading();
            }
          });
    } else {
      AccountApi.service.loginWithAuthorization(body.toMap(),
          AccountStateHolder.getLoginExtras(),
          AccountStateHolder.getLoginSource(),
          inviteCode)
          .bindLifecycle(this)
          .enqueue(new RequestCallback<Login>() {

            @Override
            public void onReqError(int errorCode, String errorMsg, String traceId) {
              // Every error code except 401044 shows a toast. All errors are tracked and passed to
              // handleLoginError on the host, and code 403 also resets the captcha.
              if (errorCode != 401044) {
                ToastUtils.show(errorMsg);
              }
              AccountStateHolder.trackLoginFailure(errorMsg, "一键登录");
              AccountStateHolder.handleLoginError(hostActivity, errorCode, errorMsg, traceId);
              GeetestHelper.hideLoading();
              if (errorCode == 403) {
                GeeCheckApi.resetCaptcha();
              }
            }

            @Override
            public void onReqSuccess(Login login) {
              AccountStateHolder.handleLoginSuccess(WelcomeActivity.this, login, "一键登录", new NavigationCallback() {
                @Override
                public void onFound(Postcard postcard) {
                }

                @Override
                public void onLost(Postcard postcard) {
                }

                // A login that needs tfa arms reloadOneLogin. Otherwise the page closes 200 ms
                // after navigation arrives.
                @Override
                public void onArrival(Postcard postcard) {
                  if (login.need_tfa) { // 需要验证
                    reloadOneLogin = true;
                  } else {
                    ThreadUtils.postDelayed(() -> resetAndFinish(), 200);
                  }
                }

                @Override
                public void onInterrupt(Postcard postcard) {
                }
              });
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
              // Only hides the loading here; the one-login page stays open for another try.
              GeetestHelper.hideLoading();
            }
          });
    }
  }

  private void locateProtocolCheckBox() {
    try {
      // getDeclaredField reads "mProtocolSelectCB" from the host's exact class, not its
      // superclasses. Any exception, including a null host, is printed and leaves protocolCheckBox
      // unchanged.
      Field protocolCheckboxField = hostActivity.getClass().getDeclaredField("mProtocolSelectCB");
      protocolCheckboxField.setAccessible(true);
      CheckBox checkBox = (CheckBox) protocolCheckboxField.get(hostActivity);
      protocolCheckBox = checkBox;
      // A previously recorded agreement is applied to the new page, so the user is not asked
      // again.
      if (checkBox != null && AccountStateHolder.protocolAgreed) {
        checkBox.setChecked(true);
        protocolChecked = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    // Undoes every registration from initParams and initViews, so no callback outlives this
    // activity.
    super.onDestroy();
    EventBusHelper.unregister(this);
    LanguageUtils.unregister(this);
    AppContextHolder.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    ActivityReleaseHelper.release(this);
  }

  @Override
  public void onLoginSuccess(Login login) {
    // Login results from the presenter's third-party flows arrive here.
    GeetestHelper.hideLoading();
    AccountStateHolder.handleLoginResult(this, login);
  }

  /**
   * A static class with an explicit activity reference. It routes each one-login page event to the
   * matching WelcomeActivity method.
   */
  private static class GeeTestCallback implements GeetestListener {
    private WelcomeActivity activity;

    GeeTestCallback(WelcomeActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onAuthPageShown(Activity authActivity) {
      // The host must be stored first, because locateProtocolCheckBox reads it by reflection and
      // the later dialogs use it.
      activity.hostActivity = authActivity;
      SystemUiUtils.setNavigationBarColor(authActivity, SkinCompatResources.getColor(authActivity, R.color.common_color_new_brand));
      activity.releaseGeeTest();
      activity.dispatchLaunchAction();
      activity.locateProtocolCheckBox();
      DeviceStateUtils.check(activity);
    }

    @Override
    public void onProtocolCheckChanged() {
      // Flips the stored value instead of reading the checkbox, so it stays correct only if every
      // change is reported exactly once. The result is mirrored globally.
      activity.protocolChecked = !activity.protocolChecked;
      AccountStateHolder.protocolAgreed = activity.protocolChecked;
    }

    @Override
    public void onUserCancel() {
      AccountStateHolder.trackLoginFailure("用户取消", "一键登录");
      // Finishes 200 ms after a user cancel. The host is not finished here.
      ThreadUtils.postDelayed(this::finishActivity, 200);
    }

    @Override
    public void onLoginClick() {
      // A device at risk stops the login tap here. The protocol dialog appears only when agreement
      // is missing and the checkbox was found. Tracking runs for every tap that passes the risk
      // check.
      if (DeviceSecurityUtil.INSTANCE.isDeviceAtRisk(activity.hostActivity)) {
        DeviceSecurityUtil.INSTANCE.showRootNotice(activity.hostActivity);
        return;
      }
      if (!activity.protocolChecked && activity.protocolCheckBox != null) {
        PolicyUtils.showProtocolDialog(activity.getHostActivity(), new ProtocolCheckCallback(this));
      }
      LbTrackerManager.track("50008", 3);
    }

    @Override
    public void onSuccess(String token) {
      activity.oneLoginSubmit(token);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
      // Every one-login failure, whatever its code, falls back to phone login.
      activity.fallbackToPhoneLogin();
    }

    private void finishActivity() {
      activity.finish();
    }
  }

  /**
   * Agreeing ticks the host checkbox and records agreement, but unlike onThirdLoginChannel it does
   * not start a login itself.
   */
  private static class ProtocolCheckCallback implements PolicyUtils.ProtocolCallback {
    private GeeTestCallback callback;

    ProtocolCheckCallback(GeeTestCallback callback) {
      this.callback = callback;
    }

    @Override
    public void onCancel() {
      if (callback.activity.protocolCheckBox != null) {
        callback.activity.protocolCheckBox.setChecked(false);
      }
    }

    @Override
    public void onAgree() {
      if (callback.activity.protocolCheckBox != null) {
        callback.activity.protocolCheckBox.setChecked(true);
      }
      AccountStateHolder.protocolAgreed = true;
    }
  }

  /**
   * Shows the "more" channels dialog with the list that onThirdLoginShown fills. A pick goes to
   * the group view's current listener, whichever was set last.
   */
  private class OtherChannelClickListener extends ViewClickListener {
    final List channels;

    final ThirdLoginGroupView groupView;

    OtherChannelClickListener(List list, ThirdLoginGroupView thirdLoginGroupView) {
      this.channels = list;
      this.groupView = thirdLoginGroupView;
    }

    @Override
    public void onViewClick(View v) {
      Activity activity = getHostActivity();
      ThirdLoginDialog dialog = new ThirdLoginDialog(activity != null ? activity : WelcomeActivity.this);
      dialog.setTitle(R.string.account_login_other_channel_title);
      dialog.setCloseVisible(false).setTouchOutsideCancel(true);
      dialog.setChannels(channels, groupView.getListener());
      dialog.show();
    }
  }

}
