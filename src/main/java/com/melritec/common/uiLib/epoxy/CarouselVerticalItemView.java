package com.melritec.common.uiLib.epoxy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.Carousel;

/** A vertical carousel with margins, item spacing and its own background. */
public class CarouselVerticalItemView extends Carousel {
    public CarouselVerticalItemView(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    public void setSpacingBetweenItemsDp(int dp) {
        setItemSpacingDp(dp);
    }

    public void setMarginTop(int px) {
        margins().topMargin = px;
        requestLayout();
    }

    public void setMarginBottom(int px) {
        margins().bottomMargin = px;
        requestLayout();
    }

    private ViewGroup.MarginLayoutParams margins() {
        if (!(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return (ViewGroup.MarginLayoutParams) getLayoutParams();
    }

    public void setCustomBackground(Drawable background) {
        setBackground(background);
    }
}
