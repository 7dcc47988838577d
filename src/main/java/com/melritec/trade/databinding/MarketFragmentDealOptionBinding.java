/*
 * Gives typed access to the views of the market_fragment_deal_option layout, whose root must be a
 * LinearLayout. The inflate overloads create the layout detached, add it to a parent only on
 * request, and pass it to bind. bind finds twenty-three children by ID in a fixed order and reuses
 * the root itself as a twenty-fourth field, rootContainer. The first child that is not found stops
 * the lookup, and an exception names its ID. The constructor only stores what bind found, so every
 * field is non-null once a binding exists.
 */
package com.melritec.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melritec.android.libui.drawer.teriary.TertiaryDrawerLayout;
import com.melritec.mdtrade.widget.normal.DealDirectionNewSwitchView;
import com.melritec.mdtrade.widget.normal.DealNoticeFrameView;
import com.melritec.mdtrade.widget.normal.DealOrderBookWrapView;
import com.melritec.mdtrade.widget.normal.DealOptionProfitLossView;
import com.melritec.mdtrade.widget.normal.DealQuickPriceInputView;
import com.melritec.mdtrade.widget.normal.DealQuantityInputView2;
import com.melritec.mdtrade.widget.normal.DealTopTitleView;
import com.melritec.mdtrade.widget.normal.DealOptionInfoView;
import com.melritec.mdtrade.widget.normal.TradeOptionProfitLostLineView;
import com.melritec.mdtrade.widget.quick.DealOptionBeforeAfterView;
import com.melritec.mdtrade.widget.quick.DealQuickPlaceOrderView;
import com.melritec.mdtrade.widget.quick.DealQuickQuantityEnableView;
import com.melritec.mdtrade.widget.quick.DealQuickTotalAmountView;
import com.melritec.mdtrade.widget.quick.DealQuickTypeSwitchView;
import com.melritec.trade.R;

public final class MarketFragmentDealOptionBinding implements ViewBinding {
  /**
   * Same object as rootContainer; both come from the single view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clDealLayout;

  @NonNull
  public final DealNoticeFrameView dealMirrorNoticeView;

  @NonNull
  public final DealTopTitleView dealMirrorTitleView;

  /**
   * Looked up by ID like the other fields. bind only checks that some descendant of the root
   * carries the ID, not where in the tree that view sits.
   */
  @NonNull
  public final TertiaryDrawerLayout drawLayout;

  /**
   * Its lookup ID is fl_option_container_mirror_trade_stock, not a name matching this field.
   * Layout edits must keep that ID, or bind fails.
   */
  @NonNull
  public final FragmentContainerView flOptionContainer;

  @NonNull
  public final LinearLayout layoutOpPriceQty;

  @NonNull
  public final RelativeLayout layoutOptionDeal;

  @NonNull
  public final LinearLayout layoutOptionDrawer;

  @NonNull
  public final LinearLayout llBottomOpt;

  /**
   * Not looked up by ID. bind assigns the root view to it, so it is the same object as rootView
   * and as the result of getRoot.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final ImageView rlHandleTop;

  @NonNull
  public final RelativeLayout rlQuickType;

  @NonNull
  public final DealQuickTotalAmountView viewOptionAmount;

  @NonNull
  public final DealOptionBeforeAfterView viewOptionBeforeAfter;

  @NonNull
  public final DealOrderBookWrapView viewOptionBook;

  @NonNull
  public final TradeOptionProfitLostLineView viewOptionChartView;

  @NonNull
  public final DealDirectionNewSwitchView viewOptionDirection;

  @NonNull
  public final DealQuickQuantityEnableView viewOptionEnable;

  @NonNull
  public final DealOptionInfoView viewOptionInfo;

  @NonNull
  public final DealQuickPlaceOrderView viewOptionPlaceOrder;

  @NonNull
  public final DealQuickPriceInputView viewOptionPrice;

  @NonNull
  public final DealOptionProfitLossView viewOptionProfitLoss;

  @NonNull
  public final DealQuantityInputView2 viewOptionQty;

  @NonNull
  public final DealQuickTypeSwitchView viewQuickType;

  /**
   * Stores the views exactly as bind found them. The constructor is private, so bind is the only
   * way to get an instance.
   */
  private MarketFragmentDealOptionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clDealLayout, @NonNull DealNoticeFrameView dealMirrorNoticeView,
      @NonNull DealTopTitleView dealMirrorTitleView, @NonNull TertiaryDrawerLayout drawLayout,
      @NonNull FragmentContainerView flOptionContainer, @NonNull LinearLayout layoutOpPriceQty,
      @NonNull RelativeLayout layoutOptionDeal, @NonNull LinearLayout layoutOptionDrawer,
      @NonNull LinearLayout llBottomOpt, @NonNull LinearLayout rootContainer,
      @NonNull ImageView rlHandleTop, @NonNull RelativeLayout rlQuickType,
      @NonNull DealQuickTotalAmountView viewOptionAmount,
      @NonNull DealOptionBeforeAfterView viewOptionBeforeAfter,
      @NonNull DealOrderBookWrapView viewOptionBook,
      @NonNull TradeOptionProfitLostLineView viewOptionChartView,
      @NonNull DealDirectionNewSwitchView viewOptionDirection,
      @NonNull DealQuickQuantityEnableView viewOptionEnable,
      @NonNull DealOptionInfoView viewOptionInfo,
      @NonNull DealQuickPlaceOrderView viewOptionPlaceOrder,
      @NonNull DealQuickPriceInputView viewOptionPrice,
      @NonNull DealOptionProfitLossView viewOptionProfitLoss,
      @NonNull DealQuantityInputView2 viewOptionQty,
      @NonNull DealQuickTypeSwitchView viewQuickType) {
    this.rootView = rootView;
    this.clDealLayout = clDealLayout;
    this.dealMirrorNoticeView = dealMirrorNoticeView;
    this.dealMirrorTitleView = dealMirrorTitleView;
    this.drawLayout = drawLayout;
    this.flOptionContainer = flOptionContainer;
    this.layoutOpPriceQty = layoutOpPriceQty;
    this.layoutOptionDeal = layoutOptionDeal;
    this.layoutOptionDrawer = layoutOptionDrawer;
    this.llBottomOpt = llBottomOpt;
    this.rootContainer = rootContainer;
    this.rlHandleTop = rlHandleTop;
    this.rlQuickType = rlQuickType;
    this.viewOptionAmount = viewOptionAmount;
    this.viewOptionBeforeAfter = viewOptionBeforeAfter;
    this.viewOptionBook = viewOptionBook;
    this.viewOptionChartView = viewOptionChartView;
    this.viewOptionDirection = viewOptionDirection;
    this.viewOptionEnable = viewOptionEnable;
    this.viewOptionInfo = viewOptionInfo;
    this.viewOptionPlaceOrder = viewOptionPlaceOrder;
    this.viewOptionPrice = viewOptionPrice;
    this.viewOptionProfitLoss = viewOptionProfitLoss;
    this.viewOptionQty = viewOptionQty;
    this.viewQuickType = viewQuickType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketFragmentDealOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes have no container to be resolved
    // against, and the result is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketFragmentDealOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies LayoutParams for the root. The false argument stops the
    // inflater from attaching the root, leaving that choice to attachToParent below.
    View root = inflater.inflate(R.layout.market_fragment_deal_option, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null, before any view
      // is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, as long as it is a LinearLayout whose descendants
   * carry every ID listed below.
   */
  @NonNull
  public static MarketFragmentDealOptionBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break the message below can name the
    // missing view.
    int id;
    // Every failed lookup breaks out of this block to the throw. Control cannot fall off the end
    // of the block, because the block ends in a return.
    missingId: {
      id = R.id.cl_deal_layout;
      ConstraintLayout clDealLayout = ViewBindings.findChildViewById(rootView, id);
      if (clDealLayout == null) {
        break missingId;
      }

      id = R.id.deal_mirror_notice_view;
      DealNoticeFrameView dealMirrorNoticeView = ViewBindings.findChildViewById(rootView, id);
      if (dealMirrorNoticeView == null) {
        break missingId;
      }

      id = R.id.deal_mirror_title_view;
      DealTopTitleView dealMirrorTitleView = ViewBindings.findChildViewById(rootView, id);
      if (dealMirrorTitleView == null) {
        break missingId;
      }

      id = R.id.draw_layout;
      TertiaryDrawerLayout drawLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawLayout == null) {
        break missingId;
      }

      // Lookups stop at the first failure. For example, if this view and several later ones were
      // all absent, the error would name only fl_option_container_mirror_trade_stock.
      id = R.id.fl_option_container_mirror_trade_stock;
      FragmentContainerView flOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (flOptionContainer == null) {
        break missingId;
      }

      id = R.id.layout_op_price_qty;
      LinearLayout layoutOpPriceQty = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpPriceQty == null) {
        break missingId;
      }

      id = R.id.layout_option_deal;
      RelativeLayout layoutOptionDeal = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionDeal == null) {
        break missingId;
      }

      id = R.id.layout_option_drawer;
      LinearLayout layoutOptionDrawer = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionDrawer == null) {
        break missingId;
      }

      id = R.id.ll_bottom_opt;
      LinearLayout llBottomOpt = ViewBindings.findChildViewById(rootView, id);
      if (llBottomOpt == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups. A root that is not a LinearLayout
      // therefore fails with ClassCastException once the first nine lookups pass, whatever later
      // IDs are missing.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.rl_handle_top;
      ImageView rlHandleTop = ViewBindings.findChildViewById(rootView, id);
      if (rlHandleTop == null) {
        break missingId;
      }

      id = R.id.rl_quick_type;
      RelativeLayout rlQuickType = ViewBindings.findChildViewById(rootView, id);
      if (rlQuickType == null) {
        break missingId;
      }

      id = R.id.view_option_amount;
      DealQuickTotalAmountView viewOptionAmount = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionAmount == null) {
        break missingId;
      }

      id = R.id.view_option_before_after;
      DealOptionBeforeAfterView viewOptionBeforeAfter = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionBeforeAfter == null) {
        break missingId;
      }

      id = R.id.view_option_book;
      DealOrderBookWrapView viewOptionBook = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionBook == null) {
        break missingId;
      }

      id = R.id.view_option_chart_view;
      TradeOptionProfitLostLineView viewOptionChartView = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionChartView == null) {
        break missingId;
      }

      id = R.id.view_option_direction;
      DealDirectionNewSwitchView viewOptionDirection = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionDirection == null) {
        break missingId;
      }

      id = R.id.view_option_enable;
      DealQuickQuantityEnableView viewOptionEnable = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionEnable == null) {
        break missingId;
      }

      id = R.id.view_option_info;
      DealOptionInfoView viewOptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionInfo == null) {
        break missingId;
      }

      id = R.id.view_option_place_order;
      DealQuickPlaceOrderView viewOptionPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionPlaceOrder == null) {
        break missingId;
      }

      id = R.id.view_option_price;
      DealQuickPriceInputView viewOptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionPrice == null) {
        break missingId;
      }

      id = R.id.view_option_profit_loss;
      DealOptionProfitLossView viewOptionProfitLoss = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionProfitLoss == null) {
        break missingId;
      }

      id = R.id.view_option_qty;
      DealQuantityInputView2 viewOptionQty = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionQty == null) {
        break missingId;
      }

      id = R.id.view_quick_type;
      DealQuickTypeSwitchView viewQuickType = ViewBindings.findChildViewById(rootView, id);
      if (viewQuickType == null) {
        break missingId;
      }

      // The root is cast again here. It is the same object already held in rootContainer, so both
      // constructor arguments refer to one view.
      return new MarketFragmentDealOptionBinding((LinearLayout) rootView, clDealLayout,
          dealMirrorNoticeView, dealMirrorTitleView, drawLayout, flOptionContainer, layoutOpPriceQty,
          layoutOptionDeal, layoutOptionDrawer, llBottomOpt, rootContainer, rlHandleTop, rlQuickType,
          viewOptionAmount, viewOptionBeforeAfter, viewOptionBook, viewOptionChartView,
          viewOptionDirection, viewOptionEnable, viewOptionInfo, viewOptionPlaceOrder,
          viewOptionPrice, viewOptionProfitLoss, viewOptionQty, viewQuickType);
    }
    // Runs only after a break. getResourceName turns the stored integer into a package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view with NullPointerException instead of returning a binding, so no
    // binding is ever built with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
