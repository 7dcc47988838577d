/*
 * Describes a full-width divider row for an Epoxy adapter, inflated from
 * R.layout.common_epoxy_divider and configured through EpoxyDivider setters. Chained setters store
 * the size, start and end margins and two colour inputs, calling onMutation before each change.
 * layoutParams, setMarginStart, setMarginEnd and colorRes pass through to those setters. bind
 * resolves the colour: a non-zero colorRes is looked up with ContextCompat in the view's context,
 * otherwise the raw dividerColor int is used. The two-argument bind pushes only changed
 * attributes, and equals and hashCode compare values but only whether each listener is present.
 */
package com.melritec.common.uiLib.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.common.R;

import java.util.BitSet;

import org.jetbrains.annotations.NotNull;

public class EpoxyDividerModel extends EpoxyModel<EpoxyDivider> implements GeneratedModel<EpoxyDivider>, EpoxyDividerModelBuilder {

    private OnModelBoundListener<EpoxyDividerModel, EpoxyDivider> bindListener;
    private OnModelUnboundListener<EpoxyDividerModel, EpoxyDivider> unbindListener;
    private OnModelVisibilityStateChangedListener<EpoxyDividerModel, EpoxyDivider> visibilityStateListener;
    private OnModelVisibilityChangedListener<EpoxyDividerModel, EpoxyDivider> visibilityChangedListener;
    /**
     * size sets bit 0 here, and reset clears it.
     */
    private final BitSet changedFields = new BitSet(4);
    @NotNull
    private EpoxyLayoutParams size;
    private int marginStart = 0;
    private int marginEnd = 0;
    /**
     * A colour value used only while colorRes is 0.
     */
    private int dividerColor = 0;

    @Override
    public EpoxyDividerModel marginEnd(int marginEnd) {
        onMutation();
        this.marginEnd = marginEnd;
        return this;
    }

    @Override
    public EpoxyDividerModel id(
            @Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * Passes the id to the base model, replacing the default layout returned by getDefaultLayout.
     */
    @Override
    public EpoxyDividerModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public int getMarginStart() {
        return marginStart;
    }

    @Override
    public EpoxyDividerModel marginStart(int marginStart) {
        onMutation();
        this.marginStart = marginStart;
        return this;
    }

    @Override
    public EpoxyDividerModel onBind(OnModelBoundListener<EpoxyDividerModel, EpoxyDivider> listener) {
        onMutation();
        this.bindListener = listener;
        return this;
    }

    @Override
    public EpoxyDividerModel onUnbind(OnModelUnboundListener<EpoxyDividerModel, EpoxyDivider> listener) {
        onMutation();
        this.unbindListener = listener;
        return this;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        return R.layout.common_epoxy_divider;
    }

    @Override
    public EpoxyDividerModel onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyDividerModel, EpoxyDivider> listener) {
        onMutation();
        this.visibilityChangedListener = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
                   int visibleWidth, EpoxyDivider view) {
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public EpoxyDividerModel onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyDividerModel, EpoxyDivider> listener) {
        onMutation();
        this.visibilityStateListener = listener;
        return this;
    }

    @Override
    public EpoxyDividerModel hide() {
        super.hide();
        return this;
    }

    @Override
    public EpoxyDividerModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyDividerModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    /**
     * The divider takes every span, so it fills a whole grid row.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, EpoxyDivider view) {
        if (visibilityStateListener != null) {
            visibilityStateListener.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    /**
     * Restores the defaults, including colorRes = 0, so the next bind uses dividerColor again.
     */
    @Override
    public EpoxyDividerModel reset() {
        bindListener = null;
        unbindListener = null;
        visibilityStateListener = null;
        visibilityChangedListener = null;
        changedFields.clear();
        size = null;
        marginStart = 0;
        marginEnd = 0;
        dividerColor = 0;
        colorRes = 0;
        super.reset();
        return this;
    }

    @Override
    public EpoxyDividerModel show() {
        super.show();
        return this;
    }

    @Override
    public EpoxyDividerModel show(boolean show) {
        super.show(show);
        return this;
    }

    /**
     * Marks bit 0 and stores the params that bind passes to setSize.
     */
    @Override
    public EpoxyDividerModel size(@NotNull EpoxyLayoutParams size) {
        changedFields.set(0);
        onMutation();
        this.size = size;
        return this;
    }

    @NotNull
    public EpoxyLayoutParams getSize() {
        return size;
    }

    @Override
    public EpoxyDividerModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback additionalOrderInAdapter) {
        super.spanSizeOverride(additionalOrderInAdapter);
        return this;
    }

    /**
     * Calls the base unbind and then the unbind listener. The view is not cleared here.
     */
    @Override
    public void unbind(EpoxyDivider object) {
        super.unbind(object);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, object);
        }
    }

    /**
     * Compares every attribute, including colorRes, because the displayed colour depends on both
     * colour fields.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof EpoxyDividerModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        EpoxyDividerModel that = (EpoxyDividerModel) o;
        if ((bindListener == null) != (that.bindListener == null)) {
            return false;
        }
        if ((unbindListener == null) != (that.unbindListener == null)) {
            return false;
        }
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if (size != null ? !size.equals(that.size) : that.size != null) {
            return false;
        }
        if (marginStart != that.marginStart) {
            return false;
        }
        if (marginEnd != that.marginEnd) {
            return false;
        }
        if (dividerColor != that.dividerColor) {
            return false;
        }
        if (colorRes != that.colorRes) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (bindListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        result = 31 * result + marginStart;
        result = 31 * result + marginEnd;
        result = 31 * result + dividerColor;
        result = 31 * result + colorRes;
        return result;
    }

    /**
     * A colour resource id. Its value 0 means no resource, and bind then uses dividerColor
     * directly.
     */
    private int colorRes;

    /**
     * Another name for size.
     */
    public EpoxyDividerModel layoutParams(EpoxyLayoutParams params) {
        return size(params);
    }

    public EpoxyDividerModel setMarginStart(int px) {
        return marginStart(px);
    }

    public EpoxyDividerModel setMarginEnd(int px) {
        return marginEnd(px);
    }

    /**
     * Stores a colour resource id, not a colour value. bind looks it up when the divider is shown.
     */
    public EpoxyDividerModel setColor(int colorRes) {
        onMutation();
        this.colorRes = colorRes;
        return this;
    }

    public EpoxyDividerModel colorRes(int colorRes) {
        return setColor(colorRes);
    }

    /**
     * Resolves the colour. For example, with colorRes set, ContextCompat.getColor(context,
     * colorRes) is passed; with colorRes 0 and dividerColor 0xFF000000, that int is passed as it
     * is.
     */
    @Override
    public void bind(EpoxyDivider object) {
        super.bind(object);
        object.setSize(size);
        object.setMarginEnd(marginEnd);
        object.setMarginStart(marginStart);
        object.setDividerColor(colorRes != 0 ? androidx.core.content.ContextCompat.getColor(object.getContext(), colorRes) : dividerColor);
    }

    // Only pushes the attributes that differ from the previously bound model
    @Override
    public void bind(EpoxyDivider object, EpoxyModel previousModel) {
        if (!(previousModel instanceof EpoxyDividerModel)) {
            bind(object);
            return;
        }
        EpoxyDividerModel that = (EpoxyDividerModel) previousModel;
        super.bind(object);
        if (size != null ? !size.equals(that.size) : that.size != null) {
            object.setSize(size);
        }
        if (marginEnd != that.marginEnd) {
            object.setMarginEnd(marginEnd);
        }
        if (marginStart != that.marginStart) {
            object.setMarginStart(marginStart);
        }
        // Recomputes the colour if either input changed, because the resolved colour depends on
        // both. For example, if the previous model had a resource and this one has colorRes 0 with
        // the same dividerColor, the colorRes check alone triggers the fallback to dividerColor.
        if (dividerColor != that.dividerColor || colorRes != that.colorRes) {
            object.setDividerColor(colorRes != 0 ? androidx.core.content.ContextCompat.getColor(object.getContext(), colorRes) : dividerColor);
        }
    }

    public int getMarginEnd() {
        return marginEnd;
    }

    @Override
    public EpoxyDividerModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    @Override
    public EpoxyDividerModel id(@Nullable CharSequence key,
                                @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public EpoxyDividerModel dividerColor(int dividerColor) {
        onMutation();
        this.dividerColor = dividerColor;
        return this;
    }

    @Override
    public EpoxyDividerModel id(@Nullable CharSequence key, long secondaryId) {
        super.id(key, secondaryId);
        return this;
    }

    /**
     * Runs after binding and passes the adapter position to the bind listener, if one was set.
     */
    @Override
    public void handlePostBind(EpoxyDivider object, int position) {
        if (bindListener != null) {
            bindListener.onModelBound(this, object, position);
        }
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, EpoxyDivider object, int position) {

    }

    /**
     * Prints the size, margins and dividerColor, followed by the base model's text.
     */
    @Override
    public String toString() {
        return "EpoxyDividerModel_{" +
                "size_LayoutSize=" + size +
                ", marginStart_Int=" + marginStart +
                ", marginEnd_Int=" + marginEnd +
                ", dividerColor_Int=" + dividerColor +
                "}" + super.toString();
    }

}
