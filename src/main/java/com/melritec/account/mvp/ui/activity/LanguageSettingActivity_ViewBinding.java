/*
 * Connects LanguageSettingActivity's seven language row fields to the views with matching ids and
 * routes a click on any of them to onViewClicked. Each looked-up view is also kept here so unbind
 * can detach its click listener and null the activity's fields. The one-argument constructor binds
 * against the activity window's decor view. unbind may run once; a second call throws.
 */
package com.melritec.account.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already released.
   */
  private LanguageSettingActivity target;

  /**
   * The row views are kept only so unbind can remove their click listeners.
   */
  private View itemAutoView;

  private View itemSimpleCnView;

  private View itemEnglishView;

  private View itemHKView;

  private View itemKoreanView;

  private View itemMalayView;

  private View itemThaiView;

  @UiThread
  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageSettingActivity_ViewBinding(final LanguageSettingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.item_auto, "field 'itemAuto' and method 'onViewClicked'");
    // Fails if the found view is not a CommonListItemView.
    target.itemAuto = Utils.castView(view, R.id.item_auto, "field 'itemAuto'", CommonListItemView.class);
    itemAutoView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_simple_cn, "field 'itemSimpleCn' and method 'onViewClicked'");
    target.itemSimpleCn = Utils.castView(view, R.id.item_simple_cn, "field 'itemSimpleCn'", CommonListItemView.class);
    itemSimpleCnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_english, "field 'itemEnglish' and method 'onViewClicked'");
    target.itemEnglish = Utils.castView(view, R.id.item_english, "field 'itemEnglish'", CommonListItemView.class);
    itemEnglishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_zh_hk, "field 'itemHK' and method 'onViewClicked'");
    target.itemHK = Utils.castView(view, R.id.item_zh_hk, "field 'itemHK'", CommonListItemView.class);
    itemHKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_korean, "field 'itemKorean' and method 'onViewClicked'");
    target.itemKorean = Utils.castView(view, R.id.item_korean, "field 'itemKorean'", CommonListItemView.class);
    itemKoreanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_malay, "field 'itemMalay' and method 'onViewClicked'");
    target.itemMalay = Utils.castView(view, R.id.item_malay, "field 'itemMalay'", CommonListItemView.class);
    itemMalayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_thai, "field 'itemThai' and method 'onViewClicked'");
    target.itemThai = Utils.castView(view, R.id.item_thai, "field 'itemThai'", CommonListItemView.class);
    itemThaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageSettingActivity target = this.target;
    // Throws on a second call because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAuto = null;
    target.itemSimpleCn = null;
    target.itemEnglish = null;
    target.itemHK = null;
    target.itemKorean = null;
    target.itemMalay = null;
    target.itemThai = null;

    // Removing the listener stops the row view from holding a click handler that refers to the
    // activity.
    itemAutoView.setOnClickListener(null);
    itemAutoView = null;
    itemSimpleCnView.setOnClickListener(null);
    itemSimpleCnView = null;
    itemEnglishView.setOnClickListener(null);
    itemEnglishView = null;
    itemHKView.setOnClickListener(null);
    itemHKView = null;
    itemKoreanView.setOnClickListener(null);
    itemKoreanView = null;
    itemMalayView.setOnClickListener(null);
    itemMalayView = null;
    itemThaiView.setOnClickListener(null);
    itemThaiView = null;
  }
}
