/*
 * Describes one FinancialPeriodItemView row for an Epoxy RecyclerView. It stores an item, a
 * selected flag and a click listener, builds the view in code, and pushes the stored values into
 * the view on bind. Each setter calls onMutation() before writing, which lets Epoxy check that the
 * model is not changed after it has been added to a controller. Epoxy calls bind and then
 * handlePostBind. bind runs the view's setters, and handlePostBind fires the bound listener and
 * then asks the view to render through bindItemData(). equals and hashCode feed Epoxy's diffing,
 * so the fields they compare decide when a row is rebound.
 */
package com.melritec.market.mvp.ui.widget.market;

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
import com.melritec.market.mvvm.entity.FinancialPeriodItem;

import org.jetbrains.annotations.Nullable;

/**
 * Epoxy model for a {@link FinancialPeriodItemView} that is created in code instead of being inflated
 * from a layout resource.
 */
public class FinancialPeriodItemViewModel extends EpoxyModel<FinancialPeriodItemView> implements GeneratedModel<FinancialPeriodItemView>, FinancialPeriodItemViewModelBuilder {


    /**
     * Data handed to the view through setItem. It is null until set and again after reset(), and
     * it is compared by equals() both in equals() and in the partial bind.
     */
    @Nullable
    private FinancialPeriodItem item = null;
    /**
     * Boxed so that "not set" (null) differs from false. bind passes it to the view as it is,
     * including null.
     */
    @Nullable
    private Boolean selected = null;
    /**
     * Holds either a plain listener or a WrappedEpoxyModelClickListener built from a model
     * callback. Only whether it is null counts for equals, hashCode and the partial bind.
     */
    @Nullable
    private View.OnClickListener itemClickListener = null;

    public FinancialPeriodItemViewModel() {}

    @Override
    public FinancialPeriodItemViewModel setItemClickListener(@Nullable View.OnClickListener itemClickListener) {
        onMutation();
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Wraps the model-aware callback so the view can take it as an ordinary View.OnClickListener.
     * A null callback clears the listener instead of wrapping null.
     */
    @Override
    public FinancialPeriodItemViewModel setItemClickListenerCallback(@Nullable OnModelClickListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> itemClickListenerCallback) {
        onMutation();
        if (itemClickListenerCallback == null) {
            this.itemClickListener = null;
        } else {
            this.itemClickListener = new WrappedEpoxyModelClickListener<>(itemClickListenerCallback);
        }
        return this;
    }

    /**
     * Always throws, because the view comes from buildView() and not from a layout resource.
     */
    @Override
    public FinancialPeriodItemViewModel layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException(
                "Layout resources are unsupported with programmatic views.");
    }

    /**
     * Lifecycle listeners set through onBind, onUnbind, onVisibilityStateChanged and
     * onVisibilityChanged. Each is invoked only when non-null, and equals compares them only by
     * whether they are set.
     */
    private OnModelBoundListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> onModelVisibilityChangedListener_epoxyGeneratedModel;


    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public FinancialPeriodItemViewModel onBind(
            OnModelBoundListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public FinancialPeriodItemViewModel onUnbind(
            OnModelUnboundListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Throws for the same reason as layout(); getViewType() returns a fixed 0 instead of a layout
     * id.
     */
    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException(
                "Layout resources are unsupported for views created programmatically.");
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public FinancialPeriodItemViewModel onVisibilityChanged(
            OnModelVisibilityChangedListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Forwards the visibility change to the registered listener first, passing this model, and
     * then to the base class.
     */
    @Override
    public void onVisibilityChanged(float percentX, float percentY, int visibleWidth, int visibleHeight, FinancialPeriodItemView view) {
        OnModelVisibilityChangedListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityChanged(
                    this, view, percentX, percentY, visibleWidth, visibleHeight);
        }

        super.onVisibilityChanged(percentX, percentY, visibleWidth, visibleHeight, view);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public FinancialPeriodItemViewModel onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Always takes the full row of a grid: with 4 total spans the item spans 4, whatever its
     * position or the item count.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, FinancialPeriodItemView view) {
        OnModelVisibilityStateChangedListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, view, visibilityState);
        }

        super.onVisibilityStateChanged(visibilityState, view);
    }

    /**
     * Fixed view type 0 in place of a layout id, since this model has no layout resource.
     */
    @Override
    protected int getViewType() {
        return 0;
    }


    /**
     * Clears every listener and property back to null before the base reset, so a reused model
     * starts with nothing set.
     */
    @Override
    public FinancialPeriodItemViewModel reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;

        item = null;
        selected = null;
        itemClickListener = null;
        super.reset();
        return this;
    }


    @Override
    public FinancialPeriodItemViewModel setSelected(@Nullable Boolean selected) {
        onMutation();
        this.selected = selected;
        return this;
    }

    @Nullable
    public Boolean getSelected() {
        return selected;
    }

    @Override
    public FinancialPeriodItemViewModel show() {
        super.show();
        return this;
    }

    @Override
    public FinancialPeriodItemViewModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public FinancialPeriodItemViewModel spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback onMutation) {
        super.spanSizeOverride(onMutation);
        return this;
    }

    /**
     * Runs the base unbind and the unbound listener, then detaches the click listener from the
     * view, so a recycled view does not keep firing this model's listener.
     */
    @Override
    public void unbind(FinancialPeriodItemView object) {
        super.unbind(object);
        OnModelUnboundListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener = onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
        object.setItemClickListener(null);
    }

    /**
     * The idX methods are named overloads for the builder interface. Each delegates to the
     * matching id(...) overload and returns this model.
     */
    @Override
    public FinancialPeriodItemViewModelBuilder idNumbers(@androidx.annotation.Nullable Number[] value) {
        return id(value);
    }

    @Override
    public FinancialPeriodItemViewModelBuilder idCharSequence(@androidx.annotation.Nullable CharSequence value) {
        return id(value);
    }

    @Override
    public FinancialPeriodItemViewModelBuilder idCharSequenceArray(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence[] others) {
        return id(key, others);
    }

    @Override
    public FinancialPeriodItemViewModelBuilder idCharSequenceLong(@androidx.annotation.Nullable CharSequence key, long seed) {
        return id(key, seed);
    }

    /**
     * Item and selected are compared by value, but listeners only by whether they are set. Two
     * models with different non-null click listeners are therefore equal, and a listener swap
     * alone does not make Epoxy's diff rebind the row.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FinancialPeriodItemViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        FinancialPeriodItemViewModel that = (FinancialPeriodItemViewModel) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null)
                != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null)
                != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)
                != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null)
                != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        if (selected != null ? !selected.equals(that.selected) : that.selected != null) {
            return false;
        }
        return (itemClickListener == null) == (that.itemClickListener == null);

    }

    /**
     * Mirrors equals. Each listener adds 1 or 0, and item and selected add their own hash codes,
     * with each step multiplied by 31, so equal models hash the same.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (selected != null ? selected.hashCode() : 0);
        result = 31 * result + (itemClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public FinancialPeriodItemViewModelBuilder idLong(long id) {
        return id(id);
    }

    @Override
    public FinancialPeriodItemViewModelBuilder idLongLong(long id1, long id2) {
        return id(id1, id2);
    }

    /**
     * The callback goes to spanSizeOverride, which replaces getSpanSize's full-width answer while
     * it is set. It does not call the no-arg onMutation().
     */
    @Override
    public FinancialPeriodItemViewModelBuilder onMutation(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback mutationCallback) {
        return spanSizeOverride(mutationCallback);
    }


    /**
     * Pushes selected and the click listener before item. By the time handlePostBind calls
     * bindItemData(), all three values are on the view.
     */
    @Override
    public void bind(FinancialPeriodItemView view) {
        super.bind(view);

        view.setSelected(selected);
        view.setItemClickListener(itemClickListener);

        view.setItem(item);
    }

    /**
     * Partial rebind used when a view is rebound with a changed model. A previous model of another
     * class gets a full bind; otherwise only the values that differ are pushed. For example, if
     * only selected went from false to true, only setSelected runs. A click listener is re-pushed
     * only when it changes between null and non-null.
     */
    @Override
    public void bind(FinancialPeriodItemView view, EpoxyModel previousModel) {
        if (!(previousModel instanceof FinancialPeriodItemViewModel)) {
            bind(view);
            return;
        }
        FinancialPeriodItemViewModel that = (FinancialPeriodItemViewModel) previousModel;

        super.bind(view);

        // Only push the properties that differ from the previously bound model
        if (selected != null ? !selected.equals(that.selected) : that.selected != null) {
            view.setSelected(selected);
        }
        if ((itemClickListener == null) != (that.itemClickListener == null)) {
            view.setItemClickListener(itemClickListener);
        }

        if (item != null ? !item.equals(that.item) : that.item != null) {
            view.setItem(item);
        }
    }

    /**
     * Creates the view in code with margin-capable layout params: the width fills the parent and
     * the height wraps the content.
     */
    @Override
    public FinancialPeriodItemView buildView(ViewGroup parent) {
        FinancialPeriodItemView view = new FinancialPeriodItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Called after bind, so the bound listener sees the view with all values set; bindItemData()
     * then lets the view render from them.
     */
    @Override
    public void handlePostBind(FinancialPeriodItemView view, int position) {
        OnModelBoundListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener = onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, view, position);
        }

        view.bindItemData();
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, FinancialPeriodItemView previouslyBoundView, int position) {
    }


    @Override
    public FinancialPeriodItemViewModel hide() {
        super.hide();
        return this;
    }

    @Override
    public FinancialPeriodItemViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public FinancialPeriodItemViewModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public FinancialPeriodItemViewModel id(@androidx.annotation.Nullable CharSequence idString) {
        super.id(idString);
        return this;
    }

    /**
     * Lists the three properties, followed by the base model's own string.
     */
    @Override
    public String toString() {
        return "FinancialPeriodItemViewModel_{"
                + "item_FinancialPeriodItem=" + item
                + ", selected_Boolean=" + selected
                + ", itemClickListener_OnClickListener=" + itemClickListener
                + "}"
                + super.toString();
    }

    @Override
    public FinancialPeriodItemViewModel id(@androidx.annotation.Nullable CharSequence key, long longKey) {
        super.id(key, longKey);
        return this;
    }

    @Override
    public FinancialPeriodItemViewModel id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... others) {
        super.id(key, others);
        return this;
    }

    @Override
    public FinancialPeriodItemViewModel id(@androidx.annotation.Nullable Number... values) {
        super.id(values);
        return this;
    }


    /**
     * Only stores the item; the view changes when Epoxy next binds this model.
     */
    @Override
    public FinancialPeriodItemViewModel setItem(@Nullable FinancialPeriodItem item) {
        onMutation();
        this.item = item;
        return this;
    }

    @Nullable
    public FinancialPeriodItem getItem() {
        return item;
    }

    @Nullable
    public View.OnClickListener getItemClickListener() {
        return itemClickListener;
    }

}
