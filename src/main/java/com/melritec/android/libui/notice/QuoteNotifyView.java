package com.melritec.android.libui.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A market notice line for a place in the app (stock detail, order form) and a stock; hidden while
 * it has no text.
 */
public class QuoteNotifyView extends AppCompatTextView {
    /** Where a notice shows. */
    public enum Position {
        STOCKDETAIL("stock_detail");

        public final String posName;

        Position(String posName) {
            this.posName = posName;
        }
    }

    /** The order form's place, as the trade screens name it. */
    public enum Category {
        TRADE("trade");

        public final String posName;

        Category(String posName) {
            this.posName = posName;
        }
    }

    public enum PositionType {
        TRADE("trade");

        public final String posName;

        PositionType(String posName) {
            this.posName = posName;
        }
    }

    public QuoteNotifyView(Context context) {
        this(context, null);
    }

    public QuoteNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * The place, market and stock whose notices the line shows. No notice feed is part of this
     * build, so the line shows only a text set on it.
     */
    public void bind(String position, String market, String counterId) {
        setNotice(getText());
    }

    public void showNotice(String position, String market, String counterId) {
        bind(position, market, counterId);
    }

    public void setNotice(CharSequence text) {
        setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
