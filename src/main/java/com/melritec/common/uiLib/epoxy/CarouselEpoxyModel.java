package com.melritec.common.uiLib.epoxy;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One row holding pages of models that swipe horizontally, one page per screen width. It starts at
 * the initial position; a swipe tells the page-changed listener the new index, and each page that
 * comes to rest is told to the page listener with its position.
 */
public class CarouselEpoxyModel extends EpoxyModel<CarouseHorizontalPagerItemView> {
    /** Told the index of the page the user swiped to. */
    public interface OnPageChangedListener {
        void onPageChanged(int position);
    }

    private final List<EpoxyModel<?>> pages = new ArrayList<>();
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int initialPosition;
    private OnPageChangedListener pageChanged;
    private OnModelBoundListener<CarouselEpoxyModel, CarouseHorizontalPagerItemView> pageShown;

    @Override
    public CarouselEpoxyModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    public CarouselEpoxyModel setHeight(int height) {
        this.height = height;
        return this;
    }

    public CarouselEpoxyModel setCarouselHeight(int height) {
        return setHeight(height);
    }

    public CarouselEpoxyModel setInitialPosition(int position) {
        initialPosition = position;
        return this;
    }

    public CarouselEpoxyModel setItems(List<? extends EpoxyModel<?>> models) {
        pages.clear();
        if (models != null) {
            pages.addAll(models);
        }
        return this;
    }

    public CarouselEpoxyModel setPages(List<? extends EpoxyModel<?>> models) {
        return setItems(models);
    }

    public CarouselEpoxyModel setOnPageChanged(OnPageChangedListener listener) {
        pageChanged = listener;
        return this;
    }

    public CarouselEpoxyModel setOnIndexChanged(OnPageChangedListener listener) {
        return setOnPageChanged(listener);
    }

    public CarouselEpoxyModel setOnPageBound(OnModelBoundListener<CarouselEpoxyModel, CarouseHorizontalPagerItemView> listener) {
        pageShown = listener;
        return this;
    }

    public CarouselEpoxyModel setOnPageSelectedListener(OnModelBoundListener<CarouselEpoxyModel, CarouseHorizontalPagerItemView> listener) {
        return setOnPageBound(listener);
    }

    @Override
    public CarouseHorizontalPagerItemView buildView(ViewGroup parent) {
        CarouseHorizontalPagerItemView view = new CarouseHorizontalPagerItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Override
    public void bind(CarouseHorizontalPagerItemView view) {
        super.bind(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
        view.setOnPageListener(null);
        view.setModels(pages);
        if (initialPosition < pages.size()) {
            view.setCurrentPage(initialPosition);
        }
        if (pageShown != null && view.getCurrentPage() >= 0) {
            pageShown.onModelBound(this, view, view.getCurrentPage());
        }
        view.setOnPageListener(position -> {
            if (pageChanged != null) {
                pageChanged.onPageChanged(position);
            }
            if (pageShown != null) {
                pageShown.onModelBound(this, view, position);
            }
        });
    }

    @Override
    public void unbind(CarouseHorizontalPagerItemView view) {
        super.unbind(view);
        view.setOnPageListener(null);
        view.clear();
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("The view is built in code.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CarouselEpoxyModel) || !super.equals(o)) {
            return false;
        }
        CarouselEpoxyModel that = (CarouselEpoxyModel) o;
        return height == that.height && initialPosition == that.initialPosition && pages.equals(that.pages);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + height;
        result = 31 * result + initialPosition;
        return 31 * result + pages.hashCode();
    }
}
