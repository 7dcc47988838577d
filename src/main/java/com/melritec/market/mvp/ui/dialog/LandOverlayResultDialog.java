package com.melritec.market.mvp.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melritec.market.R;

/**
 * Plainest form: the landscape chart's overlay-stock sheet for one counter (symbol and market). Its
 * picker is not in the tree: it is a titled sheet that tells its finish listener when it closes.
 */
public class LandOverlayResultDialog extends DialogFragment {
    private static final String ARG_SYMBOL = "symbol";
    private static final String ARG_MARKET = "market";
    private static final String ARG_SOURCE = "source";

    /** Told when the sheet closes. */
    public interface OnFinishListener {
        void onFinish();
    }

    private OnFinishListener onFinishListener;

    public static LandOverlayResultDialog newInstance(String symbol, String marketCode, String source) {
        LandOverlayResultDialog dialog = new LandOverlayResultDialog();
        Bundle args = new Bundle();
        args.putString(ARG_SYMBOL, symbol);
        args.putString(ARG_MARKET, marketCode);
        args.putString(ARG_SOURCE, source);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.market_overlay_title,
                        requireArguments().getString(ARG_SYMBOL) + "." + requireArguments().getString(ARG_MARKET)))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }
}
