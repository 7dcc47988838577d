/*
 * Declares the chainable setters for a TopicItemSourceTailViewModel, one per attribute a caller
 * can give it before it is added to an Epoxy list. They cover the source tail style, a TrackInfo
 * for tracking, four paddings and a skin background as nullable Integer values, the Epoxy id
 * forms, a layout resource, span size override, two kinds of click listener and the bound, unbound
 * and visibility listeners. Each method returns the builder so calls can be chained.
 */
package com.melritec.libcomment.ui.view.topic;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.common.utils.track.TrackInfo;
import com.melritec.libcomment.ui.widget.TopicSourceTailModel;

import org.jetbrains.annotations.Nullable;

@EpoxyBuildScope
public interface TopicItemSourceTailViewModelBuilder {
    /**
     * Null is allowed by the annotation.
     */
    TopicItemSourceTailViewModelBuilder sourceTailStyle(@Nullable TopicSourceTailModel styleTailModel);

    /**
     * Takes a nullable TrackInfo for the item.
     */
    TopicItemSourceTailViewModelBuilder trackParams(@Nullable TrackInfo trackInfo);

    /**
     * The paddings and skin background are boxed Integer values, so null can be passed as well as
     * a number.
     */
    TopicItemSourceTailViewModelBuilder paddingTop(@Nullable Integer paddingTop);

    TopicItemSourceTailViewModelBuilder paddingStart(@Nullable Integer paddingStart);

    TopicItemSourceTailViewModelBuilder paddingEnd(@Nullable Integer paddingEnd);

    TopicItemSourceTailViewModelBuilder paddingBottom(@Nullable Integer paddingBottom);

    TopicItemSourceTailViewModelBuilder skinBackground(@Nullable Integer skinBackground);

    TopicItemSourceTailViewModelBuilder id(@androidx.annotation.Nullable CharSequence key);

    TopicItemSourceTailViewModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

    TopicItemSourceTailViewModelBuilder id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys);

    TopicItemSourceTailViewModelBuilder id(@androidx.annotation.Nullable Number... ids);

    TopicItemSourceTailViewModelBuilder id(long id);

    TopicItemSourceTailViewModelBuilder id(long id1, long id2);

    /**
     * Takes a layout resource id, as marked by the annotation.
     */
    TopicItemSourceTailViewModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Takes a plain View.OnClickListener, which does not receive the model.
     */
    TopicItemSourceTailViewModelBuilder viewClickListener(@Nullable View.OnClickListener listener);

    /**
     * Takes a listener typed with the model and view classes, so the callback can receive both.
     */
    TopicItemSourceTailViewModelBuilder clickListenerModel(@Nullable OnModelClickListener<TopicItemSourceTailViewModel, TopicItemSourceTailView> listener);

    /**
     * Takes a bound-model listener typed with the model and view classes.
     */
    TopicItemSourceTailViewModelBuilder clickListener(OnModelBoundListener<TopicItemSourceTailViewModel, TopicItemSourceTailView> listener);

    TopicItemSourceTailViewModelBuilder visibilityStateChangedListener(OnModelVisibilityChangedListener<TopicItemSourceTailViewModel, TopicItemSourceTailView> listener);

    TopicItemSourceTailViewModelBuilder visibilityChangedListener(OnModelUnboundListener<TopicItemSourceTailViewModel, TopicItemSourceTailView> listener);

    TopicItemSourceTailViewModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    TopicItemSourceTailViewModelBuilder boundListener(OnModelVisibilityStateChangedListener<TopicItemSourceTailViewModel, TopicItemSourceTailView> listener);
}
