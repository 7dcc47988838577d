/*
 * Gives typed access to the eleven required child views of the market_dialog_order_check layout,
 * whose root must be a LinearLayout. Both inflate overloads create the layout as a detached view,
 * add it to a parent only when asked, and then pass it to bind. bind looks each child up by ID in
 * a fixed order, and the first missing one aborts with an exception naming that ID. A binding
 * therefore exists only when every listed view is present.
 */
package com.melritec.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melritec.mdtrade.widget.normal.OrderTipLinearLayout;
import com.melritec.mdtrade.widget.order.OptionLegTopInfoView;
import com.melritec.trade.R;

import global.longbridge.libpierui.button.RoundButton;

public final class MarketDialogOrderCheckBinding implements ViewBinding {
  /**
   * The inflated root itself. bind casts the view it is given to LinearLayout, so a root of
   * another type fails with ClassCastException, but only after all eleven lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbNoRepeat;

  @NonNull
  public final OptionLegTopInfoView dealOptionInfo;

  @NonNull
  public final LinearLayout llCheckNoTip;

  @NonNull
  public final ImageView marketOrderCheckClose;

  @NonNull
  public final RoundButton marketOrderCheckSure;

  @NonNull
  public final TextView marketTvStockName;

  @NonNull
  public final OrderTipLinearLayout otLl;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvMarketOrderCheckTitle;

  @NonNull
  public final TextView tvNoRepeat;

  @NonNull
  public final TextView tvUkCurrencyTip;

  private MarketDialogOrderCheckBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbNoRepeat,
      @NonNull OptionLegTopInfoView dealOptionInfo, @NonNull LinearLayout llCheckNoTip,
      @NonNull ImageView marketOrderCheckClose, @NonNull RoundButton marketOrderCheckSure,
      @NonNull TextView marketTvStockName, @NonNull OrderTipLinearLayout otLl,
      @NonNull RecyclerView rv, @NonNull TextView tvMarketOrderCheckTitle,
      @NonNull TextView tvNoRepeat, @NonNull TextView tvUkCurrencyTip) {
    this.rootView = rootView;
    this.cbNoRepeat = cbNoRepeat;
    this.dealOptionInfo = dealOptionInfo;
    this.llCheckNoTip = llCheckNoTip;
    this.marketOrderCheckClose = marketOrderCheckClose;
    this.marketOrderCheckSure = marketOrderCheckSure;
    this.marketTvStockName = marketTvStockName;
    this.otLl = otLl;
    this.rv = rv;
    this.tvMarketOrderCheckTitle = tvMarketOrderCheckTitle;
    this.tvNoRepeat = tvNoRepeat;
    this.tvUkCurrencyTip = tvUkCurrencyTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketDialogOrderCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketDialogOrderCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout attributes become matching LayoutParams. The false
    // argument keeps the inflater from attaching the root, so attachment is decided just below.
    View root = inflater.inflate(R.layout.market_dialog_order_check, parent, false);
    if (attachToParent) {
      // If attachToParent is true but parent is null, this line throws NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketDialogOrderCheckBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out of this labelled block. id then still holds the ID
    // that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.cb_no_repeat;
      CheckBox cbNoRepeat = ViewBindings.findChildViewById(rootView, id);
      if (cbNoRepeat == null) {
        break missingId;
      }

      id = R.id.deal_option_info;
      OptionLegTopInfoView dealOptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (dealOptionInfo == null) {
        break missingId;
      }

      id = R.id.ll_check_no_tip;
      LinearLayout llCheckNoTip = ViewBindings.findChildViewById(rootView, id);
      if (llCheckNoTip == null) {
        break missingId;
      }

      id = R.id.market_order_check_close;
      ImageView marketOrderCheckClose = ViewBindings.findChildViewById(rootView, id);
      if (marketOrderCheckClose == null) {
        break missingId;
      }

      id = R.id.market_order_check_sure;
      RoundButton marketOrderCheckSure = ViewBindings.findChildViewById(rootView, id);
      if (marketOrderCheckSure == null) {
        break missingId;
      }

      id = R.id.market_tv_stock_name;
      TextView marketTvStockName = ViewBindings.findChildViewById(rootView, id);
      if (marketTvStockName == null) {
        break missingId;
      }

      id = R.id.ot_ll;
      OrderTipLinearLayout otLl = ViewBindings.findChildViewById(rootView, id);
      if (otLl == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_market_order_check_title;
      TextView tvMarketOrderCheckTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketOrderCheckTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_repeat;
      TextView tvNoRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRepeat == null) {
        break missingId;
      }

      id = R.id.tv_uk_currency_tip;
      TextView tvUkCurrencyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUkCurrencyTip == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The lookup order above decides which ID
      // gets reported when several views are missing.
      return new MarketDialogOrderCheckBinding((LinearLayout) rootView, cbNoRepeat, dealOptionInfo,
          llCheckNoTip, marketOrderCheckClose, marketOrderCheckSure, marketTvStockName, otLl, rv,
          tvMarketOrderCheckTitle, tvNoRepeat, tvUkCurrencyTip);
    }
    // Converts the numeric ID into its resource name, for example package:id/rv, so the message
    // names the view. The exception is thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
