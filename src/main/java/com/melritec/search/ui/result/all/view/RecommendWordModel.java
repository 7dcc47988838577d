/*
 * Epoxy model that holds an array of words for a FlexboxLayout item and passes Epoxy's lifecycle
 * events to optional listeners. Its builder-style setters call onMutation, store a value and
 * return this, so calls chain through RecommendWordModelBuilder. During binding, Epoxy calls
 * handlePreBind, then the base class's binding, then handlePostBind; unbind and the two visibility
 * callbacks each reach the matching listener. equals and hashCode compare the words by content and
 * the listeners only by whether they are set, and this decides whether Epoxy's diffing treats two
 * models as the same.
 */
package com.melritec.search.ui.result.all.view;

import android.annotation.SuppressLint;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.google.android.flexbox.FlexboxLayout;
import com.melritec.search.R;

import java.util.Arrays;

@SuppressLint("NonConstantResourceId")
public class RecommendWordModel extends BaseRecommendWordModel implements GeneratedModel<FlexboxLayout>, RecommendWordModelBuilder {
    /**
     * Set by onBind; handlePostBind calls it once the view is bound and passes the adapter
     * position.
     */
    private OnModelBoundListener<RecommendWordModel, FlexboxLayout> onVisibilityChangedListener;
    private OnModelUnboundListener<RecommendWordModel, FlexboxLayout> onUnbindListener;
    /**
     * Set by onVisibilityStateChanged(listener); it gets each visibility state change before the
     * base class does.
     */
    private OnModelVisibilityStateChangedListener<RecommendWordModel, FlexboxLayout> onBindListener;
    /**
     * Set by onVisibilityChanged(listener); it gets each change in visible area before the base
     * class handles it.
     */
    private OnModelVisibilityChangedListener<RecommendWordModel, FlexboxLayout> onBoundsChangedListener;

    @Override
    public RecommendWordModel hide() {
        super.hide();
        return this;
    }

    @Override
    public RecommendWordModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public RecommendWordModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public RecommendWordModel id(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    @Override
    public RecommendWordModel id(@Nullable CharSequence text, long id) {
        super.id(text, id);
        return this;
    }

    @Override
    public RecommendWordModel id(@Nullable CharSequence text, @Nullable CharSequence... formatArgs) {
        super.id(text, formatArgs);
        return this;
    }

    @Override
    public RecommendWordModel id(@Nullable Number... formatArgs) {
        super.id(formatArgs);
        return this;
    }

    @Override
    public RecommendWordModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public void onVisibilityChanged(float v, float v1, int i, int i1, FlexboxLayout flexboxLayout) {
        // The listener is notified first and the base class second, so a listener that throws
        // stops the base handling.
        if (this.onBoundsChangedListener != null) {
            this.onBoundsChangedListener.onVisibilityChanged(this, flexboxLayout, v, v1, i, i1);
        }
        super.onVisibilityChanged(v, v1, i, i1, flexboxLayout);
    }

    @Override
    public RecommendWordModel onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RecommendWordModel, FlexboxLayout> onModelBoundListener) {
        // onMutation lets Epoxy check that the model is not changed after it was added to a
        // controller, so it must come before the field write; every setter here keeps this order.
        onMutation();
        this.onBindListener = onModelBoundListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int i, FlexboxLayout flexboxLayout) {
        if (this.onBindListener != null) {
            this.onBindListener.onVisibilityStateChanged(this, flexboxLayout, i);
        }
        super.onVisibilityStateChanged(i, flexboxLayout);
    }

    /**
     * Clears every listener and the words before super.reset(), so none of this class's state
     * survives the reset.
     */
    @Override
    public RecommendWordModel reset() {
        this.onVisibilityChangedListener = null;
        this.onUnbindListener = null;
        this.onBindListener = null;
        this.onBoundsChangedListener = null;
        this.words = null;
        super.reset();
        return this;
    }

    @Override
    public RecommendWordModel show() {
        super.show();
        return this;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        return R.layout.market_item_recommed_word;
    }

    @Override
    public RecommendWordModel show(boolean hidden) {
        super.show(hidden);
        return this;
    }

    @Override
    public RecommendWordModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    /**
     * The unbind listener runs only after super.unbind() has finished.
     */
    @Override
    public void unbind(FlexboxLayout flexboxLayout) {
        super.unbind(flexboxLayout);
        if (this.onUnbindListener != null) {
            this.onUnbindListener.onModelUnbound(this, flexboxLayout);
        }
    }

    @Override
    public RecommendWordModel setWords(String[] stringArrayList) {
        // The array reference is stored as given, so a caller that later edits that array also
        // changes this model's words.
        onMutation();
        this.words = stringArrayList;
        return this;
    }

    public String[] getWords() {
        return words;
    }

    @Override
    public String toString() {
        return "RecommendWordModel_{words=" + words + "}" + super.toString();
    }

    /**
     * Nothing happens before binding; the per-item work is left to the base class bind and to
     * handlePostBind.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, FlexboxLayout flexboxLayout, int i) {

    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RecommendWordModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        RecommendWordModel that = (RecommendWordModel) o;
        // Listeners count only as set or unset. Two models with different non-null listeners are
        // therefore equal, and replacing a listener alone does not make Epoxy rebind.
        if ((this.onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
        }
        if ((this.onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
        }
        if ((this.onBindListener == null) != (that.onBindListener == null)) {
            return false;
        }
        if ((this.onBoundsChangedListener == null) != (that.onBoundsChangedListener == null)) {
            return false;
        }
        // Arrays.equals compares contents, so two separate arrays that both hold {"a","b"} are
        // equal, while a null array equals only null.
        if (!Arrays.equals(words, that.words)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each set listener adds 1, as in equals; with only onBind set, this step gives 31*base+1.
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onBoundsChangedListener != null ? 1 : 0);
        // Arrays.hashCode hashes by content, which keeps it consistent with Arrays.equals in
        // equals; a null array hashes to 0.
        result = 31 * result + Arrays.hashCode(words);
        return result;
    }

    @Override
    public RecommendWordModel onBind(OnModelBoundListener<RecommendWordModel, FlexboxLayout> listener) {
        onMutation();
        this.onVisibilityChangedListener = listener;
        return this;
    }

    @Override
    public RecommendWordModel onVisibilityChanged(OnModelVisibilityChangedListener<RecommendWordModel, FlexboxLayout> listener) {
        onMutation();
        this.onBoundsChangedListener = listener;
        return this;
    }

    @Override
    public RecommendWordModel onUnbind(OnModelUnboundListener<RecommendWordModel, FlexboxLayout> listener) {
        onMutation();
        this.onUnbindListener = listener;
        return this;
    }

    @Override
    public void handlePostBind(FlexboxLayout flexboxLayout, int i) {
        // This runs after binding, so the listener gets a view the base class has already filled.
        if (this.onVisibilityChangedListener != null) {
            this.onVisibilityChangedListener.onModelBound(this, flexboxLayout, i);
        }
    }
}
