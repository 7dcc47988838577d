/*
 * Chainable setters that configure a SearchLiveIndexItemViewModel: ids, span size, the four
 * lifecycle listeners, the keyword, the LiveEntity, and the click and visibility listeners.
 * SearchLiveIndexItemViewModel implements every method and returns itself, so calls chain on one
 * instance. The interface declares no layout setter, and its model builds its view in code.
 */
package com.melritec.search.ui.result.all.view;

import android.view.View;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.android.mdnews.export.entity.LiveEntity;

import org.jetbrains.annotations.Nullable;

import listener.ICommonVisibleListener;

@EpoxyBuildScope
public interface SearchLiveIndexItemViewModelBuilder {
    SearchLiveIndexItemViewModelBuilder id(@androidx.annotation.Nullable Number... ids);

    SearchLiveIndexItemViewModelBuilder setOnVisibilityChangedListener(OnModelBoundListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> listener);

    SearchLiveIndexItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key);

    SearchLiveIndexItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys);

    SearchLiveIndexItemViewModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

    SearchLiveIndexItemViewModelBuilder setOnBindListener(OnModelVisibilityStateChangedListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> listener);

    SearchLiveIndexItemViewModelBuilder setOnBoundsChangedListener(OnModelVisibilityChangedListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> listener);

    SearchLiveIndexItemViewModelBuilder setOnUnbindListener(OnModelUnboundListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> listener);

    SearchLiveIndexItemViewModelBuilder id(long id);

    SearchLiveIndexItemViewModelBuilder id(long id1, long id2);

    SearchLiveIndexItemViewModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    SearchLiveIndexItemViewModelBuilder setKeyWord(@Nullable String keyWord);

    SearchLiveIndexItemViewModelBuilder setLiveEntity(@Nullable LiveEntity liveEntity);

    /**
     * In the model this setter shares a field with setOnModelClickListener, so whichever of the
     * two is called later decides the click handler.
     */
    SearchLiveIndexItemViewModelBuilder setItemClickListener(@Nullable View.OnClickListener itemClickListener);

    /**
     * Passing null removes the click handler entirely, including one set through
     * setItemClickListener.
     */
    SearchLiveIndexItemViewModelBuilder setOnModelClickListener(@Nullable OnModelClickListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> listener);

    SearchLiveIndexItemViewModelBuilder setVisibleListener(@Nullable ICommonVisibleListener<LiveEntity> visibleListener);
}
