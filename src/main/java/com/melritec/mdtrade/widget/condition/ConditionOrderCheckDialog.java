package com.melritec.mdtrade.widget.condition;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melritec.trade.R;

/** The confirm sheet of a conditional order: what will be placed (side, trigger, price, quantity, amount); Confirm submits it. */
public class ConditionOrderCheckDialog extends DialogFragment {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener onConfirmListener;

    public static ConditionOrderCheckDialog newInstance(Bundle argument) {
        ConditionOrderCheckDialog dialog = new ConditionOrderCheckDialog();
        dialog.setArguments(argument);
        return dialog;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String message = getString(R.string.trade_condition_check_message,
                getString(args.getInt("orderAction") == 2 ? R.string.common_sell : R.string.common_buy),
                args.getString("stockName", ""), args.getString("triggerPrice", ""),
                args.getString("price", ""), args.getString("quantity", ""), args.getString("priceAmount", ""));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.trade_condition_check_title)
                .setMessage(message)
                .setNegativeButton(R.string.comm_cancel, null)
                .setPositiveButton(R.string.comm_confirm, (d, which) -> {
                    if (onConfirmListener != null) onConfirmListener.onConfirm();
                })
                .create();
    }
}
