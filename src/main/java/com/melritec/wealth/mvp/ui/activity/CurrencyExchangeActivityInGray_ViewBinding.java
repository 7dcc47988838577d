/*
 * Binds CurrencyExchangeActivityInGray's view fields to views in its layout and routes taps on
 * eleven of those views to the activity's handler methods. The constructor does every lookup and
 * attaches every listener in one pass. unbind later clears the activity's fields and detaches the
 * listeners. The binding's private fields keep each clickable view so unbind can remove its
 * listener without a second lookup. The binding supports one bind followed by one unbind; a second
 * unbind throws.
 */
package com.melritec.wealth.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.wealth.R;

import global.longbridge.libpierui.button.RoundButton;

public class CurrencyExchangeActivityInGray_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind, so a null here also marks the binding as
   * already cleared.
   */
  private CurrencyExchangeActivityInGray target;

  /**
   * This and the ten View fields below hold only the views that got a click listener; views bound
   * without a handler need no entry here.
   */
  private View convertButtonView;

  private View estimatedConvertibilityView;

  private View exchangeFromTextView;

  private View exchangeToTextView;

  private View showExchangeInfoView;

  private View exchangeFromImageView;

  private View exchangeToImageView;

  private View clearFromAmountView;

  private View clearToAmountView;

  private View currencyInProgressView;

  private View convertAllView;

  /**
   * Uses the window's decor view as the search root, so each id is looked up across the whole
   * activity window.
   */
  @UiThread
  public CurrencyExchangeActivityInGray_ViewBinding(CurrencyExchangeActivityInGray target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. A required lookup throws if the id is absent, and
   * the as-type variants also throw if the view has the wrong class, so a layout mismatch fails
   * here rather than later.
   */
  @UiThread
  public CurrencyExchangeActivityInGray_ViewBinding(final CurrencyExchangeActivityInGray target,
      View source) {
    this.target = target;

    View view;
    target.mCustomTitleBar = Utils.findRequiredViewAsType(source, R.id.custom_title_bar, "field 'mCustomTitleBar'", CustomTitleBar.class);
    // The description names both the field and the handler method, so a failed lookup reports
    // which binding needs the view.
    view = Utils.findRequiredView(source, R.id.tv_convert, "field 'mRbConvert' and method 'onConvertClick'");
    // castView checks that the view found above is a RoundButton before it is stored in the
    // activity field.
    target.mRbConvert = Utils.castView(view, R.id.tv_convert, "field 'mRbConvert'", RoundButton.class);
    convertButtonView = view;
    // The debouncing listener filters rapid repeat taps before onConvertClick runs, so a double
    // tap does not start two conversions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConvertClick();
      }
    });
    target.mTvEstimateFrom = Utils.findRequiredViewAsType(source, R.id.tv_from_estimate, "field 'mTvEstimateFrom'", TextView.class);
    target.mTvEstimateTo = Utils.findRequiredViewAsType(source, R.id.tv_to_estimate, "field 'mTvEstimateTo'", TextView.class);
    target.tvExchangeTips = Utils.findRequiredViewAsType(source, R.id.tv_exchange_tips, "field 'tvExchangeTips'", TextView.class);
    // Both this text view and the icon bound below at iv_show_exchange_info call
    // toggleShowExchangeInfo, so a tap on either one toggles the same info panel.
    view = Utils.findRequiredView(source, R.id.tv_estimated_convertibility_num, "field 'tvEstimatedConvertibilityNum' and method 'toggleShowExchangeInfo'");
    target.tvEstimatedConvertibilityNum = Utils.castView(view, R.id.tv_estimated_convertibility_num, "field 'tvEstimatedConvertibilityNum'", TextView.class);
    estimatedConvertibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleShowExchangeInfo();
      }
    });
    // Tapping the source currency text or the source currency icon (iv_exchange_from) both call
    // onSelectCurrencyFrom.
    view = Utils.findRequiredView(source, R.id.tv_exchange_from, "field 'tvExchangeFrom' and method 'onSelectCurrencyFrom'");
    target.tvExchangeFrom = Utils.castView(view, R.id.tv_exchange_from, "field 'tvExchangeFrom'", TextView.class);
    exchangeFromTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCurrencyFrom();
      }
    });
    // As with the source side, the target currency text and icon (iv_exchange_to) share
    // onSelectCurrencyTo.
    view = Utils.findRequiredView(source, R.id.tv_exchange_to, "field 'tvExchangeTo' and method 'onSelectCurrencyTo'");
    target.tvExchangeTo = Utils.castView(view, R.id.tv_exchange_to, "field 'tvExchangeTo'", TextView.class);
    exchangeToTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCurrencyTo();
      }
    });
    target.tvExchangeFromCoinName = Utils.findRequiredViewAsType(source, R.id.tv_exchange_from_coin_name, "field 'tvExchangeFromCoinName'", TextView.class);
    target.tvExchangeToCoinName = Utils.findRequiredViewAsType(source, R.id.tv_exchange_to_coin_name, "field 'tvExchangeToCoinName'", TextView.class);
    target.etExchangeFromAmount = Utils.findRequiredViewAsType(source, R.id.et_exchange_from_amount, "field 'etExchangeFromAmount'", EditText.class);
    target.etExchangeToAmount = Utils.findRequiredViewAsType(source, R.id.et_exchange_to_amount, "field 'etExchangeToAmount'", EditText.class);
    target.etEmpty2 = Utils.findRequiredViewAsType(source, R.id.et_empty_2, "field 'etEmpty2'", TextView.class);
    target.etEmpty1 = Utils.findRequiredViewAsType(source, R.id.et_empty_1, "field 'etEmpty1'", TextView.class);
    target.tvEstimatedConvertibilityCurrencyForeach = Utils.findRequiredViewAsType(source, R.id.tv_estimated_convertibility_currency_foreach, "field 'tvEstimatedConvertibilityCurrencyForeach'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_exchange_info, "field 'ivShowExchangeInfo' and method 'toggleShowExchangeInfo'");
    target.ivShowExchangeInfo = Utils.castView(view, R.id.iv_show_exchange_info, "field 'ivShowExchangeInfo'", ImageView.class);
    showExchangeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleShowExchangeInfo();
      }
    });
    // ivExchange gets no listener here, so any tap handling for it must be set up by the activity
    // itself.
    target.ivExchange = Utils.findRequiredViewAsType(source, R.id.iv_exchange, "field 'ivExchange'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_exchange_from, "field 'ivExchangeFrom' and method 'onSelectCurrencyFrom'");
    target.ivExchangeFrom = Utils.castView(view, R.id.iv_exchange_from, "field 'ivExchangeFrom'", ImageView.class);
    exchangeFromImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCurrencyFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_exchange_to, "field 'ivExchangeTo' and method 'onSelectCurrencyTo'");
    target.ivExchangeTo = Utils.castView(view, R.id.iv_exchange_to, "field 'ivExchangeTo'", ImageView.class);
    exchangeToImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCurrencyTo();
      }
    });
    // Bound as a plain View with no type check, so any view class with this id is accepted.
    target.bgExchangeInfo = Utils.findRequiredView(source, R.id.bg_exchange_info, "field 'bgExchangeInfo'");
    // Each amount field has its own clear icon, and each icon calls its own handler.
    view = Utils.findRequiredView(source, R.id.iv_clear_from_amount, "field 'ivClearFromAmount' and method 'clearFromAmount'");
    target.ivClearFromAmount = Utils.castView(view, R.id.iv_clear_from_amount, "field 'ivClearFromAmount'", ImageView.class);
    clearFromAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFromAmount();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_to_amount, "field 'ivClearToAmount' and method 'clearToAmount'");
    target.ivClearToAmount = Utils.castView(view, R.id.iv_clear_to_amount, "field 'ivClearToAmount'", ImageView.class);
    clearToAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearToAmount();
      }
    });
    target.tvEstimatedTime = Utils.findRequiredViewAsType(source, R.id.tv_estimated_time, "field 'tvEstimatedTime'", TextView.class);
    target.tvWarnTips = Utils.findRequiredViewAsType(source, R.id.tv_currency_convert_warn_tips, "field 'tvWarnTips'", TextView.class);
    // errorWarnLineView is bound as a plain View, so the layout may use any view class for this
    // line.
    target.errorWarnLineView = Utils.findRequiredView(source, R.id.line_exchange_from, "field 'errorWarnLineView'");
    target.mTvMinConvertTip = Utils.findRequiredViewAsType(source, R.id.tv_min_convert_from_tip, "field 'mTvMinConvertTip'", TextView.class);
    // The in-progress layout is stored as a plain View and made clickable through the listener
    // below, whatever its concrete class.
    view = Utils.findRequiredView(source, R.id.currency_in_progress, "field 'mCurrencyInProgressLayout' and method 'onCurrencyInProgressClick'");
    target.mCurrencyInProgressLayout = view;
    currencyInProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrencyInProgressClick();
      }
    });
    target.mCurrencyInProgressTxt = Utils.findRequiredViewAsType(source, R.id.tv_in_progress, "field 'mCurrencyInProgressTxt'", TextView.class);
    target.mMMFAmountLayout = Utils.findRequiredView(source, R.id.rl_mmf_amount, "field 'mMMFAmountLayout'");
    target.mMMFAmountTxt = Utils.findRequiredViewAsType(source, R.id.tv_mmf_amount, "field 'mMMFAmountTxt'", TextView.class);
    // The field name keeps its underscores, so the description string names it exactly as it is
    // declared in the activity.
    target.tv_tips_title = Utils.findRequiredView(source, R.id.tv_tips_title, "field 'tv_tips_title'");
    // tvAll is stored as a plain View, not a TextView, so only View methods are available on it
    // without a cast.
    view = Utils.findRequiredView(source, R.id.tv_exchange_from_all, "field 'tvAll' and method 'onConvertAllClick'");
    target.tvAll = view;
    convertAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConvertAllClick();
      }
    });
  }

  /**
   * CallSuper requires any subclass override to call this method so the clears below still happen.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is nulled, so the clears below can still reach
    // the activity.
    CurrencyExchangeActivityInGray target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops it from holding the view tree after unbinding;
    // those fields must not be used until the activity is bound again.
    target.mCustomTitleBar = null;
    target.mRbConvert = null;
    target.mTvEstimateFrom = null;
    target.mTvEstimateTo = null;
    target.tvExchangeTips = null;
    target.tvEstimatedConvertibilityNum = null;
    target.tvExchangeFrom = null;
    target.tvExchangeTo = null;
    target.tvExchangeFromCoinName = null;
    target.tvExchangeToCoinName = null;
    target.etExchangeFromAmount = null;
    target.etExchangeToAmount = null;
    target.etEmpty2 = null;
    target.etEmpty1 = null;
    target.tvEstimatedConvertibilityCurrencyForeach = null;
    target.ivShowExchangeInfo = null;
    target.ivExchange = null;
    target.ivExchangeFrom = null;
    target.ivExchangeTo = null;
    target.bgExchangeInfo = null;
    target.ivClearFromAmount = null;
    target.ivClearToAmount = null;
    target.tvEstimatedTime = null;
    target.tvWarnTips = null;
    target.errorWarnLineView = null;
    target.mTvMinConvertTip = null;
    target.mCurrencyInProgressLayout = null;
    target.mCurrencyInProgressTxt = null;
    target.mMMFAmountLayout = null;
    target.mMMFAmountTxt = null;
    target.tv_tips_title = null;
    target.tvAll = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // holding the activity. The binding's own references are dropped next, in the same order the
    // views were bound.
    convertButtonView.setOnClickListener(null);
    convertButtonView = null;
    estimatedConvertibilityView.setOnClickListener(null);
    estimatedConvertibilityView = null;
    exchangeFromTextView.setOnClickListener(null);
    exchangeFromTextView = null;
    exchangeToTextView.setOnClickListener(null);
    exchangeToTextView = null;
    showExchangeInfoView.setOnClickListener(null);
    showExchangeInfoView = null;
    exchangeFromImageView.setOnClickListener(null);
    exchangeFromImageView = null;
    exchangeToImageView.setOnClickListener(null);
    exchangeToImageView = null;
    clearFromAmountView.setOnClickListener(null);
    clearFromAmountView = null;
    clearToAmountView.setOnClickListener(null);
    clearToAmountView = null;
    currencyInProgressView.setOnClickListener(null);
    currencyInProgressView = null;
    convertAllView.setOnClickListener(null);
    convertAllView = null;
  }
}
