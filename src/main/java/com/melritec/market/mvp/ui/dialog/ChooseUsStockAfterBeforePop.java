package com.melritec.market.mvp.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;

/**
 * The US intraday chart's session chooser under the minute tab: the regular session, all
 * sessions (pre + regular + post) and, where the counter trades overnight, the overnight session.
 */
public class ChooseUsStockAfterBeforePop extends PopupWindow {
    /** Session codes the chart's minute data is asked for. */
    public static final int SESSION_REGULAR = 0;
    public static final int SESSION_OVERNIGHT = 4;
    public static final int SESSION_ALL = 100;

    public interface OnSelectListener {
        void onSelected(String action, int session);
    }

    private final LinearLayout list;
    private OnSelectListener onSelectListener;

    public ChooseUsStockAfterBeforePop(Context context, boolean supportOvernight, String symbol, String extraKey) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addItem(context, context.getString(R.string.market_session_regular), SESSION_REGULAR);
        addItem(context, context.getString(R.string.market_session_all), SESSION_ALL);
        if (supportOvernight) {
            addItem(context, context.getString(R.string.market_session_overnight), SESSION_OVERNIGHT);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void addItem(Context context, String action, int session) {
        TextView row = new TextView(context);
        int padding = DensityUtils.dp2px(10f);
        row.setPadding(padding, padding, padding, padding);
        row.setText(action);
        row.setTag(session);
        row.setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.onSelected(action, session);
            }
            dismiss();
        });
        list.addView(row);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /** Marks the row of this session as the chosen one. */
    public void setSelectedSession(int session) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            row.setSelected(Integer.valueOf(session).equals(row.getTag()));
        }
    }

    /** Shows under the anchor, moved by x / y (the gravity arguments are not needed here). */
    public void showAtAnchor(View anchor, int verticalGravity, int horizontalGravity, int x, int y, boolean fitInScreen) {
        if (anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor, x, y);
        }
    }
}
