package global.longbridge.libpierui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

/** A dialog with a title, a message and a column of options; a tap on an option closes it and tells its position. */
public class AlertOptionsDialog extends Dialog {
    /** Told the tapped option's position. */
    public interface OnItemClickListener {
        void onItemClick(AlertOptionsDialog dialog, View view, int position);
    }

    private AlertOptionsDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private final List<CharSequence> options = new ArrayList<>();
        private boolean cancelable = true;
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder addOption(@StringRes int option) {
            options.add(context.getString(option));
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertOptionsDialog show(Context context) {
            AlertOptionsDialog dialog = new AlertOptionsDialog(context);
            int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(padding, padding, padding, padding);
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(17);
                content.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setPadding(0, padding / 2, 0, padding / 2);
                content.addView(messageView);
            }
            for (int i = 0; i < options.size(); i++) {
                final int position = i;
                TextView option = new TextView(context);
                option.setText(options.get(i));
                option.setPadding(0, padding / 2, 0, padding / 2);
                option.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(dialog, v, position);
                    }
                });
                content.addView(option);
            }
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }
    }
}
