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

/**
 * Epoxy model for a FlexboxLayout of recommended words. Setters return this so calls chain. Only
 * listener presence and the words' contents decide equality.
 */
@SuppressLint("NonConstantResourceId")
public class RecommendWordModel extends BaseRecommendWordModel implements GeneratedModel<FlexboxLayout>, RecommendWordModelBuilder {
    /**
     * Holds the OnModelBoundListener set by onBind; it runs from handlePostBind.
     */
    private OnModelBoundListener<RecommendWordModel, FlexboxLayout> onVisibilityChangedListener;
    private OnModelUnboundListener<RecommendWordModel, FlexboxLayout> onUnbindListener;
    /**
     * Holds the listener set by onVisibilityStateChanged; it runs from bb.
     */
    private OnModelVisibilityStateChangedListener<RecommendWordModel, FlexboxLayout> onBindListener;
    /**
     * Holds the listener set by onVisibilityChanged; it runs from ab.
     */
    private OnModelVisibilityChangedListener<RecommendWordModel, FlexboxLayout> onBoundsChangedListener;

    @Override
    public RecommendWordModel La() {
        super.La();
        return this;
    }

    @Override
    public RecommendWordModel Na(long id) {
        super.Na(id);
        return this;
    }

    @Override
    public RecommendWordModel Oa(long id1, long id2) {
        super.Oa(id1, id2);
        return this;
    }

    @Override
    public RecommendWordModel Pa(@Nullable CharSequence text) {
        super.Pa(text);
        return this;
    }

    @Override
    public RecommendWordModel Qa(@Nullable CharSequence text, long id) {
        super.Qa(text, id);
        return this;
    }

    @Override
    public RecommendWordModel Ra(@Nullable CharSequence text, @Nullable CharSequence... formatArgs) {
        super.Ra(text, formatArgs);
        return this;
    }

    @Override
    public RecommendWordModel Sa(@Nullable Number... formatArgs) {
        super.Sa(formatArgs);
        return this;
    }

    @Override
    public RecommendWordModel Va(@LayoutRes int layoutRes) {
        super.Va(layoutRes);
        return this;
    }

    /**
     * The listener sees the visibility values before the superclass handles them.
     */
    @Override
    public void ab(float v, float v1, int i, int i1, FlexboxLayout flexboxLayout) {
        if (this.onBoundsChangedListener != null) {
            this.onBoundsChangedListener.onVisibilityChanged(this, flexboxLayout, v, v1, i, i1);
        }
        super.ab(v, v1, i, i1, flexboxLayout);
    }

    @Override
    public RecommendWordModel onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RecommendWordModel, FlexboxLayout> onModelBoundListener) {
        Xa();
        this.onBindListener = onModelBoundListener;
        return this;
    }

    @Override
    public void bb(int i, FlexboxLayout flexboxLayout) {
        if (this.onBindListener != null) {
            this.onBindListener.onVisibilityStateChanged(this, flexboxLayout, i);
        }
        super.bb(i, flexboxLayout);
    }

    /**
     * Clears every listener and the words before super.db(), so none of this class's state
     * survives the reset.
     */
    @Override
    public RecommendWordModel db() {
        this.onVisibilityChangedListener = null;
        this.onUnbindListener = null;
        this.onBindListener = null;
        this.onBoundsChangedListener = null;
        this.words = null;
        super.db();
        return this;
    }

    @Override
    public RecommendWordModel fb() {
        super.fb();
        return this;
    }

    /**
     * Default layout for this model.
     */
    @Override
    @LayoutRes
    protected int Fa() {
        return R.layout.market_item_recommed_word;
    }

    @Override
    public RecommendWordModel gb(boolean hidden) {
        super.gb(hidden);
        return this;
    }

    @Override
    public RecommendWordModel ib(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.ib(spanSizeOverride);
        return this;
    }

    /**
     * The unbind listener runs only after super.jb() has finished.
     */
    @Override
    public void jb(FlexboxLayout flexboxLayout) {
        super.jb(flexboxLayout);
        if (this.onUnbindListener != null) {
            this.onUnbindListener.onModelUnbound(this, flexboxLayout);
        }
    }

    /**
     * Keeps the caller's array by reference, so changing its elements afterwards changes what
     * equals and hashCode report.
     */
    @Override
    public RecommendWordModel setWords(String[] stringArrayList) {
        Xa();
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
     * Nothing runs before bind; listener work happens in handlePostBind.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, FlexboxLayout flexboxLayout, int i) {

    }

    /**
     * Listeners count only by presence, so two models with different non-null onBind listeners are
     * equal. Words compare element by element, and a null array differs from an empty one.
     */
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
        if (!Arrays.equals(words, that.words)) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors equals. Each listener adds 1 or 0 before the next multiply by 31. Arrays.hashCode
     * gives 0 for null, 1 for an empty array, and 31 + 97 = 128 for {"a"}.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onBoundsChangedListener != null ? 1 : 0);
        result = 31 * result + Arrays.hashCode(words);
        return result;
    }

    /**
     * The id overloads forward to the chainable base methods, which return this model.
     */
    @Override
    public RecommendWordModelBuilder id(@Nullable Number[] ids) {
        return Sa(ids);
    }

    @Override
    public RecommendWordModel onBind(OnModelBoundListener<RecommendWordModel, FlexboxLayout> listener) {
        Xa();
        this.onVisibilityChangedListener = listener;
        return this;
    }

    @Override
    public RecommendWordModelBuilder id(@Nullable CharSequence key) {
        return Pa(key);
    }

    @Override
    public RecommendWordModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence[] otherKeys) {
        return Ra(key, otherKeys);
    }

    @Override
    public RecommendWordModelBuilder id(@Nullable CharSequence key, long id) {
        return Qa(key, id);
    }

    @Override
    public RecommendWordModel onVisibilityChanged(OnModelVisibilityChangedListener<RecommendWordModel, FlexboxLayout> listener) {
        Xa();
        this.onBoundsChangedListener = listener;
        return this;
    }

    @Override
    public RecommendWordModel onUnbind(OnModelUnboundListener<RecommendWordModel, FlexboxLayout> listener) {
        Xa();
        this.onUnbindListener = listener;
        return this;
    }

    @Override
    public RecommendWordModelBuilder id(long id) {
        return Na(id);
    }

    @Override
    public RecommendWordModelBuilder id(long id1, long id2) {
        return Oa(id1, id2);
    }

    @Override
    public RecommendWordModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        return ib(callback);
    }

    @Override
    public RecommendWordModelBuilder layout(@LayoutRes int layoutRes) {
        return Va(layoutRes);
    }

    @Override
    public void handlePostBind(FlexboxLayout flexboxLayout, int i) {
        if (this.onVisibilityChangedListener != null) {
            this.onVisibilityChangedListener.onModelBound(this, flexboxLayout, i);
        }
    }
}
