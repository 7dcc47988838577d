/*
 * Chooses which child screen fills the wealth tab's container: loading, an external-account page,
 * second verification, the wealth main screen, or account creation. It decides from the account,
 * trade and long-port services and re-runs the choice on resume, on trade-token arrival, on
 * account switches, on login and logout events, and on network reconnect while loading. Child
 * fragments are tagged per member and account name through accountTag, so the lookups and
 * showFragment agree on which instance is current. It also drives the title bar (add-more versus
 * search, the tenant icon), the security-agreement dialog and the demo-account guide.
 */
package com.melritec.wealth.mvp.ui.fragment;

import a5.LoginCompleteEvent;
import account.LogoutEvent;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melritec.android.libui.hometab.HomeTabTitleView;
import com.melritec.common.base.BaseVisibilityFragment;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.ExternalAccountItem;
import com.melritec.common.manager.NetStateManager;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.Router;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.uiLib.moduleview.ModuleViewFactory;
import com.melritec.common.utils.AmountFormatter;
import com.melritec.common.utils.CommonUtils;
import com.melritec.common.utils.ImageViewHelper;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.LogUtils;
import com.melritec.wealth.R;
import com.melritec.wealth.R2;
import com.melritec.wealth.mvp.widget.WealthTitleSelectAccountView;
import com.melritec.wealth.service.SecAgreement;
import com.melritec.wealth.service.SecAgreementDialog;
import com.melritec.wealth.service.SecAgreementManager;
import com.melritec.wealth.util.DemoAccountGuideHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import eventbus.EventBusHelper;

import listener.AccountChangeListener;
import listener.ViewClickListener;

import java.util.ArrayList;

import x3.WealthStatusEvent;

@Route(path = "/wealth/wealthTab")
public class WealthContainerFragment extends BaseVisibilityFragment implements TradeService.TokenListener {
  /**
   * Tag prefixes that showFragment switches on; accountTag appends member id and account display
   * name to each before any lookup or replace.
   */
  private static final String FRAGMENT_ACCOUNT = "account";
  private static final String FRAGMENT_EXTERNAL_ACCOUNT = "external_account";
  private static final String FRAGMENT_WEALTH = "wealthNew";
  private static final String FRAGMENT_VERIFY = "verify";
  private static final String FRAGMENT_LOADING = "loading";


  /**
   * The three services are resolved once in the constructor and used for the fragment's whole
   * life.
   */
  private final TradeService tradeService;
  private final AccountService mAccountService;
  private final LongPortService mLongPortService;
  /**
   * Registered in onCreate and removed in onDestroyView, or by itself once it has triggered a
   * refresh.
   */
  private NetStateManager.NetStateListener netStateChangedCallBack;

  public WealthContainerFragment() {
    this.tradeService = AppRoutes.INSTANCE.openTradeService().getService().get();
    this.mAccountService = AppRoutes.INSTANCE.openAccountService().getService().get();
    this.mLongPortService = AppRoutes.INSTANCE.openLongPortService().getService().get();

    // Acts only for state 0 with a connection, and only while the loading child is visible. It
    // removes itself before refreshing, so one reconnect gives one status request.
    this.netStateChangedCallBack = new NetStateManager.NetStateListener() {
      @Override
      public void onNetStateChanged(final boolean isConnect, final int state) {
        if (state != 0) {
          return;
        }
        if (!isConnect) {
          return;
        }
        if (isLoading()) {
          NetStateManager.getInstance().removeListener(this);
          refresh();
        }
      }
    };

    // Registered in initViews and removed in onDestroy. A capital switch also reruns the demo
    // guide and the agreement check and posts a status event; an external switch only re-picks the
    // child screen.
    this.capitalAccountListener = new AccountChangeListener() {
      @Override
      public void onCapitalAccountSwitch(CapitalAccountItem info) {
        refreshStatusIndeed(mAccountService.getFirstCapitalAccount());
        checkDemoAccountGuide();
        EventBusHelper.post(new WealthStatusEvent("", true));
        checkSecAgreement();
      }

      @Override
      public void onExternalAccountSwitch() {

        refreshStatusIndeed(mAccountService.getFirstCapitalAccount());
      }
    };
  }

  /**
   * Shows the guide only when the active first account is real and the list holds a demo account.
   * For example, with a real first account and the list [real, demo], the guide is shown once and
   * the loop stops. The list is copied before iterating.
   */
  private void checkDemoAccountGuide() {
    CapitalAccountItem firstAccount = mAccountService.getFirstCapitalAccount();
    if (firstAccount == null || firstAccount.isDemo() || selectAccountView == null) {
      return;
    }
    for (CapitalAccountItem item : new ArrayList<>(mAccountService.getCapitalAccountList())) {
      if (item.isDemo()) {
        DemoAccountGuideHelper.INSTANCE.showGuide(selectAccountView);
        return;
      }
    }
  }

  /**
   * Does nothing unless the tab is shown. An agreement for the current channel opens a dialog when
   * none is open. Otherwise, if the channel still needs one, it polls again after 1000 ms. Each
   * dismissal rechecks after 200 ms, so a further pending agreement, if any, is picked up.
   */
  private void checkSecAgreement() {
    String status = mAccountService.getAccountChannel();
    SecAgreementManager manager = SecAgreementManager.INSTANCE;
    boolean needCheckStatus = manager.needsAgreement(status);
    if (isFragmentShow) {
      SecAgreement data = manager.getAgreement(status);
      if (data != null && !manager.isDialogShowing()) {
        // Marked before show so a check that arrives while this dialog is opening does not open a
        // second one.
        manager.setDialogShown(true);
        SecAgreementDialog dialog = CommonDialog.createDialog(data.getTitle(), data.getContent(), false, SecAgreementDialog.class);
        dialog.setAgreement(data);
        dialog.setRightBtn(data.getRightBtnText(), new ViewClickListener() {
          @Override
          public void onViewClick(View view) {
            // Errors from marking or routing are swallowed; a required agreement keeps its dialog
            // open after the button is pressed.
            try {
              data.setAgreed(true);
              Router.openUrl(data.getRouteUrl());
            } catch (Throwable ignored) {
            }
            if (!data.isRequired()) dialog.dismissAllowingStateLoss();
          }
        });
        if (!data.isRequired()) {
          dialog.setOnCloseClick(v -> {
            manager.setDialogShown(false);
            data.setAgreed(true);
            dialog.dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          });
        }
        // Every dismissal path clears the shared flag and marks the agreement as accepted.
        dialog.setDismissListener(() -> {
          manager.setDialogShown(false);
          data.setAgreed(true);
          ThreadUtils.postDelayed(this::checkSecAgreement, 200);
        });
        dialog.show(getContext());
      } else if (needCheckStatus) {
        ThreadUtils.postDelayed(this::checkSecAgreement, 1000);
      }
    }
  }

  /**
   * Returns null when not attached, when no child has the current account's tag, or when the
   * tagged child is of another class.
   */
  private CreateAccountFragment2 getAccountFragment() {
    Fragment fragment = getFragmentByTag(accountTag(FRAGMENT_ACCOUNT));
    if (fragment instanceof CreateAccountFragment2) {
      return (CreateAccountFragment2) fragment;
    }
    return null;
  }

  private ExternalAccountFragment getExternalAccountFragment() {
    Fragment fragment = getFragmentByTag(accountTag(FRAGMENT_EXTERNAL_ACCOUNT));
    if (fragment instanceof ExternalAccountFragment) {
      return (ExternalAccountFragment) fragment;
    }
    return null;
  }

  @Nullable
  private Fragment getFragmentByTag(String tagWealth) {
    if (!isAdded()) {
      return null;
    }
    return getChildFragmentManager().findFragmentByTag(tagWealth);
  }

  private SecondVerifyFragment getSecondVerifyFragment() {
    Fragment fragment = getFragmentByTag(accountTag(FRAGMENT_VERIFY));
    if (fragment instanceof SecondVerifyFragment) {
      return (SecondVerifyFragment) fragment;
    }
    return null;
  }

  /**
   * True only while the loading child for the current account tag exists and is visible; the
   * network listener uses it to decide whether to refresh.
   */
  private boolean isLoading() {
    Fragment fragment = getFragmentByTag(accountTag(FRAGMENT_LOADING));
    return fragment != null
        && fragment.isVisible();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    NetStateManager.getInstance().removeListener(netStateChangedCallBack);
    selectAccountView.unregisterListeners();
    tabTitleView.release();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    tradeService.observeTradeToken(this);
    mAccountService.removeAccountListener(this.capitalAccountListener);
  }

  @Override
  protected View initContentView(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // The inflater is cloned because setFactory2 throws if a factory is already set; the clone
    // keeps ModuleViewFactory off the shared inflater.
    inflater = inflater.cloneInContext(getContext());
    inflater.setFactory2(new ModuleViewFactory());

    return super.initContentView(inflater, parent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.wealth_fragment_container;
  }

  @Override
  protected void initParams(@Nullable Bundle savedInstanceState) {

  }

  @Override
  protected void initViews() {
    // The selector is wired and the token is requested before the first doRefreshStatus picks the
    // initial screen. The event observers below then keep that screen current.
    selectAccountView.setFragmentManager(getChildFragmentManager());
    selectAccountView.setContainerAliveCallBack(this::isVisibleToUser);

    tradeService.requestTradeToken(this);
    mAccountService.addAccountListener(this.capitalAccountListener);

    doRefreshStatus();

    // A status-change event refreshes only the title bar. Logout re-picks with no account. Login
    // re-picks with the first account and starts long-port status observing only when the event
    // was not already handled.
    CommonUtils.observeEvent(this, "wealth_status_change", Boolean.class, aBoolean -> showAddMoreAccount());
    CommonUtils.observeEvent(this, "logout_account_event", LogoutEvent.class, logoutEvent -> showAccountStatus(null));
    CommonUtils.observeEvent(this, "login_complete_event", LoginCompleteEvent.class, loginCompleteEvent -> {
      showAccountStatus(mAccountService.getFirstCapitalAccount());
      if (!loginCompleteEvent.handled) {
        mLongPortService.observeStatus(getContext(), getViewLifecycleOwner(), false);
      }
    });
    tabTitleView.bindLifecycleOwner(getViewLifecycleOwner());
  }

  @BindView(R2.id.select_account_view)
  WealthTitleSelectAccountView selectAccountView;
  @BindView(R2.id.htt_top)
  HomeTabTitleView tabTitleView;

  private AccountChangeListener capitalAccountListener;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    NetStateManager.getInstance().addListener(this.netStateChangedCallBack);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onPause() {
    super.onPause();

    mAccountService.setOnlineStatus(false);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Online status is set true on resume and false on pause.
    mAccountService.setOnlineStatus(true);

    LogUtils.logEvent("wealth_log", "WealthContainerFragment->onFragmentResume");
    // Each resume asks the server for fresh status rather than reusing the cached account.
    refresh();
    showExtIcon();
    // The balance formatting algorithm follows the feature flag, re-read on every resume.
    AmountFormatter.BALANCE_TEXT_FORMATTER.setAlgorithm(AppConfigManager.getInstance().isFeatureEnabled("fmt_algorithm_new"));
  }

  @Override
  public void onTradeTokenAvailable(boolean error) {
    doRefreshStatus();
  }

  /**
   * Asks the server only when the web side is ready and the account is not yet settled; otherwise
   * it decides at once from the cached first account.
   */
  private void doRefreshStatus() {
    if (mLongPortService.isWebReady() && !mAccountService.isAccountSettled2()) {
      refresh();
    } else {
      refreshStatusIndeed(mAccountService.getFirstCapitalAccount());
    }
  }

  private void refresh() {
    // The callback can arrive after the view is gone: nothing is shown then (refreshStatusIndeed guards with isAdded).
    mAccountService.requestAccountStatus(new AccountService.StatusCallback() {
      @Override
      public void onStatusGet(CapitalAccountItem accountItem) {
        if (!isAdded()) {
          return;
        }
        // The selector re-checks its own status before the child screen is chosen from the
        // returned account.
        selectAccountView.checkStatus();
        refreshStatusIndeed(accountItem);
      }

      @Override
      public void onFailed() {
        // The service answered with no capital account: the create-account screen, not loading.
        if (mLongPortService.isServiceReady() && CollectionUtils2.isEmpty(mAccountService.getCapitalAccountList())) {
          refreshStatusIndeed(null, true);
        }
      }
    });
  }

  private void refreshStatusIndeed(CapitalAccountItem firstCapitalAccount) {
    refreshStatusIndeed(firstCapitalAccount, false);
  }

  /**
   * Checks run in priority order: loading, external account, the account view (verify or wealth),
   * then account creation. For example, with no account, answeredNone false and no trade consent,
   * the result is loading. With an account, no external link, account enabled, a trade account and
   * trade locked, the result is verify.
   */
  private void refreshStatusIndeed(CapitalAccountItem firstCapitalAccount, boolean answeredNone) {
    if (!isAdded()) {
      return;
    }
    ExternalAccountItem defaultExternalAccount = mAccountService.getDefaultExternalAccount();
    // A missing account means still loading only when the server has not answered "none" and there
    // is no trade consent; otherwise it falls through to account creation.
    boolean noCapitalAccount = firstCapitalAccount == null && !answeredNone && !mLongPortService.hasTradeConsent();
    // An external account counts only when its org carries a non-empty link.
    boolean hasExternalAccount = defaultExternalAccount != null
        && defaultExternalAccount.org != null
        && !TextUtils.isEmpty(defaultExternalAccount.org.getLink());
    boolean accountView = !noCapitalAccount && !answeredNone && !hasExternalAccount && mAccountService.isAccountEnabled();
    boolean fragmentVerify = accountView && mAccountService.hasTradeAccount() && !tradeService.isTradeUnlocked();
    // With trade consent, verification is never shown, even when trade is locked.
    if (mLongPortService.hasTradeConsent()) {
      fragmentVerify = false;
    }
    // The title bar is updated first; the loading branch then hides add-more again inside
    // showFragment.
    showAddMoreAccount();
    if (noCapitalAccount) {
      showFragment(FRAGMENT_LOADING);
    } else if (hasExternalAccount) {
      showFragment(FRAGMENT_EXTERNAL_ACCOUNT);
      // findFragmentByTag does not yet see a fragment whose transaction was just committed, so on
      // first creation this is null and only an existing instance reloads its URL.
      ExternalAccountFragment fragment = getExternalAccountFragment();
      if (fragment != null) {
        fragment.reGetUrlReload();
      }
    } else if (accountView) {
      if (fragmentVerify) {
        showFragment(FRAGMENT_VERIFY);
      } else {
        showFragment(FRAGMENT_WEALTH);
        checkSecAgreement();
      }
      checkDemoAccountGuide();
    } else {
      CreateAccountFragment2 accountFragment2 = getAccountFragment();
      if (accountFragment2 != null) {
        // An existing create-account child is reset before it is shown again.
        accountFragment2.showAccountStatus(false, false);
      }
      showFragment(FRAGMENT_ACCOUNT);
      checkDemoAccountGuide();
    }
    // True exactly when the wealth main screen was chosen: accountView holds and verification does
    // not.
    this.selectAccountView.setShowWealth(!(!accountView || fragmentVerify));
  }

  private void showAccountStatus(CapitalAccountItem firstCapitalAccount) {
    refreshStatusIndeed(firstCapitalAccount);
  }

  /**
   * Add-more and search are mutually exclusive in the title bar. Add-more needs isOpenBrokerAllowed (trade consent and broker openings left) plus at
   * least one capital or external account.
   */
  private void showAddMoreAccount() {
    // Example: broker opening allowed, no capital accounts and one external account gives add-more
    // visible and search gone; with both lists empty, search shows.
    boolean showAddMore = mAccountService.isOpenBrokerAllowed() && (!CollectionUtils2.isEmpty(mAccountService.getCapitalAccountList())
        || !CollectionUtils2.isEmpty(mAccountService.getExternalAccounts()));
    tabTitleView.setAddMoreVisibility(showAddMore ? View.VISIBLE : View.GONE, view -> {
      AppRoutes.INSTANCE.openWebViewWithApi(CommonConst.LinkUrlBuilder.OPEN_ACCOUNT_URL, LBJsApi.class).open();
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });
    tabTitleView.setSearchVisible(showAddMore ? View.GONE : View.VISIBLE);
  }

  /**
   * Hides the icon when the tenant gives neither an icon nor a link. The night-mode key selects
   * the dark icon. The image is loaded at 60x60, and a click opens the link only when one is
   * configured; it is tracked either way.
   */
  private void showExtIcon() {
    ImageView extImage = tabTitleView.getExtImage();
    if (extImage == null || getContext() == null) {
      return;
    }
    String icon;
    String exLink = TenantConfigManager.getInstance().getUrlValue("app_portfolio_icon_link");
    if (mAccountService.isNightMode()) {
      icon = TenantConfigManager.getInstance().getStringValue("app_portfolio_icon_black");
    } else {
      icon = TenantConfigManager.getInstance().getStringValue("app_portfolio_icon");
    }
    if (TextUtils.isEmpty(icon) && TextUtils.isEmpty(exLink)) {
      extImage.setVisibility(View.GONE);
      return;
    } else {
      extImage.setVisibility(View.VISIBLE);
    }
    Glide.with(getContext())
        .asBitmap()
        .override(60, 60)
        .load(icon)
        .into(new CustomTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            extImage.setImageBitmap(resource);
            ImageViewHelper.INSTANCE.applyStyle(extImage);
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
          }
        });
    extImage.setOnClickListener(v -> {
      if (TextUtils.isEmpty(exLink)) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      Router.openUrl(exLink);
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
  }

  // Tag is per account so switching accounts creates a fresh fragment
  private String accountTag(String tagWealth) {
    // For example, prefix "wealthNew", member id 42 and display name "A" give "wealthNew_42_A".
    return tagWealth + "_" + mAccountService.getMemberId() + "_" + mAccountService.getAccountDisplayName();
  }

  /**
   * Reuses the child with the current tag and creates one only when it is missing. replace removes
   * whatever the container held before, so each switch drops the previous screen's instance. An
   * unknown prefix returns without committing. commitAllowingStateLoss lets a switch that happens
   * after state is saved go through without throwing.
   */
  private void showFragment(String tagWealth) {
    if (!isAdded()) {
      return;
    }
    String tag = accountTag(tagWealth);
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    Fragment fragment = getFragmentByTag(tag);
    switch (tagWealth) {
      case FRAGMENT_VERIFY:
        if (fragment == null) {
          fragment = SecondVerifyFragment.createFragment();
          transaction.replace(R.id.fragment_container, fragment, tag);
        }
        break;
      case FRAGMENT_WEALTH:
        if (fragment == null) {
          fragment = WealthMainFragment2.Companion.createFragment();
          transaction.replace(R.id.fragment_container, fragment, tag);
        }
        break;
      case FRAGMENT_ACCOUNT:
        if (null == fragment) {
          // The account slot prefers the trade fragment supplied by the long-port service and
          // falls back to the create-account screen.
          fragment = mLongPortService.getTradeFragment();
          if (fragment == null) {
            fragment = CreateAccountFragment2.createFragment(true);
          }
          transaction.replace(R.id.fragment_container, fragment, tag);
        }
        break;
      case FRAGMENT_EXTERNAL_ACCOUNT:
        if (null == fragment) {
          fragment = ExternalAccountFragment.createFragment();
          transaction.replace(R.id.fragment_container, fragment, tag);
        }
        break;
      case FRAGMENT_LOADING:
        if (fragment == null) {
          fragment = LoadingFragment.createFragment();
          transaction.replace(R.id.fragment_container, fragment, tag);
        }
        // While loading, add-more stays hidden, overriding what showAddMoreAccount set just
        // before.
        tabTitleView.setAddMoreVisibility(View.GONE, null);
        break;
      default:
        return;
    }
    transaction.show(fragment);
    transaction.commitAllowingStateLoss();
  }
}
