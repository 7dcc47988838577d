/*
 * Binds the fund-list activity's fields to views in its layout and routes clicks on three rows to
 * the activity's handlers. The constructor looks up each view by id, casts it to the field's type
 * and assigns it straight into the activity's fields. Clickable rows also get a debouncing
 * listener that calls onMMFAboutClick, onMMFServiceClick or onMMFManageClick. unbind reverses
 * this, nulling the fields and detaching the listeners, and fails if it is called twice.
 */
package com.melritec.wealth.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.wealth.R;

public class MMFListActivity_ViewBinding implements Unbinder {
  private MMFListActivity target;

  /**
   * Held only so that unbind can remove the click listeners from these rows.
   */
  private View viewMmfAbout;
  private View viewMmfService;
  private View viewMmfManage;

  @UiThread
  public MMFListActivity_ViewBinding(MMFListActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MMFListActivity_ViewBinding(final MMFListActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error.
    target.mCustomTitleBar = Utils.findRequiredViewAsType(source, R.id.custom_title_bar, "field 'mCustomTitleBar'", CustomTitleBar.class);
    target.mHoldGroupView = Utils.findRequiredViewAsType(source, R.id.group_hold, "field 'mHoldGroupView'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvYesterdayIncome = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_income, "field 'mTvYesterdayIncome'", TextView.class);
    target.mTvTotalTitle = Utils.findRequiredViewAsType(source, R.id.tv_total_title, "field 'mTvTotalTitle'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mTvIncome'", TextView.class);
    target.mTvIncomeAll = Utils.findRequiredViewAsType(source, R.id.tv_income_all, "field 'mTvIncomeAll'", TextView.class);
    target.mTvMMFHoldTitle = Utils.findRequiredViewAsType(source, R.id.tv_hold_title, "field 'mTvMMFHoldTitle'", TextView.class);
    target.mTvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'mTvProduct'", TextView.class);
    target.mTvYesIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_income_title, "field 'mTvYesIncomeTitle'", TextView.class);
    // A single lookup serves both the field and its click handler, so the message names both.
    view = Utils.findRequiredView(source, R.id.rl_mmf_about, "field 'mMMFAbout' and method 'onMMFAboutClick'");
    target.mMMFAbout = Utils.castView(view, R.id.rl_mmf_about, "field 'mMMFAbout'", CommonListItemView.class);
    viewMmfAbout = view;
    // Filters rapid repeated taps before calling the activity's handler. Further throttling
    // happens inside the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMMFAboutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mmf_service, "field 'mMMFStatus' and method 'onMMFServiceClick'");
    target.mMMFStatus = Utils.castView(view, R.id.rl_mmf_service, "field 'mMMFStatus'", CommonListItemView.class);
    viewMmfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMMFServiceClick();
      }
    });
    // A plain View, so no cast is needed and no listener is attached here.
    target.upgradeView = Utils.findRequiredView(source, R.id.view_top_tip, "field 'upgradeView'");
    view = Utils.findRequiredView(source, R.id.rl_mmf_manage, "field 'mMMFManage' and method 'onMMFManageClick'");
    target.mMMFManage = Utils.castView(view, R.id.rl_mmf_manage, "field 'mMMFManage'", CommonListItemView.class);
    viewMmfManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMMFManageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MMFListActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomTitleBar = null;
    target.mHoldGroupView = null;
    target.mRecyclerView = null;
    target.mTvYesterdayIncome = null;
    target.mTvTotalTitle = null;
    target.mTvTotal = null;
    target.mTvIncome = null;
    target.mTvIncomeAll = null;
    target.mTvMMFHoldTitle = null;
    target.mTvProduct = null;
    target.mTvYesIncomeTitle = null;
    target.mMMFAbout = null;
    target.mMMFStatus = null;
    target.upgradeView = null;
    target.mMMFManage = null;

    // Detaching the listeners drops the references that the anonymous listeners hold back to the
    // activity.
    viewMmfAbout.setOnClickListener(null);
    viewMmfAbout = null;
    viewMmfService.setOnClickListener(null);
    viewMmfService = null;
    viewMmfManage.setOnClickListener(null);
    viewMmfManage = null;
  }
}
