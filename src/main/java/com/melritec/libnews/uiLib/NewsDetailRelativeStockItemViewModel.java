/*
 * Describes one full-width NewsDetailRelativeStockItemView row for an Epoxy RecyclerView, with the
 * view built in code. The model carries a related stock, its list of LiveEntity items, a news
 * content id, an int position and a visibility callback, plus four Epoxy lifecycle listeners.
 * Setters fill the model and bind copies the five view-facing values onto the view. The
 * two-argument bind pushes only the values that differ from the previous model of this class.
 * equals and hashCode compare data fields by value and listeners only by whether they are set, and
 * Epoxy's diffing uses them to decide on a rebind.
 */
package com.melritec.libnews.uiLib;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.melritec.android.mdnews.export.entity.LiveEntity;
import com.melritec.libnews.entity.RelatedStock;

import listener.ICommonVisibleListener;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * @see NewsDetailRelativeStockItemView
 */
public class NewsDetailRelativeStockItemViewModel extends EpoxyModel<NewsDetailRelativeStockItemView>
        implements GeneratedModel<NewsDetailRelativeStockItemView>, NewsDetailRelativeStockItemModelBuilder {
    /**
     * Called from handlePostBind with this model, the view and the adapter position after each
     * bind. equals only checks whether it is set.
     */
    private OnModelBoundListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> boundListener;
    /**
     * Called from unbind after super.unbind and before the view's visibility callback is set to
     * null.
     */
    private OnModelUnboundListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> unbindListener;
    /**
     * Sees each visibility state before the view's own handler and the base class.
     */
    private OnModelVisibilityStateChangedListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> visibilityStateListener;
    /**
     * Sees the visible fractions and pixel sizes before the base class.
     */
    private OnModelVisibilityChangedListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> visibilityListener;
    /**
     * Compared by value in equals, hashCode and the partial bind, and pushed to the view first on
     * a full bind.
     */
    @Nullable
    private RelatedStock stock_RelatedStock;
    /**
     * Held by reference as passed in and compared with List.equals. Two distinct lists with equal
     * elements in the same order therefore count as unchanged, and the list is not pushed again.
     */
    @Nullable
    private List<LiveEntity> lives_List;
    /**
     * Defaults to 0 and is reset to 0. Compared and hashed by value, so changing it alone marks
     * the model as changed.
     */
    private int position_Int;
    /**
     * Compared with String.equals, so an equal id in a new String instance is not pushed to the
     * view again.
     */
    @Nullable
    private String newsContentId_String;
    /**
     * Passed to the view on bind and set back to null on the view in unbind.
     */
    @Nullable
    private ICommonVisibleListener<LiveEntity> visibleListener_ICommonVisibleListener;

    @Override
    public NewsDetailRelativeStockItemViewModel setNewsContentId(@Nullable String newsContentId) {
        // Every setter calls onMutation() before writing its field. New setters should keep that call
        // first.
        onMutation();
        this.newsContentId_String = newsContentId;
        return this;
    }

    /**
     * Returns the id last set, or null if none was set or after reset.
     */
    @Nullable
    public String getNewsContentId() {
        return newsContentId_String;
    }

    @Override
    public NewsDetailRelativeStockItemViewModel setBoundListener(
            OnModelBoundListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> boundListener) {
        onMutation();
        this.boundListener = boundListener;
        return this;
    }

    @Override
    public NewsDetailRelativeStockItemViewModel setUnbindListener(
            OnModelUnboundListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> unbindListener) {
        onMutation();
        this.unbindListener = unbindListener;
        return this;
    }

    @Override
    public NewsDetailRelativeStockItemViewModel setVisibilityListener(
            OnModelVisibilityChangedListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> listener) {
        onMutation();
        this.visibilityListener = listener;
        return this;
    }

    /**
     * Throws because this model has no layout resource; buildView creates the view in code.
     */
    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Forwards the visible fractions and pixel sizes to the registered listener, if there is one,
     * then lets Epoxy's base handling run.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                   int visibleHeight, int visibleWidth, NewsDetailRelativeStockItemView view) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public NewsDetailRelativeStockItemViewModel setVisibilityStateListener(
            OnModelVisibilityStateChangedListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> listener) {
        onMutation();
        this.visibilityStateListener = listener;
        return this;
    }

    /**
     * The order is listener, then the view's own handler, then super, so the listener sees each
     * state first.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, NewsDetailRelativeStockItemView view) {
        if (visibilityStateListener != null) {
            visibilityStateListener.onVisibilityStateChanged(this, view, visibilityState);
        }
        view.onVisibilityStateChanged(visibilityState);
        super.onVisibilityStateChanged(visibilityState, view);
    }

    /**
     * The item always fills the row: with totalSpanCount 2 it takes both spans, whatever position
     * or itemCount is passed.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * Returns the stored int, 0 unless it was set.
     */
    public int getPosition() {
        return position_Int;
    }

    /**
     * Returns 0 rather than a layout id, since there is no layout resource.
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public NewsDetailRelativeStockItemViewModel setPosition(int position) {
        onMutation();
        this.position_Int = position;
        return this;
    }

    /**
     * Nulls every reference field and sets position back to 0 before super.reset, leaving the
     * fields as a newly constructed model has them.
     */
    @Override
    public NewsDetailRelativeStockItemViewModel reset() {
        boundListener = null;
        unbindListener = null;
        visibilityStateListener = null;
        visibilityListener = null;
        stock_RelatedStock = null;
        lives_List = null;
        position_Int = 0;
        newsContentId_String = null;
        visibleListener_ICommonVisibleListener = null;
        super.reset();
        return this;
    }

    /**
     * show, hide and spanSizeOverride call super and return this, typed as this class, so calls
     * can be chained.
     */
    @Override
    public NewsDetailRelativeStockItemViewModel show() {
        super.show();
        return this;
    }

    @Override
    public NewsDetailRelativeStockItemViewModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public NewsDetailRelativeStockItemViewModel spanSizeOverride(@Nullable
                                                   EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    /**
     * Returns the stock last set, or null.
     */
    @Nullable
    public RelatedStock getStock() {
        return stock_RelatedStock;
    }

    @Override
    public NewsDetailRelativeStockItemViewModel setStock(@Nullable RelatedStock stock) {
        onMutation();
        this.stock_RelatedStock = stock;
        return this;
    }

    /**
     * Runs super.unbind and the unbind listener first, then sets only the view's visibility
     * callback to null. Stock, lives, id and position stay on the view until the next bind.
     */
    @Override
    public void unbind(NewsDetailRelativeStockItemView object) {
        super.unbind(object);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, object);
        }
        // clear all listener
        object.setVisibleListener(null);
    }

    @Override
    public NewsDetailRelativeStockItemViewModel setVisibleListener(@Nullable
                                                                   ICommonVisibleListener<LiveEntity> visibleListener) {
        onMutation();
        this.visibleListener_ICommonVisibleListener = visibleListener;
        return this;
    }

    @Nullable
    public ICommonVisibleListener<LiveEntity> getVisibleListener() {
        return visibleListener_ICommonVisibleListener;
    }

    /**
     * The idFrom methods delegate to the matching id overload to satisfy the builder interface,
     * and each returns this model.
     */
    @Override
    public NewsDetailRelativeStockItemModelBuilder idFromNumbers(@Nullable Number[] numbers) {
        return id(numbers);
    }

    @Override
    public NewsDetailRelativeStockItemModelBuilder idFromCharSequence(@Nullable CharSequence value) {
        return id(value);
    }

    @Override
    public NewsDetailRelativeStockItemModelBuilder idFromCharSequences(@Nullable CharSequence charSequence,
                                                                       @Nullable CharSequence[] others) {
        return id(charSequence,others);
    }

    @Override
    public NewsDetailRelativeStockItemModelBuilder idFromCharSequenceLong(@Nullable CharSequence charSequence,
                                                                          long key) {
        return id(charSequence,key);
    }

    /**
     * Equal only when o is this class, super.equals agrees, stock, lives and id are equal or both
     * null, positions match, and each listener is set on both models or on neither.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NewsDetailRelativeStockItemViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NewsDetailRelativeStockItemViewModel that = (NewsDetailRelativeStockItemViewModel) o;
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((unbindListener == null) != (that.unbindListener == null)) {
            return false;
        }
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
            return false;
        }
        if ((visibilityListener == null) != (that.visibilityListener == null)) {
            return false;
        }
        if (stock_RelatedStock != null ? !stock_RelatedStock.equals(that.stock_RelatedStock) : that.stock_RelatedStock != null) {
            return false;
        }
        if (lives_List != null ? !lives_List.equals(that.lives_List) : that.lives_List != null) {
            return false;
        }
        if (position_Int != that.position_Int) {
            return false;
        }
        if (newsContentId_String != null ? !newsContentId_String.equals(that.newsContentId_String) : that.newsContentId_String != null) {
            return false;
        }
        if ((visibleListener_ICommonVisibleListener == null) != (that.visibleListener_ICommonVisibleListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors equals, with each listener adding 1 when set and 0 when not. Position is the seventh
     * of nine fields and is multiplied by 31 twice after it. So with every other field null and a
     * super hash of 0, position 2 gives 2 times 961, which is 1922.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (stock_RelatedStock != null ? stock_RelatedStock.hashCode() : 0);
        result = 31 * result + (lives_List != null ? lives_List.hashCode() : 0);
        result = 31 * result + position_Int;
        result = 31 * result + (newsContentId_String != null ? newsContentId_String.hashCode() : 0);
        result = 31 * result + (visibleListener_ICommonVisibleListener != null ? 1 : 0);
        return result;
    }

    @Override
    public NewsDetailRelativeStockItemModelBuilder idFromLong(long key) {
        return id(key);
    }

    @Override
    public NewsDetailRelativeStockItemModelBuilder idFromLongs(long keyHigh, long keyLow) {
        return id(keyHigh,keyLow);
    }

    @Override
    public NewsDetailRelativeStockItemModelBuilder setSpanSizeOverride(@Nullable
                                                                       EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        return spanSizeOverride(spanSizeOverride);
    }

    /**
     * The full bind pushes stock, lives, news content id, position and visibility callback in that
     * order, passing nulls as well.
     */
    @Override
    public void bind(NewsDetailRelativeStockItemView object) {
        super.bind(object);
        object.setStock(stock_RelatedStock);
        object.setLives(lives_List);
        object.setNewsContentId(newsContentId_String);
        object.setPosition(position_Int);
        object.setVisibleListener(visibleListener_ICommonVisibleListener);
    }

    /**
     * Partial bind against the previous model. A model of another type gets the full bind.
     * Otherwise super.bind is called instead of Ba, so only the fields that differ are pushed, in
     * the same order as the full bind.
     */
    @Override
    public void bind(NewsDetailRelativeStockItemView object, EpoxyModel previousModel) {
        // A null previous model or one of another class fails instanceof, so the full bind runs.
        if (!(previousModel instanceof NewsDetailRelativeStockItemViewModel)) {
            bind(object);
            return;
        }
        NewsDetailRelativeStockItemViewModel that = (NewsDetailRelativeStockItemViewModel) previousModel;
        super.bind(object);
        if (stock_RelatedStock != null ? !stock_RelatedStock.equals(that.stock_RelatedStock) : that.stock_RelatedStock != null) {
            object.setStock(stock_RelatedStock);
        }
        // Lives are pushed only when List.equals reports a difference, so a rebuilt list with the
        // same entries causes no setLives call.
        if (lives_List != null ? !lives_List.equals(that.lives_List) : that.lives_List != null) {
            object.setLives(lives_List);
        }
        if (newsContentId_String != null ? !newsContentId_String.equals(that.newsContentId_String) : that.newsContentId_String != null) {
            object.setNewsContentId(newsContentId_String);
        }
        // Position is pushed only when the int differs. For example, going from 0 to 1 calls
        // setPosition, while staying at 1 does not.
        if (position_Int != that.position_Int) {
            object.setPosition(position_Int);
        }
        // The callback is pushed only when it changed between set and unset. A different non-null
        // callback in place of an old one leaves the view's callback as it was.
        if ((visibleListener_ICommonVisibleListener == null) != (that.visibleListener_ICommonVisibleListener == null)) {
            object.setVisibleListener(visibleListener_ICommonVisibleListener);
        }
    }

    /**
     * Creates the view from the parent's context with match-parent width and wrap-content height.
     */
    @Override
    public NewsDetailRelativeStockItemView buildView(ViewGroup parent) {
        NewsDetailRelativeStockItemView v = new NewsDetailRelativeStockItemView(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * Runs after every bind: the bound listener sees the view first, then afterPropsSet lets the
     * view apply its properties.
     */
    @Override
    public void handlePostBind(NewsDetailRelativeStockItemView object, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        object.afterPropsSet();
    }

    // Nothing to prepare before binding.
    @Override
    public void handlePreBind(EpoxyViewHolder holder, NewsDetailRelativeStockItemView object, int position) {
    }

    @Override
    public NewsDetailRelativeStockItemViewModel hide() {
        super.hide();
        return this;
    }

    /**
     * Each id overload calls super and narrows the return type so calls can be chained.
     */
    @Override
    public NewsDetailRelativeStockItemViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public NewsDetailRelativeStockItemViewModel id(long keyHigh, long keyLow) {
        super.id(keyHigh,keyLow);
        return this;
    }

    @Override
    public NewsDetailRelativeStockItemViewModel id(@Nullable CharSequence id) {
        super.id(id);
        return this;
    }

    /**
     * Prints the five view-facing fields followed by super's text. The four Epoxy lifecycle
     * listeners are left out.
     */
    @Override
    public String toString() {
        return "NewsDetailRelativeStockItemViewModel_{"
                + "stock_RelatedStock=" + stock_RelatedStock
                + ", lives_List=" + lives_List
                + ", position_Int=" + position_Int
                + ", newsContentId_String=" + newsContentId_String
                + ", visibleListener_ICommonVisibleListener=" + visibleListener_ICommonVisibleListener
                + "}" + super.toString();
    }

    @Override
    public NewsDetailRelativeStockItemViewModel id(@Nullable CharSequence charSequence,
                                                   long key) {
        super.id(charSequence,key);
        return this;
    }

    @Override
    public NewsDetailRelativeStockItemViewModel id(@Nullable CharSequence charSequence,
                                                   @Nullable CharSequence... others) {
        super.id(charSequence,others);
        return this;
    }

    @Override
    public NewsDetailRelativeStockItemViewModel id(@Nullable Number... value) {
        super.id(value);
        return this;
    }

    /**
     * Always throws, because the view is built in code and has no layout resource.
     */
    @Override
    public NewsDetailRelativeStockItemViewModel layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    /**
     * Stores the caller's list itself, so changing that list later also changes what equals and
     * the partial bind compare.
     */
    @Override
    public NewsDetailRelativeStockItemViewModel setLives(@Nullable List<LiveEntity> lives) {
        onMutation();
        this.lives_List = lives;
        return this;
    }

    @Nullable
    public List<LiveEntity> getLives() {
        return lives_List;
    }
}
