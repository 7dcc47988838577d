/*
 * Chainable setters that configure a SearchMainDolphinCardModel shown in a
 * SearchMainDolphinCardView: ids, span size, four lifecycle listeners typed to that model and
 * view, a SearchDolphinResult and a search keyword. Each method returns the builder, so a caller
 * can set several values in one chained expression within Epoxy's build scope.
 */
package com.melritec.search.ui.result.all.view;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.search.entity.SearchDolphinResult;

import org.jetbrains.annotations.Nullable;

@EpoxyBuildScope
public interface SearchMainDolphinCardModelBuilder {
    SearchMainDolphinCardModelBuilder id(@androidx.annotation.Nullable Number... ids);

    SearchMainDolphinCardModelBuilder onBind(OnModelBoundListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> listener);

    SearchMainDolphinCardModelBuilder id(@androidx.annotation.Nullable CharSequence key);

    SearchMainDolphinCardModelBuilder id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys);

    SearchMainDolphinCardModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

    SearchMainDolphinCardModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> listener);

    SearchMainDolphinCardModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> listener);

    SearchMainDolphinCardModelBuilder onUnbind(OnModelUnboundListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> listener);

    SearchMainDolphinCardModelBuilder id(long id);

    SearchMainDolphinCardModelBuilder id(long id1, long id2);

    SearchMainDolphinCardModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    SearchMainDolphinCardModelBuilder setDolphinResult(@Nullable SearchDolphinResult searchDolphinResult);

    /**
     * The keyword is nullable as well, like the keyword on the live-item builder.
     */
    SearchMainDolphinCardModelBuilder setKeyWord(@Nullable String keyWord);
}
