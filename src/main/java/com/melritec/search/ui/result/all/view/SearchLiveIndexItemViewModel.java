/*
 * Epoxy model for a SearchLiveIndexItemView built in code, which shows one LiveEntity with the
 * search keyword, a click listener and a visibility listener. The setters call onMutation and
 * store values. buildView creates the view, bind pushes the stored values onto it, and
 * handlePostBind then fires the bound listener and asks the view to bindData. When Epoxy rebinds
 * with a previous model of this class, only the values that changed are pushed. unbind clears the
 * view's listeners, so a recycled view keeps no callbacks from this item, and equals and hashCode
 * compare data by value and listeners only by whether they are set.
 */
package com.melritec.search.ui.result.all.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.melritec.android.mdnews.export.entity.LiveEntity;

import org.jetbrains.annotations.Nullable;

import listener.ICommonVisibleListener;

public class SearchLiveIndexItemViewModel extends EpoxyModel<SearchLiveIndexItemView> implements GeneratedModel<SearchLiveIndexItemView>, SearchLiveIndexItemViewModelBuilder {
    /**
     * Set by setOnVisibilityChangedListener; handlePostBind calls it with the bound position.
     */
    private OnModelBoundListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> onVisibilityChangedListener;
    private OnModelUnboundListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> onUnbindListener;
    /**
     * Set by setOnBindListener; onVisibilityStateChanged passes each visibility state to it first.
     */
    private OnModelVisibilityStateChangedListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> onBindListener;
    /**
     * Set by setOnBoundsChangedListener; it gets changes in visible area before the base class
     * does.
     */
    private OnModelVisibilityChangedListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> onBoundsChangedListener;

    @Nullable
    private String keyWord;

    @Nullable
    private LiveEntity liveEntity;
    /**
     * Holds either a plain listener from setItemClickListener or a wrapped model click listener
     * from setOnModelClickListener; the setter that runs last wins.
     */
    @Nullable
    private View.OnClickListener itemClickListener;

    /**
     * Every property starts null, the same state that reset restores.
     */
    public SearchLiveIndexItemViewModel() {
        this.keyWord = null;
        this.liveEntity = null;
        this.itemClickListener = null;
        this.visibleListener = null;
    }

    @Override
    public SearchLiveIndexItemViewModel setKeyWord(@Nullable String keyWord) {
        // onMutation lets Epoxy check that the model is not changed after it was added to a
        // controller, so it runs before the write; every setter here keeps this order.
        this.onMutation();
        this.keyWord = keyWord;
        return this;
    }


    @Nullable
    public String getKeyWord() {
        return this.keyWord;
    }

    @Override
    public SearchLiveIndexItemViewModel layout(@LayoutRes int i0) {
        // The view comes from buildView, not from a layout resource, so any layout id is refused
        // with an exception.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Nullable
    public LiveEntity getLiveEntity() {
        return this.liveEntity;
    }

    @Override
    public SearchLiveIndexItemViewModel setLiveEntity(@Nullable LiveEntity liveEntity) {
        this.onMutation();
        this.liveEntity = liveEntity;
        return this;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // This throws for the same reason. getViewType returns a fixed value, so the item type
        // never depends on a layout id.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public SearchLiveIndexItemViewModel setOnVisibilityChangedListener(OnModelBoundListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> onVisibilityChangedListener) {
        this.onMutation();
        this.onVisibilityChangedListener = onVisibilityChangedListener;
        return this;
    }

    @Override
    public SearchLiveIndexItemViewModel setOnUnbindListener(OnModelUnboundListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> onUnbindListener) {
        this.onMutation();
        this.onUnbindListener = onUnbindListener;
        return this;
    }

    @Override
    public SearchLiveIndexItemViewModel setOnBoundsChangedListener(OnModelVisibilityChangedListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> onBoundsChangedListener) {
        this.onMutation();
        this.onBoundsChangedListener = onBoundsChangedListener;
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The item always takes the full row: in a 3-span grid the result is 3, whatever the
        // position or item count.
        return totalSpanCount;
    }

    @Override
    public void onVisibilityChanged(float v0, float v1, int v2, int v3, SearchLiveIndexItemView searchMainBottomIndexItemView4) {
        // The bounds listener sees the change first, then the base class.
        if (this.onBoundsChangedListener != null) {
            this.onBoundsChangedListener.onVisibilityChanged(this, searchMainBottomIndexItemView4, v0, v1, v2, v3);
        }

        super.onVisibilityChanged(v0, v1, v2, v3, searchMainBottomIndexItemView4);
    }

    @Override
    protected int getViewType() {
        // Every instance reports view type 0, so RecyclerView recycles their views as a single
        // type.
        return 0;
    }

    @Override
    public SearchLiveIndexItemViewModel setOnBindListener(OnModelVisibilityStateChangedListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> onBindListener) {
        this.onMutation();
        this.onBindListener = onBindListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int i1, SearchLiveIndexItemView searchMainBottomIndexItemView) {
        // The order is listener, then the view's own onVisibilityStateChanged, then super; the
        // view gets the state directly as well as through the listener.
        if (this.onBindListener != null) {
            this.onBindListener.onVisibilityStateChanged(this, searchMainBottomIndexItemView, i1);
        }
        searchMainBottomIndexItemView.onVisibilityStateChanged(i1);
        super.onVisibilityStateChanged(i1, searchMainBottomIndexItemView);
    }

    /**
     * Resets every property and listener to null before super.reset(), matching the constructor's
     * starting state.
     */
    @Override
    public SearchLiveIndexItemViewModel reset() {
        this.onVisibilityChangedListener = null;
        this.onUnbindListener = null;
        this.onBindListener = null;
        this.onBoundsChangedListener = null;
        this.keyWord = null;
        this.liveEntity = null;
        this.itemClickListener = null;
        this.visibleListener = null;
        super.reset();
        return this;
    }

    @Override
    public SearchLiveIndexItemViewModel show() {
        super.show();
        return this;
    }

    @Override
    public SearchLiveIndexItemViewModel show(boolean hide) {
        super.show(hide);
        return this;
    }

    @Override
    public SearchLiveIndexItemViewModel spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public void unbind(SearchLiveIndexItemView searchMainBottomIndexItemView) {
        // super runs first, then the listener. The view's click and visibility listeners are
        // cleared last so a recycled view holds no callbacks from this model; the keyword and
        // entity stay on the view until the next bind overwrites them.
        super.unbind(searchMainBottomIndexItemView);
        if (this.onUnbindListener != null) {
            this.onUnbindListener.onModelUnbound(this, searchMainBottomIndexItemView);
        }
        searchMainBottomIndexItemView.setItemClickListener(null);
        searchMainBottomIndexItemView.setVisibleListener(null);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SearchLiveIndexItemViewModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            SearchLiveIndexItemViewModel that = (SearchLiveIndexItemViewModel) o;
            // Listeners compare only as set or unset, so swapping one non-null listener for
            // another does not make the models differ.
            if ((this.onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
                return false;
            } else if ((this.onUnbindListener == null) != (that.onUnbindListener == null)) {
                return false;
            } else if ((this.onBindListener == null) != (that.onBindListener == null)) {
                return false;
            } else if ((this.onBoundsChangedListener == null) != (that.onBoundsChangedListener == null)) {
                return false;
            } else {
                label75:
                {
                    // The keyword comparison handles null: both null or equal strings continue,
                    // and anything else falls through to return false.
                    if (this.keyWord != null) {
                        if (this.keyWord.equals(that.keyWord)) {
                            break label75;
                        }
                    } else if (that.keyWord == null) {
                        break label75;
                    }

                    return false;
                }

                // LiveEntity is compared with its own equals, so its definition of equality
                // decides whether a changed entity counts as a change.
                if (this.liveEntity != null) {
                    if (!this.liveEntity.equals(that.liveEntity)) {
                        return false;
                    }
                } else if (that.liveEntity != null) {
                    return false;
                }

                if ((this.itemClickListener == null) != (that.itemClickListener == null)) {
                    return false;
                } else {
                    return (this.visibleListener == null) == (that.visibleListener == null);
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // The same fields as equals, hashed the same way: each listener adds 1 if set, and keyWord
        // and liveEntity add their hash, or 0 when null.
        int result = super.hashCode();
        result = 31 * result + (this.onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (this.onUnbindListener != null ? 1 : 0);
        result = 31 * result + (this.onBindListener != null ? 1 : 0);
        result = 31 * result + (this.onBoundsChangedListener != null ? 1 : 0);
        result = 31 * result + (this.keyWord != null ? this.keyWord.hashCode() : 0);
        result = 31 * result + (this.liveEntity != null ? this.liveEntity.hashCode() : 0);
        result = 31 * result + (this.itemClickListener != null ? 1 : 0);
        result = 31 * result + (this.visibleListener != null ? 1 : 0);
        return result;
    }

    @Override
    public void bind(SearchLiveIndexItemView searchMainBottomIndexItemView) {
        // All four values are pushed, nulls included, so a reused view keeps nothing from the item
        // it held before.
        super.bind(searchMainBottomIndexItemView);
        searchMainBottomIndexItemView.setKeyWord(this.keyWord);
        searchMainBottomIndexItemView.setLiveEntity(this.liveEntity);
        searchMainBottomIndexItemView.setItemClickListener(this.itemClickListener);
        searchMainBottomIndexItemView.setVisibleListener(this.visibleListener);
    }

    @Override
    public void bind(SearchLiveIndexItemView searchMainBottomIndexItemView, EpoxyModel previousModel) {
        // A previous model of another class gives nothing to compare against, so every value is
        // pushed as in a full bind.
        if (!(previousModel instanceof SearchLiveIndexItemViewModel)) {
            this.bind(searchMainBottomIndexItemView);
        } else {
            SearchLiveIndexItemViewModel that = (SearchLiveIndexItemViewModel) previousModel;
            super.bind(searchMainBottomIndexItemView);
            // Only changed values reach the view. If keyWord was "cat" before and is "cat" now,
            // setKeyWord is skipped; going from "cat" to null calls it with null.
            if (this.keyWord != null) {
                if (!this.keyWord.equals(that.keyWord)) {
                    searchMainBottomIndexItemView.setKeyWord(this.keyWord);
                }
            } else if (that.keyWord != null) {
                searchMainBottomIndexItemView.setKeyWord(this.keyWord);
            }

            if (this.liveEntity != null) {
                if (!this.liveEntity.equals(that.liveEntity)) {
                    searchMainBottomIndexItemView.setLiveEntity(this.liveEntity);
                }
            } else if (that.liveEntity != null) {
                searchMainBottomIndexItemView.setLiveEntity(this.liveEntity);
            }

            // A listener is pushed only when one side is null and the other is not, so replacing
            // one non-null listener with another leaves the old one on the view.
            if ((this.itemClickListener == null) != (that.itemClickListener == null)) {
                searchMainBottomIndexItemView.setItemClickListener(this.itemClickListener);
            }

            if ((this.visibleListener == null) != (that.visibleListener == null)) {
                searchMainBottomIndexItemView.setVisibleListener(this.visibleListener);
            }
        }
    }

    @Override
    public SearchLiveIndexItemView buildView(ViewGroup parent) {
        // The view is created from the parent's context and sized to wrap its content in both
        // directions; Epoxy calls this instead of inflating a layout.
        SearchLiveIndexItemView view = new SearchLiveIndexItemView(parent.getContext());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void handlePostBind(SearchLiveIndexItemView searchMainBottomIndexItemView, int position) {
        // handlePostBind runs after bind, so the bound listener and bindData see a view that
        // already holds this model's keyword, entity and listeners.
        if (this.onVisibilityChangedListener != null) {
            this.onVisibilityChangedListener.onModelBound(this, searchMainBottomIndexItemView, position);
        }

        searchMainBottomIndexItemView.bindData();
    }

    /**
     * No work happens before binding; everything is done in bind and handlePostBind.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, SearchLiveIndexItemView searchMainBottomIndexItemView, int position) {
    }

    @Override
    public SearchLiveIndexItemViewModel hide() {
        super.hide();
        return this;
    }

    @Override
    public SearchLiveIndexItemViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SearchLiveIndexItemViewModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public SearchLiveIndexItemViewModel id(@androidx.annotation.Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    @Override
    public String toString() {
        // Each field prints through its own toString, and the listeners show their default object
        // text.
        return "SearchLiveIndexItemViewModel_{keyWord_String=" + this.keyWord + ", liveEntity_LiveEntity=" + this.liveEntity + ", itemClickListener_OnClickListener=" + this.itemClickListener + ", visibleListener_ICommonVisibleListener=" + this.visibleListener + "}" + super.toString();
    }

    @Override
    public SearchLiveIndexItemViewModel id(@androidx.annotation.Nullable CharSequence key, long value) {
        super.id(key, value);
        return this;
    }

    @Override
    public SearchLiveIndexItemViewModel id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... value) {
        super.id(key, value);
        return this;
    }

    @Override
    public SearchLiveIndexItemViewModel id(@androidx.annotation.Nullable Number... key) {
        super.id(key);
        return this;
    }

    @Nullable
    public View.OnClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    @Override
    public SearchLiveIndexItemViewModel setItemClickListener(@Nullable View.OnClickListener itemClickListener) {
        this.onMutation();
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Typed to LiveEntity, the same entity type the view shows; it is set through
     * setVisibleListener and pushed to the view in bind.
     */
    @Nullable
    private ICommonVisibleListener<LiveEntity> visibleListener = null;

    @Override
    public SearchLiveIndexItemViewModel setVisibleListener(@Nullable ICommonVisibleListener<LiveEntity> details) {
        this.onMutation();
        this.visibleListener = details;
        return this;
    }

    @Nullable
    public ICommonVisibleListener<LiveEntity> getVisibleListener() {
        return this.visibleListener;
    }

    @Override
    public SearchLiveIndexItemViewModel setOnModelClickListener(@Nullable OnModelClickListener<SearchLiveIndexItemViewModel, SearchLiveIndexItemView> onModelClickListener) {
        this.onMutation();
        // Null clears itemClickListener, which also drops any listener set through
        // setItemClickListener.
        if (onModelClickListener == null) {
            this.itemClickListener = null;
            return this;
        } else {
            // The model listener is wrapped into a View.OnClickListener and stored in the same
            // field as a plain click listener, so bind hands it to the view like any other.
            this.itemClickListener = new WrappedEpoxyModelClickListener<>(onModelClickListener);
            return this;
        }
    }
}
