/*
 * Holds the display settings of a split line and pushes them onto a CommonSplitLineView when Epoxy
 * binds it. The settings are four dp margins, an optional height, a width, a line color and a show
 * flag. Setters store each value after onMutation(). bind(view) applies every value, while
 * bind(view, previous) applies only the values that differ from the previously bound model.
 * Listener fields are called back on visibility changes, after unbind and after each bind. equals
 * and hashCode cover every value field, but cover listeners only by whether they are set.
 */
package com.melritec.common.uiLib.epoxy;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.melritec.common.R;

import java.util.BitSet;

import org.jetbrains.annotations.Nullable;

/**
 * Epoxy model that binds its attributes to a {@link CommonSplitLineView}.
 */
public class CommonSplitLineViewModel extends EpoxyModel<CommonSplitLineView>
        implements GeneratedModel<CommonSplitLineView>, CommonSplitLineViewModelBuilder {

    /**
     * Called from handlePostBind with this model, the bound view and its adapter position.
     */
    private OnModelBoundListener<CommonSplitLineViewModel, CommonSplitLineView> clickListener_epoxyGeneratedModel;
    private OnModelUnboundListener<CommonSplitLineViewModel, CommonSplitLineView> unboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<CommonSplitLineViewModel, CommonSplitLineView> visibilityStateListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<CommonSplitLineViewModel, CommonSplitLineView> visibilityChangedListener_epoxyGeneratedModel;
    // Bits 6 and 7 record whether the split color was last set as a resource or as a color int.
    private final BitSet assignedAttributes = new BitSet(9);
    /**
     * Margins are in dp, per the setter annotations, and start at 0.
     */
    private int layoutMarginStart_Int = 0;
    private int layoutMarginTop_Int = 0;
    private int layoutMarginEnd_Int = 0;
    private int layoutMarginBottom_Int = 0;
    private boolean showLine_Boolean = true;
    /**
     * Null is a legal value and is handed straight to the view; equals, hashCode and bind all
     * treat two null heights as the same.
     */
    private Integer layoutHeight_Integer = null;
    /**
     * Default -1; reset() restores the same value, so the two must stay in step.
     */
    private int layoutWidth_Int = -1;
    /**
     * Each color setter zeroes the other color field, so after a color setter runs only the chosen
     * field carries a value.
     */
    private int splitColorRes_Int = 0;
    private int splitColor_Int = 0;

    /**
     * Returning the total span count makes the line fill a whole grid row; with 4 spans, it takes
     * all 4.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /** The model's id, by the key the topic page gives it. */
    public CommonSplitLineViewModel setKey(String key) {
        // A String argument picks this overload over setKey(CharSequence), because String is the
        // more specific type, so the call returns this class rather than the builder interface.
        super.id(key);
        return this;
    }

    @Override
    public CommonSplitLineViewModel setLayoutMarginEnd(@Dimension(unit = Dimension.DP) int layoutMarginEnd_Int) {
        // Each setter calls onMutation() before it stores the value; new setters keep that order.
        onMutation();
        this.layoutMarginEnd_Int = layoutMarginEnd_Int;
        return this;
    }


    @Override
    public CommonSplitLineViewModel setLayoutHeight(@Nullable Integer layoutHeight_Integer) {
        onMutation();
        this.layoutHeight_Integer = layoutHeight_Integer;
        return this;
    }

    @Nullable
    public Integer getLayoutHeight_Integer() {
        return layoutHeight_Integer;
    }

    @Dimension(unit = Dimension.DP)
    public int getLayoutMarginBottom_Int() {
        return layoutMarginBottom_Int;
    }

    @Override
    public CommonSplitLineViewModel setLayoutMarginBottom(@Dimension(unit = Dimension.DP) int layoutMarginBottom_Int) {
        onMutation();
        this.layoutMarginBottom_Int = layoutMarginBottom_Int;
        return this;
    }

    @Dimension(unit = Dimension.DP)
    public int getLayoutMarginEnd_Int() {
        return layoutMarginEnd_Int;
    }

    @Dimension(unit = Dimension.DP)
    public int getLayoutMarginStart_Int() {
        return layoutMarginStart_Int;
    }

    @Override
    public CommonSplitLineViewModel setLayoutMarginStart(@Dimension(unit = Dimension.DP) int layoutMarginStart_Int) {
        onMutation();
        this.layoutMarginStart_Int = layoutMarginStart_Int;
        return this;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // Epoxy inflates this layout unless another one was set through layout() or
        // setLayoutRes().
        return R.layout.view_common_split_line;
    }

    @Dimension(unit = Dimension.DP)
    public int getLayoutMarginTop_Int() {
        return layoutMarginTop_Int;
    }

    @Override
    public CommonSplitLineViewModel setLayoutMarginTop(@Dimension(unit = Dimension.DP) int layoutMarginTop_Int) {
        onMutation();
        this.layoutMarginTop_Int = layoutMarginTop_Int;
        return this;
    }

    @Dimension(unit = Dimension.DP)
    public int getLayoutWidth_Int() {
        return layoutWidth_Int;
    }

    @Override
    public CommonSplitLineViewModel setLayoutWidth(@Dimension(unit = Dimension.DP) int layoutWidth_Int) {
        onMutation();
        this.layoutWidth_Int = layoutWidth_Int;
        return this;
    }

    @Override
    public CommonSplitLineViewModel setClickListener(
            OnModelBoundListener<CommonSplitLineViewModel, CommonSplitLineView> clickListener) {
        onMutation();
        this.clickListener_epoxyGeneratedModel = clickListener;
        return this;
    }

    @Override
    public CommonSplitLineViewModel setUnboundListener(
            OnModelUnboundListener<CommonSplitLineViewModel, CommonSplitLineView> unboundListener) {
        onMutation();
        this.unboundListener_epoxyGeneratedModel = unboundListener;
        return this;
    }

    @Override
    public CommonSplitLineViewModel setVisibilityChangedListener(
            OnModelVisibilityChangedListener<CommonSplitLineViewModel, CommonSplitLineView> visibilityChangedListener) {
        onMutation();
        this.visibilityChangedListener_epoxyGeneratedModel = visibilityChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(
            float visibleHeightPercentage,
            float visibleWidthPercentage,
            int visibleHeight,
            int visibleWidth,
            CommonSplitLineView object) {
        // The model's own listener gets the event before the superclass handler runs; with no
        // listener set, only the superclass is called.
        OnModelVisibilityChangedListener<CommonSplitLineViewModel, CommonSplitLineView> listener =
                visibilityChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityChanged(this, object, visibleHeightPercentage, visibleWidthPercentage, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(visibleHeightPercentage, visibleWidthPercentage, visibleHeight, visibleWidth, object);
    }

    @Override
    public CommonSplitLineViewModel setVisibilityStateListener(
            OnModelVisibilityStateChangedListener<CommonSplitLineViewModel, CommonSplitLineView> visibilityStateChangedListener) {
        onMutation();
        this.visibilityStateListener_epoxyGeneratedModel = visibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, CommonSplitLineView object) {
        // Uses the same order as onVisibilityChanged: listener first, then the superclass.
        OnModelVisibilityStateChangedListener<CommonSplitLineViewModel, CommonSplitLineView> listener =
                visibilityStateListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public CommonSplitLineViewModel reset() {
        // Each field goes back to its initializer value, so a reset model matches a newly built
        // one in every field this class compares.
        clickListener_epoxyGeneratedModel = null;
        unboundListener_epoxyGeneratedModel = null;
        visibilityStateListener_epoxyGeneratedModel = null;
        visibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes.clear();
        layoutMarginStart_Int = 0;
        layoutMarginTop_Int = 0;
        layoutMarginEnd_Int = 0;
        layoutMarginBottom_Int = 0;
        layoutHeight_Integer = null;
        layoutWidth_Int = -1;
        splitColorRes_Int = 0;
        splitColor_Int = 0;
        showLine_Boolean = true;
        super.reset();
        return this;
    }

    /**
     * The show, hide, id, layout and spanSizeOverride overrides only narrow the return type, so
     * chained calls can go on to this class's own setters.
     */
    @Override
    public CommonSplitLineViewModel show() {
        super.show();
        return this;
    }

    @Override
    public CommonSplitLineViewModel show(boolean shouldStripDataBindingModifier) {
        super.show(shouldStripDataBindingModifier);
        return this;
    }

    @Override
    public CommonSplitLineViewModel setShowLine(boolean showLine_Boolean) {
        onMutation();
        this.showLine_Boolean = showLine_Boolean;
        return this;
    }

    public boolean isShowLine_Boolean() {
        return showLine_Boolean;
    }

    @Override
    public CommonSplitLineViewModel spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public CommonSplitLineViewModel setSplitColor(@ColorInt int splitColor_Int) {
        // Bit 7 is set and bit 6 cleared before onMutation() and before the value is stored, so
        // whichever of setSplitColor and setSplitColorRes is called last decides which color bind
        // applies.
        assignedAttributes.set(7);
        assignedAttributes.clear(6);
        // Zeroing the resource lets comparisons work across modes: a later model that uses
        // setSplitColorRes(r) with a non-zero r differs from this model's 0, so bind(view,
        // previous) applies r.
        splitColorRes_Int = 0;
        onMutation();
        this.splitColor_Int = splitColor_Int;
        return this;
    }

    @ColorInt
    public int getSplitColor_Int() {
        return splitColor_Int;
    }

    @Override
    public CommonSplitLineViewModel setSplitColorRes(@ColorRes int splitColorRes_Int) {
        // Mirror of setSplitColor: the resource path wins, and the color int is zeroed.
        assignedAttributes.set(6);
        assignedAttributes.clear(7);
        splitColor_Int = 0;
        onMutation();
        this.splitColorRes_Int = splitColorRes_Int;
        return this;
    }

    @ColorRes
    public int getSplitColorRes_Int() {
        return splitColorRes_Int;
    }

    @Override
    public void unbind(CommonSplitLineView object) {
        // Unlike the visibility callbacks, here the superclass runs first and the listener is told
        // afterwards.
        super.unbind(object);
        OnModelUnboundListener<CommonSplitLineViewModel, CommonSplitLineView> listener =
                unboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    /**
     * These builder-interface methods forward to the matching id(...) overload and return its
     * result as the builder type.
     */
    @Override
    public CommonSplitLineViewModelBuilder setIds(@androidx.annotation.Nullable Number[] ids) {
        return id(ids);
    }

    @Override
    public CommonSplitLineViewModelBuilder setKey(@androidx.annotation.Nullable CharSequence key) {
        return id(key);
    }

    @Override
    public CommonSplitLineViewModelBuilder setIdWithKeys(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence[] values) {
        return id(key, values);
    }

    @Override
    public CommonSplitLineViewModelBuilder setIdWithKeyAndId(@androidx.annotation.Nullable CharSequence key, long additionalId) {
        return id(key, additionalId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses of this model.
        if (!(o instanceof CommonSplitLineViewModel)) {
            return false;
        }
        // The state held by the superclass must match before this class's own fields are compared.
        if (!super.equals(o)) {
            return false;
        }
        CommonSplitLineViewModel that = (CommonSplitLineViewModel) o;
        // Listeners count only by whether they are set: two models with different non-null click
        // listeners are still equal, so replacing one listener with another does not make the
        // models differ.
        if ((clickListener_epoxyGeneratedModel == null)
                != (that.clickListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((unboundListener_epoxyGeneratedModel == null)
                != (that.unboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((visibilityStateListener_epoxyGeneratedModel == null)
                != (that.visibilityStateListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((visibilityChangedListener_epoxyGeneratedModel == null)
                != (that.visibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (layoutMarginStart_Int != that.layoutMarginStart_Int) {
            return false;
        }
        if (layoutMarginTop_Int != that.layoutMarginTop_Int) {
            return false;
        }
        if (layoutMarginEnd_Int != that.layoutMarginEnd_Int) {
            return false;
        }
        if (layoutMarginBottom_Int != that.layoutMarginBottom_Int) {
            return false;
        }
        // Null-safe comparison: two null heights match, but a null and a value do not.
        if (layoutHeight_Integer != null
                ? !layoutHeight_Integer.equals(that.layoutHeight_Integer)
                : that.layoutHeight_Integer != null) {
            return false;
        }
        if (layoutWidth_Int != that.layoutWidth_Int) {
            return false;
        }
        if (splitColorRes_Int != that.splitColorRes_Int) {
            return false;
        }
        if (splitColor_Int != that.splitColor_Int) {
            return false;
        }
        return showLine_Boolean == that.showLine_Boolean;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the multiply-by-31 step, field for field as in equals, so
        // equal models get equal hashes; each listener adds 1 when set and 0 otherwise.
        int result = super.hashCode();
        result = 31 * result + (clickListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (unboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + layoutMarginStart_Int;
        result = 31 * result + layoutMarginTop_Int;
        result = 31 * result + layoutMarginEnd_Int;
        result = 31 * result + layoutMarginBottom_Int;
        result = 31 * result + (layoutHeight_Integer != null ? layoutHeight_Integer.hashCode() : 0);
        result = 31 * result + layoutWidth_Int;
        result = 31 * result + splitColorRes_Int;
        result = 31 * result + splitColor_Int;
        result = 31 * result + (showLine_Boolean ? 1 : 0);
        return result;
    }

    @Override
    public CommonSplitLineViewModelBuilder setId(long id) {
        return id(id);
    }

    @Override
    public CommonSplitLineViewModelBuilder setIdPair(long idPart1, long idPart2) {
        return id(idPart1, idPart2);
    }

    @Override
    public CommonSplitLineViewModelBuilder setSpanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        return spanSizeOverride(spanSizeOverride);
    }

    @Override
    public CommonSplitLineViewModelBuilder setLayoutRes(@LayoutRes int layoutRes) {
        // Maps the builder's setLayoutRes onto Epoxy's layout(), replacing the default layout.
        return layout(layoutRes);
    }

    @Override
    public void bind(CommonSplitLineView object) {
        // Every value is pushed, whatever the view showed before; this path serves a fresh bind
        // and the case where the previous model is of another type.
        super.bind(object);
        object.setLayoutMarginEnd(layoutMarginEnd_Int);
        object.setLayoutHeight(layoutHeight_Integer);
        object.setLayoutMarginBottom(layoutMarginBottom_Int);
        object.setLayoutWidth(layoutWidth_Int);
        object.setLayoutMarginTop(layoutMarginTop_Int);
        // Bit 6 (resource) is checked before bit 7 (color int); the two color setters never leave
        // both bits set.
        if (assignedAttributes.get(6)) {
            object.setSplitColorRes(splitColorRes_Int);
        } else if (assignedAttributes.get(7)) {
            object.setSplitColor(splitColor_Int);
        } else {
            // Neither color setter was called: the resource path is used with splitColorRes_Int,
            // which is 0 after construction or reset().
            object.setSplitColorRes(splitColorRes_Int);
        }
        object.setLayoutMarginStart(layoutMarginStart_Int);
        object.setShowLine(showLine_Boolean);
    }

    @Override
    public void bind(CommonSplitLineView object, EpoxyModel previousModelForComparison) {
        // A previous model of another type gives nothing to compare against, so the full bind runs
        // instead.
        if (!(previousModelForComparison instanceof CommonSplitLineViewModel)) {
            bind(object);
            return;
        }
        CommonSplitLineViewModel that = (CommonSplitLineViewModel) previousModelForComparison;
        // super.bind is called directly rather than through bind(object), so values that have not
        // changed are not pushed again.
        super.bind(object);
        // Each value goes to the view only when it differs from the previous model's; for example,
        // a margin end of 8 against a previous 8 leaves the view untouched.
        if (layoutMarginEnd_Int != that.layoutMarginEnd_Int) {
            object.setLayoutMarginEnd(layoutMarginEnd_Int);
        }
        if (layoutHeight_Integer != null
                ? !layoutHeight_Integer.equals(that.layoutHeight_Integer)
                : that.layoutHeight_Integer != null) {
            object.setLayoutHeight(layoutHeight_Integer);
        }
        if (layoutMarginBottom_Int != that.layoutMarginBottom_Int) {
            object.setLayoutMarginBottom(layoutMarginBottom_Int);
        }
        if (layoutWidth_Int != that.layoutWidth_Int) {
            object.setLayoutWidth(layoutWidth_Int);
        }
        if (layoutMarginTop_Int != that.layoutMarginTop_Int) {
            object.setLayoutMarginTop(layoutMarginTop_Int);
        }
        if (assignedAttributes.get(6)) {
            if (splitColorRes_Int != that.splitColorRes_Int) {
                object.setSplitColorRes(splitColorRes_Int);
            }
        } else if (assignedAttributes.get(7)) {
            if (splitColor_Int != that.splitColor_Int) {
                object.setSplitColor(splitColor_Int);
            }
        } else if (that.assignedAttributes.get(6) || that.assignedAttributes.get(7)) {
            object.setSplitColorRes(splitColorRes_Int);
        }
        if (layoutMarginStart_Int != that.layoutMarginStart_Int) {
            object.setLayoutMarginStart(layoutMarginStart_Int);
        }
        if (showLine_Boolean != that.showLine_Boolean) {
            object.setShowLine(showLine_Boolean);
        }
    }

    @Override
    public void handlePostBind(CommonSplitLineView view, int position) {
        // Epoxy calls this once the bind has been applied; the listener receives this model, the
        // view and its adapter position.
        OnModelBoundListener<CommonSplitLineViewModel, CommonSplitLineView> listener =
                clickListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, view, position);
        }
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, CommonSplitLineView object, int position) {
    }

    @Override
    public CommonSplitLineViewModel hide() {
        super.hide();
        return this;
    }

    @Override
    public CommonSplitLineViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CommonSplitLineViewModel id(long idPart1, long idPart2) {
        super.id(idPart1, idPart2);
        return this;
    }

    @Override
    public CommonSplitLineViewModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CommonSplitLineViewModel id(@androidx.annotation.Nullable CharSequence key, long additionalId) {
        super.id(key, additionalId);
        return this;
    }

    @Override
    public String toString() {
        // Listeners are left out of the text, and the superclass's own description is appended
        // after the closing brace.
        return "CommonSplitLineViewModel_{"
                + "layoutMarginStart_Int="
                + layoutMarginStart_Int
                + ", layoutMarginTop_Int="
                + layoutMarginTop_Int
                + ", layoutMarginEnd_Int="
                + layoutMarginEnd_Int
                + ", layoutMarginBottom_Int="
                + layoutMarginBottom_Int
                + ", layoutHeight_Integer="
                + layoutHeight_Integer
                + ", layoutWidth_Int="
                + layoutWidth_Int
                + ", splitColorRes_Int="
                + splitColorRes_Int
                + ", splitColor_Int="
                + splitColor_Int
                + ", showLine_Boolean="
                + showLine_Boolean
                + "}"
                + super.toString();
    }

    @Override
    public CommonSplitLineViewModel id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... additionalKeys) {
        super.id(key, additionalKeys);
        return this;
    }

    @Override
    public CommonSplitLineViewModel id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public CommonSplitLineViewModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

}
