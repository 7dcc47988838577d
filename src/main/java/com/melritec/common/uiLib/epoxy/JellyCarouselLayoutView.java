package com.melritec.common.uiLib.epoxy;

import android.content.Context;
import android.util.AttributeSet;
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
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
                        && !recyclerView.canScrollHorizontally(1) && navigationUrl != null && !navigationUrl.isEmpty()) {
                    Router.openUrl(navigationUrl);
                }
            }
        });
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
