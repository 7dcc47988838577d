package com.melritec.market.mvp.ui.utils.trade;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melritec.common.base.BaseBottomSheetDialogFragment;
import com.melritec.common.router.service.TradeService;
import com.melritec.market.R;

import input.PasswordInputListener;

/**
 * The trade password sheet: six digits typed in full go to the input listener, which unlocks
 * trading; the sheet shows progress meanwhile and a wrong-password line when told. Close and the
 * forgotten-password and fingerprint links go to the listener too.
 */
public class PasswordInputBottomSheetDialog extends BaseBottomSheetDialogFragment {
    public static final Factory factory = new Factory();
    private static final int PASSWORD_LENGTH = 6;

    @Nullable
    private TradeService.TradeCheckCallback callback;
    @Nullable
    private PasswordInputListener inputListener;
    private boolean autoPop;
    private EditText input;
    private TextView error;
    private ProgressBar progress;

    public static final class Factory {
        public PasswordInputBottomSheetDialog create() {
            return new PasswordInputBottomSheetDialog();
        }
    }

    public void setCallback(@Nullable TradeService.TradeCheckCallback callback) {
        this.callback = callback;
    }

    @Nullable
    public TradeService.TradeCheckCallback getCallback() {
        return callback;
    }

    public void setInputListener(@Nullable PasswordInputListener inputListener) {
        this.inputListener = inputListener;
    }

    /** The sheet opens with the keyboard up. */
    public void setAutoPop(boolean autoPop) {
        this.autoPop = autoPop;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        root.setPadding(pad, pad, pad, pad);

        TextView close = text(root, R.id.market_trade_pwd_close, getString(R.string.comm_cancel));
        close.setOnClickListener(v -> {
            if (inputListener != null) inputListener.onCancel();
            dismissAllowingStateLoss();
        });
        text(root, View.NO_ID, getString(R.string.market_trade_pwd_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        input = new EditText(inflater.getContext());
        input.setId(R.id.market_trade_pwd_input);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) error.setVisibility(View.GONE);
                if (s.length() == PASSWORD_LENGTH && inputListener != null) {
                    inputListener.onPasswordInput(s.toString());
                }
            }
        });
        root.addView(input);

        error = text(root, R.id.market_trade_pwd_error, getString(R.string.market_trade_pwd_error));
        error.setVisibility(View.GONE);
        progress = new ProgressBar(inflater.getContext());
        progress.setVisibility(View.GONE);
        root.addView(progress);

        text(root, R.id.market_trade_pwd_forgot, getString(R.string.market_trade_pwd_forgot)).setOnClickListener(v -> {
            if (inputListener != null) inputListener.onForgotPassword();
        });
        text(root, R.id.market_trade_pwd_fingerprint, getString(R.string.market_trade_pwd_fingerprint)).setOnClickListener(v -> {
            if (inputListener != null) inputListener.onSwitchToFingerprint();
            dismissAllowingStateLoss();
        });
        if (autoPop) input.requestFocus();
        return root;
    }

    private TextView text(LinearLayout root, int id, CharSequence value) {
        TextView view = new TextView(root.getContext());
        view.setId(id);
        view.setText(value);
        root.addView(view);
        return view;
    }

    public void showProgressDialog() {
        if (progress == null) return;
        progress.setVisibility(View.VISIBLE);
        input.setEnabled(false);
    }

    public void dismissProgressDialog() {
        if (progress == null) return;
        progress.setVisibility(View.GONE);
        input.setEnabled(true);
    }

    /** The password was wrong: the field empties for another try and says so. */
    public void showPasswordError() {
        if (input == null) return;
        input.setText("");
        error.setVisibility(View.VISIBLE);
        if (inputListener != null) inputListener.onFailed();
    }
}
