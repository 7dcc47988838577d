/*
 * View binding for the option-chain settings layout, whose root is a ConstraintLayout. inflate
 * always inflates without attaching, adds the root to the parent itself when asked, and then
 * passes it to bind. bind looks up fourteen required child views by id, one after another. The
 * first view not found aborts the lookup and raises a NullPointerException that names that id's
 * resource. On success, every reference is final and non-null for the life of the binding.
 */
package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melritec.android.libui.recyclerview.MaxHeightRecyclerView;
import com.melritec.market.R;

import skin.support.widget.SkinCompatImageView;

public final class MarketViewOptionChainSettingViewBinding implements ViewBinding {

  /**
   * This is the view given to bind, cast to ConstraintLayout; getRoot returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnPreviousClosePrice;

  @NonNull
  public final AppCompatTextView btnRealTimePrice;

  /**
   * A ConstraintLayout Group has no children of its own; its visibility is applied to each view it
   * references in the layout.
   */
  @NonNull
  public final Group groupPreMarket;

  @NonNull
  public final SkinCompatImageView ivClose;

  @NonNull
  public final MaxHeightRecyclerView rvFieldList;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvFieldOrder;

  @NonNull
  public final TextView tvLayoutTitle;

  @NonNull
  public final TextView tvManualSort;

  @NonNull
  public final TextView tvPreMarketTitle;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTwoLayout;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private MarketViewOptionChainSettingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnPreviousClosePrice,
      @NonNull AppCompatTextView btnRealTimePrice, @NonNull Group groupPreMarket,
      @NonNull SkinCompatImageView ivClose, @NonNull MaxHeightRecyclerView rvFieldList,
      @NonNull TextView tvConfirm, @NonNull TextView tvFieldOrder, @NonNull TextView tvLayoutTitle,
      @NonNull TextView tvManualSort, @NonNull TextView tvPreMarketTitle, @NonNull TextView tvReset,
      @NonNull TextView tvTLayout, @NonNull TextView tvTitle, @NonNull TextView tvTwoLayout) {
    this.rootView = rootView;
    this.btnPreviousClosePrice = btnPreviousClosePrice;
    this.btnRealTimePrice = btnRealTimePrice;
    this.groupPreMarket = groupPreMarket;
    this.ivClose = ivClose;
    this.rvFieldList = rvFieldList;
    this.tvConfirm = tvConfirm;
    this.tvFieldOrder = tvFieldOrder;
    this.tvLayoutTitle = tvLayoutTitle;
    this.tvManualSort = tvManualSort;
    this.tvPreMarketTitle = tvPreMarketTitle;
    this.tvReset = tvReset;
    this.tvTLayout = tvTLayout;
    this.tvTitle = tvTitle;
    this.tvTwoLayout = tvTwoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketViewOptionChainSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, and the
    // caller must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketViewOptionChainSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the layout's root gets LayoutParams for it. Attaching is left
    // to the step below, so it happens only when attachToParent is set.
    View root = inflater.inflate(R.layout.market_view_option_chain_setting_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketViewOptionChainSettingViewBinding bind(@NonNull View rootView) {
    // id always holds the id under check, so after a break it names the view that was not found.
    int id;
    // Labeled block: each break missingId skips the return below and falls to the error path;
    // reaching the end returns the binding.
    missingId: {
      id = R.id.btn_previous_close_price;
      // findChildViewById searches rootView's children and their descendants; null means the
      // inflated layout lacks this view.
      AppCompatTextView btnPreviousClosePrice = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousClosePrice == null) {
        break missingId;
      }

      id = R.id.btn_real_time_price;
      AppCompatTextView btnRealTimePrice = ViewBindings.findChildViewById(rootView, id);
      if (btnRealTimePrice == null) {
        break missingId;
      }

      id = R.id.group_pre_market;
      Group groupPreMarket = ViewBindings.findChildViewById(rootView, id);
      if (groupPreMarket == null) {
        break missingId;
      }

      id = R.id.iv_close;
      SkinCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_field_list;
      MaxHeightRecyclerView rvFieldList = ViewBindings.findChildViewById(rootView, id);
      if (rvFieldList == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_field_order;
      TextView tvFieldOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldOrder == null) {
        break missingId;
      }

      id = R.id.tv_layout_title;
      TextView tvLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLayoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_manual_sort;
      TextView tvManualSort = ViewBindings.findChildViewById(rootView, id);
      if (tvManualSort == null) {
        break missingId;
      }

      id = R.id.tv_pre_market_title;
      TextView tvPreMarketTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPreMarketTitle == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_t_layout;
      TextView tvTLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_two_layout;
      TextView tvTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoLayout == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new MarketViewOptionChainSettingViewBinding((ConstraintLayout) rootView,
          btnPreviousClosePrice, btnRealTimePrice, groupPreMarket, ivClose, rvFieldList, tvConfirm,
          tvFieldOrder, tvLayoutTitle, tvManualSort, tvPreMarketTitle, tvReset, tvTLayout, tvTitle,
          tvTwoLayout);
    }
    // getResourceName gives the full name. For example, a missing tv_reset yields a string ending
    // in ":id/tv_reset", so the message points to the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
