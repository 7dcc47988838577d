package com.melritec.market.mvp.ui.widget.stockDetail.capital;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.R;
import com.melritec.market.mvp.model.entity.ShortSellData;

import java.util.List;

/**
 * Rows of short-sell deals or holdings: date, amount and ratio of each record, optionally under a
 * title row.
 */
public class ShortDataView extends LinearLayout {
    private LbShortSellView.ShortSellType type = LbShortSellView.ShortSellType.SHORT_DEAL;
    private String title;
    private List<ShortSellData> shown;
    private boolean loadMoreEnabled;
    private boolean hasMoreData = true;
    private boolean loading;
    private LoadMoreListener loadMoreListener;
    private callback.RequestCallback<Object> reqCallBack;

    /** Asked for the next (older) page when the "more" row is tapped. */
    public interface LoadMoreListener {
        void loadMore();
    }

    public ShortDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setShowTitle(boolean showTitle, @Nullable String title) {
        this.title = showTitle ? title : null;
    }

    /**
     * Deals show the close of the day, holdings the average cost; US lists are the same columns.
     */
    public void configure(LbShortSellView.ShortSellType type, boolean isUs) {
        this.type = type;
    }

    public void setData(List<ShortSellData> list) {
        shown = list;
        removeAllViews();
        if (title != null) {
            addRow(title);
        }
        if (list == null) {
            return;
        }
        for (ShortSellData data : list) {
            String price = type == LbShortSellView.ShortSellType.SHORT_HOLD ? data.getCost() : data.getClose();
            addRow(DateUtils.format(NumberUtils2.parseLong(data.getTimestamp()) * 1000L, "yyyy-MM-dd")
                    + "  " + price + "  " + data.getAmount() + "  "
                    + NumberUtils2.formatFloat(100.0 * NumberUtils2.parseDouble(data.getRate()), 2) + "%");
        }
        if (loadMoreEnabled && hasMoreData && !list.isEmpty()) {
            addMoreRow();
        }
    }

    /** A full list page: a "more" row under the records asks the listener for older ones. */
    public void setLoadMoreEnabled(boolean enabled, @Nullable LoadMoreListener listener) {
        this.loadMoreEnabled = enabled;
        this.loadMoreListener = listener;
        setData(shown);
    }

    public void setHasMoreData(Boolean hasMoreData) {
        this.hasMoreData = hasMoreData == null || hasMoreData;
        setData(shown);
    }

    /** The page asked for came (or failed): the "more" row can be tapped again. */
    public void stopLoading() {
        loading = false;
        if (reqCallBack != null) {
            reqCallBack.onReqFinished();
        }
    }

    public void setReqCallBack(@Nullable callback.RequestCallback<Object> reqCallBack) {
        this.reqCallBack = reqCallBack;
    }

    /** The cursor of the next page: the oldest record's timestamp ("0" when none is shown). */
    public String getLastTimestamp() {
        if (shown == null || shown.isEmpty()) {
            return "0";
        }
        long oldest = Long.MAX_VALUE;
        for (ShortSellData data : shown) {
            oldest = Math.min(oldest, NumberUtils2.parseLong(data.getTimestamp()));
        }
        return String.valueOf(oldest);
    }

    private void addMoreRow() {
        TextView more = new TextView(getContext());
        more.setText(R.string.market_short_data_more);
        more.setOnClickListener(v -> {
            if (!loading && loadMoreListener != null) {
                loading = true;
                loadMoreListener.loadMore();
            }
        });
        addView(more);
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        addView(row);
    }
}
