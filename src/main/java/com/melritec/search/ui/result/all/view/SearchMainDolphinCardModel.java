package com.melritec.search.ui.result.all.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.search.entity.SearchDolphinResult;

import org.jetbrains.annotations.Nullable;

/**
 * The card of a member found by a search, under the setters of SearchMainDolphinCardModelBuilder: the
 * view is built in code and takes the result and the searched word on bind.
 */
public class SearchMainDolphinCardModel extends EpoxyModel<SearchMainDolphinCardView>
        implements GeneratedModel<SearchMainDolphinCardView>, SearchMainDolphinCardModelBuilder {
    private OnModelBoundListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> boundListener;
    private OnModelUnboundListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> unboundListener;
    private OnModelVisibilityStateChangedListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> visibilityStateListener;
    private OnModelVisibilityChangedListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> visibilityListener;
    @Nullable
    private SearchDolphinResult dolphinResult;
    @Nullable
    private String keyWord;

    @Override
    public SearchMainDolphinCardView buildView(ViewGroup parent) {
        return new SearchMainDolphinCardView(parent.getContext());
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("The card is built in code.");
    }

    /** Not the layout's: the card has none. */
    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, SearchMainDolphinCardView view, int position) {
    }

    @Override
    public void bind(SearchMainDolphinCardView view) {
        super.bind(view);
        view.setSearchDolphinResult(dolphinResult);
        view.setKeyWord(keyWord);
    }

    @Override
    public void handlePostBind(SearchMainDolphinCardView view, int position) {
        view.refreshView();
        if (boundListener != null) boundListener.onModelBound(this, view, position);
    }

    @Override
    public void unbind(SearchMainDolphinCardView view) {
        super.unbind(view);
        if (unboundListener != null) unboundListener.onModelUnbound(this, view);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, SearchMainDolphinCardView view) {
        if (visibilityStateListener != null) visibilityStateListener.onVisibilityStateChanged(this, view, visibilityState);
        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, SearchMainDolphinCardView view) {
        if (visibilityListener != null) visibilityListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public SearchMainDolphinCardModel setDolphinResult(@Nullable SearchDolphinResult searchDolphinResult) {
        onMutation();
        dolphinResult = searchDolphinResult;
        return this;
    }

    @Override
    public SearchMainDolphinCardModel setKeyWord(@Nullable String keyWord) {
        onMutation();
        this.keyWord = keyWord;
        return this;
    }

    @Override
    public SearchMainDolphinCardModel onBind(OnModelBoundListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> listener) {
        onMutation();
        boundListener = listener;
        return this;
    }

    @Override
    public SearchMainDolphinCardModel onUnbind(OnModelUnboundListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> listener) {
        onMutation();
        unboundListener = listener;
        return this;
    }

    @Override
    public SearchMainDolphinCardModel onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> listener) {
        onMutation();
        visibilityStateListener = listener;
        return this;
    }

    @Override
    public SearchMainDolphinCardModel onVisibilityChanged(OnModelVisibilityChangedListener<SearchMainDolphinCardModel, SearchMainDolphinCardView> listener) {
        onMutation();
        visibilityListener = listener;
        return this;
    }

    @Override
    public SearchMainDolphinCardModel id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SearchMainDolphinCardModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SearchMainDolphinCardModel id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public SearchMainDolphinCardModel id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public SearchMainDolphinCardModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SearchMainDolphinCardModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    /** The props decide whether Epoxy binds a model under the same id again: a new result rebinds the card. */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SearchMainDolphinCardModel) || !super.equals(o)) return false;
        SearchMainDolphinCardModel that = (SearchMainDolphinCardModel) o;
        return java.util.Objects.equals(dolphinResult, that.dolphinResult) && java.util.Objects.equals(keyWord, that.keyWord);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(super.hashCode(), dolphinResult, keyWord);
    }

    @Override
    public SearchMainDolphinCardModel spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }
}
