package com.melritec.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melritec.trade.R;

/**
 * Binding of market_deal_wrap_order_book: the order form's book (deal_order_book_view) in a
 * ConstraintLayout. It inflates its Impl directly, so it needs no entry in a binder mapper.
 */
public abstract class MarketDealWrapOrderBookBinding extends ViewDataBinding {
  @NonNull
  public final View dealOrderBookView;

  protected MarketDealWrapOrderBookBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View dealOrderBookView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dealOrderBookView = dealOrderBookView;
  }

  @NonNull
  public static MarketDealWrapOrderBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    View view = inflater.inflate(R.layout.market_deal_wrap_order_book, root, false);
    if (attachToRoot && root != null) {
      root.addView(view);
    }
    return new MarketDealWrapOrderBookBindingImpl(DataBindingUtil.getDefaultComponent(), view);
  }
}
