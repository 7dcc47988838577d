/*
 * View binding for the manual SMS verification layout, whose root is a `NestedScrollView`.
 * `inflate` builds the layout and hands its root to `bind`, which finds ten required children in
 * fixed order: title and content `TextView`s for three steps plus a further section, and two
 * `RoundButton`s. The first missing id aborts binding with an exception that names it; otherwise
 * the found views are stored in public final fields for callers to fill in and attach listeners
 * to.
 */
package com.melritec.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melritec.account.R;

import global.longbridge.libpierui.button.RoundButton;

public final class AccountDialogSmsVerifyManualBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Title and content views come in pairs (further, step 1, step 2, step 3), each pair found by
   * its own pair of ids.
   */
  @NonNull
  public final TextView smsManualFurtherContent;

  @NonNull
  public final TextView smsManualFurtherTitle;

  /**
   * The two `RoundButton`s are the only non-`TextView` children in this binding.
   */
  @NonNull
  public final RoundButton smsManualSendSms;

  @NonNull
  public final TextView smsManualStep1Content;

  @NonNull
  public final TextView smsManualStep1Title;

  @NonNull
  public final TextView smsManualStep2Content;

  @NonNull
  public final TextView smsManualStep2Title;

  @NonNull
  public final TextView smsManualStep3Content;

  @NonNull
  public final TextView smsManualStep3Title;

  @NonNull
  public final RoundButton smsManualVerifyCode;

  /**
   * Parameter order matches the call in `bind`; eight of them are `TextView`s, so a swapped pair
   * would compile but put text in the wrong view.
   */
  private AccountDialogSmsVerifyManualBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView smsManualFurtherContent, @NonNull TextView smsManualFurtherTitle,
      @NonNull RoundButton smsManualSendSms, @NonNull TextView smsManualStep1Content,
      @NonNull TextView smsManualStep1Title, @NonNull TextView smsManualStep2Content,
      @NonNull TextView smsManualStep2Title, @NonNull TextView smsManualStep3Content,
      @NonNull TextView smsManualStep3Title, @NonNull RoundButton smsManualVerifyCode) {
    this.rootView = rootView;
    this.smsManualFurtherContent = smsManualFurtherContent;
    this.smsManualFurtherTitle = smsManualFurtherTitle;
    this.smsManualSendSms = smsManualSendSms;
    this.smsManualStep1Content = smsManualStep1Content;
    this.smsManualStep1Title = smsManualStep1Title;
    this.smsManualStep2Content = smsManualStep2Content;
    this.smsManualStep2Title = smsManualStep2Title;
    this.smsManualStep3Content = smsManualStep3Content;
    this.smsManualStep3Title = smsManualStep3Title;
    this.smsManualVerifyCode = smsManualVerifyCode;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDialogSmsVerifyManualBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDialogSmsVerifyManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root manually so `bind` gets the scroll view itself; with
    // `attachToParent` true, a null parent fails at `addView`.
    View root = inflater.inflate(R.layout.account_dialog_sms_verify_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDialogSmsVerifyManualBinding bind(@NonNull View rootView) {
    // Remembers the id being searched so the exception after the block can report it.
    int id;
    // A null from any lookup breaks out here, skipping the return and reaching the throw.
    missingId: {
      id = R.id.sms_manual_further_content;
      TextView smsManualFurtherContent = ViewBindings.findChildViewById(rootView, id);
      if (smsManualFurtherContent == null) {
        break missingId;
      }

      id = R.id.sms_manual_further_title;
      TextView smsManualFurtherTitle = ViewBindings.findChildViewById(rootView, id);
      if (smsManualFurtherTitle == null) {
        break missingId;
      }

      id = R.id.sms_manual_send_sms;
      RoundButton smsManualSendSms = ViewBindings.findChildViewById(rootView, id);
      if (smsManualSendSms == null) {
        break missingId;
      }

      id = R.id.sms_manual_step1_content;
      TextView smsManualStep1Content = ViewBindings.findChildViewById(rootView, id);
      if (smsManualStep1Content == null) {
        break missingId;
      }

      id = R.id.sms_manual_step1_title;
      TextView smsManualStep1Title = ViewBindings.findChildViewById(rootView, id);
      if (smsManualStep1Title == null) {
        break missingId;
      }

      id = R.id.sms_manual_step2_content;
      TextView smsManualStep2Content = ViewBindings.findChildViewById(rootView, id);
      if (smsManualStep2Content == null) {
        break missingId;
      }

      id = R.id.sms_manual_step2_title;
      TextView smsManualStep2Title = ViewBindings.findChildViewById(rootView, id);
      if (smsManualStep2Title == null) {
        break missingId;
      }

      id = R.id.sms_manual_step3_content;
      TextView smsManualStep3Content = ViewBindings.findChildViewById(rootView, id);
      if (smsManualStep3Content == null) {
        break missingId;
      }

      id = R.id.sms_manual_step3_title;
      TextView smsManualStep3Title = ViewBindings.findChildViewById(rootView, id);
      if (smsManualStep3Title == null) {
        break missingId;
      }

      id = R.id.sms_manual_verify_code;
      RoundButton smsManualVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (smsManualVerifyCode == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires the layout root to be a
      // `NestedScrollView`, not the scroll view's inner child.
      return new AccountDialogSmsVerifyManualBinding((NestedScrollView) rootView,
          smsManualFurtherContent, smsManualFurtherTitle, smsManualSendSms, smsManualStep1Content,
          smsManualStep1Title, smsManualStep2Content, smsManualStep2Title, smsManualStep3Content,
          smsManualStep3Title, smsManualVerifyCode);
    }
    // Resolves the failing id to its full resource name for the exception message, so a missing
    // `sms_manual_verify_code` is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
