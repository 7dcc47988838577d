package com.melritec.common.uiLib.epoxy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.melritec.common.router.Router;

import java.util.List;

/**
 * A horizontal carousel; pulling it past its end opens the navigation URL. The carousel is the
 * one child of this layout.
 */
public class JellyCarouselLayoutView extends FrameLayout {
    private final Carousel carousel;
    private String navigationUrl;
    private List<? extends EpoxyModel<?>> models;
    private Float numViewsToShowOnScreen;
    private boolean pulledPastEnd;
    private float lastTouchX;
    private float pullDistance;

    public JellyCarouselLayoutView(Context context) {
        this(context, null);
    }

    public JellyCarouselLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        carousel = new Carousel(context);
        addView(carousel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        carousel.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE && pulledPastEnd
                        && !recyclerView.canScrollHorizontally(1) && navigationUrl != null && !navigationUrl.isEmpty()) {
                    pulledPastEnd = false;
                    Router.openUrl(navigationUrl);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulledPastEnd = false;
                pullDistance = 0f;
                lastTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getX() < lastTouchX && !carousel.canScrollHorizontally(1)) {
                    pullDistance += lastTouchX - ev.getX();
                    if (pullDistance > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        pulledPastEnd = true;
                    }
                }
                lastTouchX = ev.getX();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setModels(List<? extends EpoxyModel<?>> models) {
        this.models = models;
    }

    public void setNumViewsToShowOnScreen(Float count) {
        this.numViewsToShowOnScreen = count;
    }

    public void setNavigationUrl(String url) {
        this.navigationUrl = url;
    }

    public Carousel getCarousel() {
        return carousel;
    }

    /** Applies the models and the number of items on screen once all props are set. */
    public void afterPropsSet() {
        if (numViewsToShowOnScreen != null) {
            carousel.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        }
        carousel.setModels(models == null ? java.util.Collections.emptyList() : models);
    }
}
