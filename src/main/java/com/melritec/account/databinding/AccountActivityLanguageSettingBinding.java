/*
 * View binding for the language setting layout: `inflate` builds the layout and hands its root to
 * `bind`, which looks up seven required `CommonListItemView` children by id and wraps them with
 * the `LinearLayout` root. If any lookup fails, `bind` throws instead of returning a partly filled
 * binding. Callers use `getRoot()` as the content view and the public fields for the individual
 * rows.
 */
package com.melritec.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;

public final class AccountActivityLanguageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonListItemView itemAuto;

  @NonNull
  public final CommonListItemView itemEnglish;

  @NonNull
  public final CommonListItemView itemKorean;

  @NonNull
  public final CommonListItemView itemMalay;

  @NonNull
  public final CommonListItemView itemSimpleCn;

  @NonNull
  public final CommonListItemView itemThai;

  @NonNull
  public final CommonListItemView itemZhHk;

  /**
   * Private, so instances come only from `bind`, after every child view has been found non-null.
   */
  private AccountActivityLanguageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CommonListItemView itemAuto, @NonNull CommonListItemView itemEnglish,
      @NonNull CommonListItemView itemKorean, @NonNull CommonListItemView itemMalay,
      @NonNull CommonListItemView itemSimpleCn, @NonNull CommonListItemView itemThai,
      @NonNull CommonListItemView itemZhHk) {
    this.rootView = rootView;
    this.itemAuto = itemAuto;
    this.itemEnglish = itemEnglish;
    this.itemKorean = itemKorean;
    this.itemMalay = itemMalay;
    this.itemSimpleCn = itemSimpleCn;
    this.itemThai = itemThai;
    this.itemZhHk = itemZhHk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root by hand, so `bind` receives the
    // layout root itself rather than the parent; with `attachToParent` true the parent must be
    // non-null, since `addView` is called on it directly.
    View root = inflater.inflate(R.layout.account_activity_language_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActivityLanguageSettingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the exception below.
    missingId: {
      id = R.id.item_auto;
      CommonListItemView itemAuto = ViewBindings.findChildViewById(rootView, id);
      if (itemAuto == null) {
        break missingId;
      }

      id = R.id.item_english;
      CommonListItemView itemEnglish = ViewBindings.findChildViewById(rootView, id);
      if (itemEnglish == null) {
        break missingId;
      }

      id = R.id.item_korean;
      CommonListItemView itemKorean = ViewBindings.findChildViewById(rootView, id);
      if (itemKorean == null) {
        break missingId;
      }

      id = R.id.item_malay;
      CommonListItemView itemMalay = ViewBindings.findChildViewById(rootView, id);
      if (itemMalay == null) {
        break missingId;
      }

      id = R.id.item_simple_cn;
      CommonListItemView itemSimpleCn = ViewBindings.findChildViewById(rootView, id);
      if (itemSimpleCn == null) {
        break missingId;
      }

      id = R.id.item_thai;
      CommonListItemView itemThai = ViewBindings.findChildViewById(rootView, id);
      if (itemThai == null) {
        break missingId;
      }

      id = R.id.item_zh_hk;
      CommonListItemView itemZhHk = ViewBindings.findChildViewById(rootView, id);
      if (itemZhHk == null) {
        break missingId;
      }

      // The cast requires the layout root to be a `LinearLayout`; any other root type fails here
      // with a `ClassCastException`.
      return new AccountActivityLanguageSettingBinding((LinearLayout) rootView, itemAuto,
          itemEnglish, itemKorean, itemMalay, itemSimpleCn, itemThai, itemZhHk);
    }
    // Converts the failing id to its full resource name, so the message identifies exactly which
    // of the seven items was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
