package com.melritec.android.libui.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melritec.android.libui.R;

/** The notice strip at the top of a page: it holds the page's market notice line (id quote_notice_view). */
public class NoticeFrameView extends FrameLayout {
    private QuoteNotifyView quoteNotifyView;

    public NoticeFrameView(Context context) {
        this(context, null);
    }

    public NoticeFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        quoteNotifyView = new QuoteNotifyView(context);
        quoteNotifyView.setId(R.id.quote_notice_view);
        addView(quoteNotifyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public QuoteNotifyView getQuoteNotifyView() {
        return quoteNotifyView;
    }

    /** Clears the notice when the page goes away. */
    public void release() {
        if (quoteNotifyView != null) {
            quoteNotifyView.setNotice(null);
        }
    }
}
