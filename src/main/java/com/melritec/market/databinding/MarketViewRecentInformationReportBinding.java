/*
 * Abstract data-binding class for the recent-information report layout. It declares five bindable
 * variables: the expand, show-avatar and show-financial-info flags, a ManagerInfo and a
 * StringUtils. Their setters are abstract, and their getters return the stored protected fields.
 * It also holds final references to fourteen views and one nested
 * ItemStockFinancialListHeaderBinding, set once by a subclass constructor. The static bind and
 * inflate methods resolve the layout through ViewDataBinding and cast the result. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.android.libui.textview.CollapsibleTextView;
import com.melritec.core.uitls.StringUtils;
import com.melritec.market.R;
import com.melritec.market.mvp.model.entity.ManagerInfo;
import com.melritec.market.mvp.ui.widget.stockDetail.CommonStockTitleBarView;

public abstract class MarketViewRecentInformationReportBinding extends ViewDataBinding {
  /**
   * The variable fields stay null until a setter is called, and the getters return them as they
   * are. The Boolean flags can therefore be null as well as true or false.
   */
  @Bindable
  protected Boolean mExpand;

  @Bindable
  protected ManagerInfo mManagerInfo;

  @Bindable
  protected Boolean mShowAvatar;

  @Bindable
  protected Boolean mShowFinancialInfo;

  @Bindable
  protected StringUtils mUtils;

  @NonNull
  public final Group groupFinancialInfo;

  @NonNull
  public final Group groupAvatar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout layoutFinancial;

  /**
   * This is a nested binding, not a view; the header's views are reached through its own fields.
   */
  @NonNull
  public final ItemStockFinancialListHeaderBinding financialListHeader;

  @NonNull
  public final RecyclerView rvFinancialList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CommonStockTitleBarView titleBarTop;

  @NonNull
  public final CommonStockTitleBarView titleBarBottom;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final CollapsibleTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvSummary;

  /**
   * _localFieldCount goes to ViewDataBinding, and each view and the nested binding are stored
   * exactly as passed.
   */
  protected MarketViewRecentInformationReportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Group groupFinancialInfo, Group groupAvatar, ImageView ivAvatar,
      ConstraintLayout layoutHeader, ConstraintLayout layoutContent, LinearLayout layoutFinancial,
      ItemStockFinancialListHeaderBinding financialListHeader, RecyclerView rvFinancialList,
      TextView tvTitle, CommonStockTitleBarView titleBarTop, CommonStockTitleBarView titleBarBottom,
      TextView tvContent, AppCompatTextView tvName, CollapsibleTextView tvDescription,
      AppCompatTextView tvSummary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupFinancialInfo = groupFinancialInfo;
    this.groupAvatar = groupAvatar;
    this.ivAvatar = ivAvatar;
    this.layoutHeader = layoutHeader;
    this.layoutContent = layoutContent;
    this.layoutFinancial = layoutFinancial;
    this.financialListHeader = financialListHeader;
    this.rvFinancialList = rvFinancialList;
    this.tvTitle = tvTitle;
    this.titleBarTop = titleBarTop;
    this.titleBarBottom = titleBarBottom;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvDescription = tvDescription;
    this.tvSummary = tvSummary;
  }

  /**
   * The setters are abstract, so the concrete binding decides how a new value reaches the views;
   * the getters here only read the fields.
   */
  public abstract void setExpand(@Nullable Boolean expand);

  @Nullable
  public Boolean getExpand() {
    return mExpand;
  }

  public abstract void setManagerInfo(@Nullable ManagerInfo managerInfo);

  @Nullable
  public ManagerInfo getManagerInfo() {
    return mManagerInfo;
  }

  public abstract void setShowAvatar(@Nullable Boolean showAvatar);

  @Nullable
  public Boolean getShowAvatar() {
    return mShowAvatar;
  }

  public abstract void setShowFinancialInfo(@Nullable Boolean showFinancialInfo);

  @Nullable
  public Boolean getShowFinancialInfo() {
    return mShowFinancialInfo;
  }

  public abstract void setUtils(@Nullable StringUtils utils);

  @Nullable
  public StringUtils getUtils() {
    return mUtils;
  }

  /**
   * Binds a view that is already inflated, using the default binding component; the overload below
   * resolves it against this layout's id.
   */
  public static MarketViewRecentInformationReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MarketViewRecentInformationReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MarketViewRecentInformationReportBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view must come from the layout whose id is passed
    // here.
    return (MarketViewRecentInformationReportBinding)bind(component, view, R.layout.market_view_recent_information_report);
  }

  @Deprecated
  @NonNull
  public static MarketViewRecentInformationReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether inflateInternal adds the inflated view to root before returning
    // its binding.
    return (MarketViewRecentInformationReportBinding)inflateInternal(inflater, R.layout.market_view_recent_information_report, root, attachToRoot, component);
  }

  @NonNull
  public static MarketViewRecentInformationReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MarketViewRecentInformationReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the inflated view is attached to nothing and the caller must add
    // getRoot() to a view tree.
    return (MarketViewRecentInformationReportBinding)inflateInternal(inflater, R.layout.market_view_recent_information_report, null, false, component);
  }
}
