/*
 * Chainable setters that configure a RecommendWordModel: ids, the four lifecycle listeners, span
 * size, layout and the word array. RecommendWordModel implements each method with its own type as
 * the return type, and each setter returns the same instance so calls can be chained.
 * @EpoxyBuildScope marks the interface as a build scope for Epoxy's builder style.
 */
package com.melritec.search.ui.result.all.view;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.google.android.flexbox.FlexboxLayout;

@EpoxyBuildScope
public interface RecommendWordModelBuilder {
    RecommendWordModelBuilder id(@Nullable Number... ids);

    RecommendWordModelBuilder onBind(OnModelBoundListener<RecommendWordModel, FlexboxLayout> listener);

    RecommendWordModelBuilder id(@Nullable CharSequence key);

    RecommendWordModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    RecommendWordModelBuilder id(@Nullable CharSequence key, long id);

    RecommendWordModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RecommendWordModel, FlexboxLayout> listener);

    RecommendWordModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RecommendWordModel, FlexboxLayout> listener);

    RecommendWordModelBuilder onUnbind(OnModelUnboundListener<RecommendWordModel, FlexboxLayout> listener);

    RecommendWordModelBuilder id(long id);

    RecommendWordModelBuilder id(long id1, long id2);

    RecommendWordModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    RecommendWordModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * The implementation keeps the passed array itself, not a copy.
     */
    RecommendWordModelBuilder setWords(String[] words);
}
