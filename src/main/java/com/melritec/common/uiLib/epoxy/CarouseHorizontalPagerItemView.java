package com.melritec.common.uiLib.epoxy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.airbnb.epoxy.Carousel;

/** A horizontal carousel that shows one page at a time and says which page came to rest. */
public class CarouseHorizontalPagerItemView extends Carousel {
    /** Told the page now shown. */
    public interface OnPageListener {
        void onPage(int position);
    }

    private OnPageListener pageListener;
    private int currentPage = RecyclerView.NO_POSITION;

    public CarouseHorizontalPagerItemView(Context context) {
        super(context);
        setNumViewsToShowOnScreen(1f);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                    int page = manager == null ? RecyclerView.NO_POSITION : manager.findFirstCompletelyVisibleItemPosition();
                    if (page != RecyclerView.NO_POSITION) {
                        showPage(page);
                    }
                }
            }
        });
    }

    @Override
    protected SnapHelperFactory getSnapHelperFactory() {
        return new SnapHelperFactory() {
            @NonNull
            @Override
            public SnapHelper buildSnapHelper(Context context) {
                return new PagerSnapHelper();
            }
        };
    }

    public void setOnPageListener(OnPageListener listener) {
        pageListener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the page at once (no scrolling animation) and tells the listener. */
    public void setCurrentPage(int page) {
        scrollToPosition(page);
        showPage(page);
    }

    private void showPage(int page) {
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        if (pageListener != null) {
            pageListener.onPage(page);
        }
    }
}
