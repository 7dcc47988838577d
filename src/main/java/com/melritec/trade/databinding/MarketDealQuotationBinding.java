/*
 * Gives typed access to the views of the market_deal_quotation layout after its children have been
 * inflated straight into a parent the caller supplies. inflate adds the layout into that parent
 * and hands the parent to bind, so the parent itself becomes the root that getRoot returns. bind
 * looks up seven required views by ID in a fixed order. It builds the binding only when all seven
 * are found, and otherwise stops at the first missing one and throws an exception naming that ID.
 */
package com.melritec.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melritec.android.mdmarket.export.view.StockFlagView;
import com.melritec.mdtrade.widget.normal.QuotationDefaultItemView;
import com.melritec.trade.R;

public final class MarketDealQuotationBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. When the binding comes from inflate, this is the caller's
   * parent, not a view created by this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final QuotationDefaultItemView itemOvernight;

  @NonNull
  public final QuotationDefaultItemView itemPrice;

  @NonNull
  public final QuotationDefaultItemView itemUsBeforeAfter;

  @NonNull
  public final StockFlagView stockFlagView;

  @NonNull
  public final View viewDividerDepth;

  /**
   * Bound while it is still a ViewStub. Once the stub is inflated it removes itself from the
   * hierarchy, so this field keeps pointing at the detached stub and not at the inflated content.
   */
  @NonNull
  public final ViewStub upsAndDownsStub;

  private MarketDealQuotationBinding(@NonNull View rootView, @NonNull Barrier barrierBottom,
      @NonNull QuotationDefaultItemView itemOvernight, @NonNull QuotationDefaultItemView itemPrice,
      @NonNull QuotationDefaultItemView itemUsBeforeAfter, @NonNull StockFlagView stockFlagView,
      @NonNull View viewDividerDepth, @NonNull ViewStub upsAndDownsStub) {
    this.rootView = rootView;
    this.barrierBottom = barrierBottom;
    this.itemOvernight = itemOvernight;
    this.itemPrice = itemPrice;
    this.itemUsBeforeAfter = itemUsBeforeAfter;
    this.stockFlagView = stockFlagView;
    this.viewDividerDepth = viewDividerDepth;
    this.upsAndDownsStub = upsAndDownsStub;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketDealQuotationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here. Without a parent
    // there would be nowhere to put the inflated views and nothing for bind to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.market_deal_quotation, parent);
    // Searches the parent, because the layout's views now sit among its children.
    return bind(parent);
  }

  @NonNull
  public static MarketDealQuotationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below. At that point id still holds
    // the ID that was not found.
    missingId: {
      id = R.id.barrier_bottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.item_overnight;
      QuotationDefaultItemView itemOvernight = ViewBindings.findChildViewById(rootView, id);
      if (itemOvernight == null) {
        break missingId;
      }

      id = R.id.item_price;
      QuotationDefaultItemView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.item_us_before_after;
      QuotationDefaultItemView itemUsBeforeAfter = ViewBindings.findChildViewById(rootView, id);
      if (itemUsBeforeAfter == null) {
        break missingId;
      }

      id = R.id.stock_flag_view;
      StockFlagView stockFlagView = ViewBindings.findChildViewById(rootView, id);
      if (stockFlagView == null) {
        break missingId;
      }

      id = R.id.view_divider_depth;
      View viewDividerDepth = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerDepth == null) {
        break missingId;
      }

      id = R.id.vs_deal_quotation_ups_and_downs;
      ViewStub upsAndDownsStub = ViewBindings.findChildViewById(rootView, id);
      if (upsAndDownsStub == null) {
        break missingId;
      }

      return new MarketDealQuotationBinding(rootView, barrierBottom, itemOvernight, itemPrice,
          itemUsBeforeAfter, stockFlagView, viewDividerDepth, upsAndDownsStub);
    }
    // getResourceName turns the integer ID into a readable package:type/entry name, so the message
    // names the missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
