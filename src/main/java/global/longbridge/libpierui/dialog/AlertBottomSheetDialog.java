package global.longbridge.libpierui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/** A bottom sheet of coloured options over a cancel row; a tap on an option closes it and tells its position. */
public class AlertBottomSheetDialog extends BottomSheetDialogFragment {
    public interface OnItemClickListener {
        void onItemClick(AlertBottomSheetDialog dialog, View view, int position);
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    private Builder builder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder == null) {
            dismissAllowingStateLoss();
            return root;
        }
        for (int i = 0; i < builder.items.size(); i++) {
            int position = i;
            TextView item = row(context, builder.items.get(i), builder.colors.get(i));
            item.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                if (builder.itemListener != null) builder.itemListener.onItemClick(this, v, position);
            });
            root.addView(item);
        }
        TextView cancel = row(context, builder.cancelText, builder.cancelTextColor);
        cancel.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (builder.cancelListener != null) builder.cancelListener.onCancel();
        });
        root.addView(cancel);
        return root;
    }

    private TextView row(Context context, CharSequence text, Integer color) {
        TextView view = new TextView(context);
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources().getDisplayMetrics()));
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        if (color != null) view.setTextColor(color);
        return view;
    }

    public void show(FragmentManager manager) {
        if (!manager.isStateSaved()) show(manager, "AlertBottomSheetDialog");
    }

    public static class Builder {
        private final List<CharSequence> items = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();
        private CharSequence cancelText;
        private Integer cancelTextColor;
        private OnItemClickListener itemListener;
        private OnCancelClickListener cancelListener;

        public Builder(Context context) {
            cancelText = context.getString(android.R.string.cancel);
        }

        public Builder setCancelText(CharSequence text) {
            cancelText = text;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            cancelTextColor = color;
            return this;
        }

        public Builder addItem(CharSequence text, int color) {
            items.add(text);
            colors.add(color);
            return this;
        }

        public Builder setOnCancelClickListener(OnCancelClickListener listener) {
            cancelListener = listener;
            return this;
        }

        public AlertBottomSheetDialog build(OnItemClickListener listener) {
            itemListener = listener;
            AlertBottomSheetDialog dialog = new AlertBottomSheetDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
