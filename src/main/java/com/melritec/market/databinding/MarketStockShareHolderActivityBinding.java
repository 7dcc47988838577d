/*
 * Abstract data-binding class for the market_stock_share_holder_activity layout. It holds final
 * references to seven views: a back image, the content LinearLayout, a tab segment, the title-bar
 * ConstraintLayout, the title and subtitle texts and a view pager. A subclass constructor sets
 * them once. The static bind and inflate methods resolve or inflate the layout through
 * ViewDataBinding and cast the result to this type. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take one.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melritec.android.libui.tabindicator.LBTabSegment;
import com.melritec.android.libui.viewpager.NoScrollViewPager;
import com.melritec.market.R;

public abstract class MarketStockShareHolderActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LBTabSegment segmentTab;

  @NonNull
  public final ConstraintLayout titleBarLayout;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * _localFieldCount goes to ViewDataBinding for its observed-field tracking, and each view
   * argument is stored exactly as passed.
   */
  protected MarketStockShareHolderActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, LinearLayout contentLayout, LBTabSegment segmentTab,
      ConstraintLayout titleBarLayout, TextView tvSubTitle, TextView tvTitle,
      NoScrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.contentLayout = contentLayout;
    this.segmentTab = segmentTab;
    this.titleBarLayout = titleBarLayout;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  /**
   * Binds a view that is already inflated, using the default binding component; the overload below
   * resolves it against this layout's id.
   */
  public static MarketStockShareHolderActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MarketStockShareHolderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MarketStockShareHolderActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view must come from the layout whose id is passed
    // here.
    return (MarketStockShareHolderActivityBinding)bind(component, view, R.layout.market_stock_share_holder_activity);
  }

  @Deprecated
  @NonNull
  public static MarketStockShareHolderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; attachToRoot decides whether
    // the new view is added to root.
    return (MarketStockShareHolderActivityBinding)inflateInternal(inflater, R.layout.market_stock_share_holder_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MarketStockShareHolderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, because the overload below passes null and false, so the caller must add
    // getRoot() to a view tree itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MarketStockShareHolderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MarketStockShareHolderActivityBinding)inflateInternal(inflater, R.layout.market_stock_share_holder_activity, null, false, component);
  }
}
