/*
 * Holds the display settings for a CommonEmptyView (an image resource, spacing and match-parent
 * flags, title and description text, and two click handlers) and copies them onto the view inside
 * an Epoxy list. Callers chain the fluent setters, each of which calls onMutation before storing
 * its value. Epoxy then calls buildView to create the view in code, one of the bind methods to
 * copy values across, handlePostBind to notify the bound listener, and unbind to notify the
 * unbound listener and detach both click handlers. equals and hashCode look only at whether each
 * listener is set, and they decide when Epoxy treats the model as changed. reset puts every field
 * back to its starting value.
 */
package com.melritec.common.uiLib.epoxy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import org.jetbrains.annotations.Nullable;

/**
 * Epoxy model that builds and binds a {@link CommonEmptyView} created in code.
 */
public class CommonEmptyViewModel extends EpoxyModel<CommonEmptyView>
        implements GeneratedModel<CommonEmptyView>,
        CommonEmptyViewModelBuilder {

    /**
     * Optional lifecycle callbacks set through onBind, onUnbind, onVisibilityStateChanged and
     * onVisibilityChanged. They are called from handlePostBind, unbind and the two visibility
     * overrides, and each is skipped while it is null.
     */
    private OnModelBoundListener<CommonEmptyViewModel, CommonEmptyView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<CommonEmptyViewModel, CommonEmptyView> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<CommonEmptyViewModel, CommonEmptyView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<CommonEmptyViewModel, CommonEmptyView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    
    /**
     * Drawable resource passed to the view's setImage. It starts at 0 and reset sets it back to 0.
     */
    @DrawableRes
    private int image_Int = 0;
    /**
     * Defaults are showSpace false and matchParent true, and reset restores the same pair.
     */
    private boolean showSpace_Boolean = false;
    private boolean matchParent_Boolean = true;
    /**
     * Title and description each keep one holder, and the plain, resource, formatted-resource and
     * plural setters all write into it. Whichever setter ran last decides the text that bind
     * resolves with the view's context.
     */
    private StringAttributeData title_StringAttributeData = new StringAttributeData(null);
    private StringAttributeData desc_StringAttributeData = new StringAttributeData(null);
    
    /**
     * Handlers passed to the view on bind and set back to null on the view in unbind.
     */
    @Nullable
    private View.OnClickListener emptyClick_OnClickListener = null;
    @Nullable
    private View.OnClickListener showButtonClick_OnClickListener = null;
    
    @DrawableRes
    public int getImage() {
        return image_Int;
    }
    
    @Override
    public CommonEmptyViewModel setImage(@DrawableRes int image_Int) {
        // onMutation comes before the write in every setter so that the Epoxy base class can check
        // whether the model may still be changed before any state moves.
        onMutation();
        this.image_Int = image_Int;
        return this;
    }
    
    public boolean isShowSpace() {
        return showSpace_Boolean;
    }
    
    @Override
    public CommonEmptyViewModel setShowSpace(boolean showSpace_Boolean) {
        onMutation();
        this.showSpace_Boolean = showSpace_Boolean;
        return this;
    }
    
    public boolean isMatchParent() {
        return matchParent_Boolean;
    }
    
    @Override
    public CommonEmptyViewModel setMatchParent(boolean matchParent_Boolean) {
        onMutation();
        this.matchParent_Boolean = matchParent_Boolean;
        return this;
    }
    
    @Nullable
    public CharSequence getTitle(Context context) {
        return title_StringAttributeData.toString(context);
    }
    
    @Override
    public CommonEmptyViewModel setTitle(@Nullable CharSequence title) {
        onMutation();
        // Replaces whatever the title holder held before, including a resource id from setTitleRes
        // or setTitlePlurals.
        title_StringAttributeData.setValue(title);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel setTitleRes(@StringRes int stringRes) {
        onMutation();
        title_StringAttributeData.setValue(stringRes);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel setTitleResWithArgs(@StringRes int stringRes, Object... args) {
        onMutation();
        title_StringAttributeData.setValue(stringRes, args);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel setTitlePlurals(@PluralsRes int pluralRes, int quantity, Object... args) {
        onMutation();
        title_StringAttributeData.setValue(pluralRes, quantity, args);
        return this;
    }
    
    @Nullable
    public CharSequence getDesc(Context context) {
        return desc_StringAttributeData.toString(context);
    }
    
    @Override
    public CommonEmptyViewModel setDesc(@Nullable CharSequence desc) {
        // Works the same way as the title setters but on the description holder. The four desc
        // setters overwrite one another.
        onMutation();
        desc_StringAttributeData.setValue(desc);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel setDescRes(@StringRes int stringRes) {
        onMutation();
        desc_StringAttributeData.setValue(stringRes);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel setDescResWithArgs(@StringRes int stringRes, Object... args) {
        onMutation();
        desc_StringAttributeData.setValue(stringRes, args);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel setDescPlurals(@PluralsRes int pluralRes, int quantity, Object... args) {
        onMutation();
        desc_StringAttributeData.setValue(pluralRes, quantity, args);
        return this;
    }
    
    @Nullable
    public View.OnClickListener getEmptyClick() {
        return emptyClick_OnClickListener;
    }
    
    @Override
    public CommonEmptyViewModel setEmptyClick(@Nullable View.OnClickListener emptyClick_OnClickListener) {
        onMutation();
        this.emptyClick_OnClickListener = emptyClick_OnClickListener;
        return this;
    }
    
    @Override
    public CommonEmptyViewModel setEmptyClickListener(@Nullable OnModelClickListener<CommonEmptyViewModel, CommonEmptyView> emptyClick) {
        onMutation();
        if (emptyClick == null) {
            this.emptyClick_OnClickListener = null;
        } else {
            this.emptyClick_OnClickListener = new WrappedEpoxyModelClickListener<>(emptyClick);
        }
        return this;
    }
    
    @Nullable
    public View.OnClickListener getShowButtonClick() {
        return showButtonClick_OnClickListener;
    }
    
    @Override
    public CommonEmptyViewModel setShowButtonClick(@Nullable View.OnClickListener showButtonClick_OnClickListener) {
        onMutation();
        this.showButtonClick_OnClickListener = showButtonClick_OnClickListener;
        return this;
    }
    
    @Override
    public CommonEmptyViewModel setShowButtonClickListener(@Nullable OnModelClickListener<CommonEmptyViewModel, CommonEmptyView> showButtonClick) {
        onMutation();
        if (showButtonClick == null) {
            this.showButtonClick_OnClickListener = null;
        } else {
            this.showButtonClick_OnClickListener = new WrappedEpoxyModelClickListener<>(showButtonClick);
        }
        return this;
    }
    
    @Override
    public CommonEmptyViewModel onBind(OnModelBoundListener<CommonEmptyViewModel, CommonEmptyView> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    @Override
    public CommonEmptyViewModel onUnbind(OnModelUnboundListener<CommonEmptyViewModel, CommonEmptyView> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    @Override
    public CommonEmptyViewModel onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CommonEmptyViewModel, CommonEmptyView> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    @Override
    public CommonEmptyViewModel onVisibilityChanged(OnModelVisibilityChangedListener<CommonEmptyViewModel, CommonEmptyView> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, final int visibleHeight, final int visibleWidth, CommonEmptyView object) {
        // Calls the caller's listener first and then lets the base class run its own visibility
        // handling with the same values.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }
    
    @Override
    public void onVisibilityStateChanged(final int visibilityState, CommonEmptyView object) {
        // Forwards the visibility state code to the optional listener before the base class
        // handles it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }
    
    @Override
    public void unbind(CommonEmptyView object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        
        object.setEmptyClick(null);
        object.setShowButtonClick(null);
    }
    
    @Override
    public int getSpanSize(int width, int height, int position) {
        return width;
    }
    
    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, CommonEmptyView object,
            int position) {
        
    }
    
    @Override
    public void handlePostBind(CommonEmptyView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
    }
    
    @Override
    public CommonEmptyView buildView(ViewGroup parent) {
        CommonEmptyView view = new CommonEmptyView(parent.getContext());
        // The view fills the parent's width and is as tall as its content. MarginLayoutParams lets
        // a parent that reads margins accept these params.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
    
    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }
    
    @Override
    public CommonEmptyViewModel layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }
    
    @Override
    protected int getViewType() {
        return 0;
    }
    
    @Override
    public CommonEmptyViewModel id(@androidx.annotation.Nullable CharSequence key, long value) {
        super.id(key, value);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel id(long value) {
        super.id(value);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel id(long value, long value2) {
        super.id(value, value2);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... value) {
        super.id(key, value);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel id(@androidx.annotation.Nullable Number... key) {
        super.id(key);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel show() {
        super.show();
        return this;
    }
    
    @Override
    public CommonEmptyViewModel show(boolean show) {
        super.show(show);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }
    
    @Override
    public CommonEmptyViewModel hide() {
        super.hide();
        return this;
    }
    
    // Builder-interface variants that delegate to the model's id/span methods.
    @Override
    public CommonEmptyViewModelBuilder setSequenceArray(@androidx.annotation.Nullable Number... numbers) {
        // Each builder setter delegates to the matching id or spanSizeOverride method, so both
        // paths change the same base state.
        return id(numbers);
    }
    
    @Override
    public CommonEmptyViewModelBuilder setSequence(@androidx.annotation.Nullable CharSequence sequence) {
        return id(sequence);
    }
    
    @Override
    public CommonEmptyViewModelBuilder setSequenceArray(@androidx.annotation.Nullable CharSequence sequence,
            @androidx.annotation.Nullable CharSequence... sequences) {
        return id(sequence, sequences);
    }
    
    @Override
    public CommonEmptyViewModelBuilder setSequenceAndLong(@androidx.annotation.Nullable CharSequence sequence, long value) {
        return id(sequence, value);
    }
    
    @Override
    public CommonEmptyViewModelBuilder setId(long id) {
        return id(id);
    }
    
    @Override
    public CommonEmptyViewModelBuilder setId(long id1, long id2) {
        return id(id1, id2);
    }
    
    @Override
    public CommonEmptyViewModelBuilder setSpanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        return spanSizeOverride(spanSizeOverride);
    }
    
    @Override
    public CommonEmptyViewModel reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.image_Int = 0;
        this.showSpace_Boolean = false;
        this.matchParent_Boolean = true;
        // Fresh holders are created instead of cleared, so no resource id or format arguments from
        // before the reset can carry over.
        this.title_StringAttributeData = new StringAttributeData(null);
        this.desc_StringAttributeData = new StringAttributeData(null);
        this.emptyClick_OnClickListener = null;
        this.showButtonClick_OnClickListener = null;
        super.reset();
        return this;
    }
    
    @Override
    public void bind(CommonEmptyView object) {
        super.bind(object);
        object.setMatchParent(matchParent_Boolean);
        object.setShowSpace(showSpace_Boolean);
        object.setShowButtonClick(showButtonClick_OnClickListener);
        object.setEmptyClick(emptyClick_OnClickListener);
        object.setTitle(title_StringAttributeData.toString(object.getContext()));
        object.setDesc(desc_StringAttributeData.toString(object.getContext()));
        object.setImage(image_Int);
    }
    
    @Override
    public void bind(CommonEmptyView object, EpoxyModel previousModel) {
        // If the previous model is some other class, there are no fields to compare, so a full
        // bind runs instead.
        if (!(previousModel instanceof CommonEmptyViewModel)) {
            bind(object);
            return;
        }
        CommonEmptyViewModel that = (CommonEmptyViewModel) previousModel;
        super.bind(object);
        // Boolean and image values are compared directly. For example, matchParent true before and
        // true now leads to no call on the view.
        if (matchParent_Boolean != that.matchParent_Boolean) {
            object.setMatchParent(matchParent_Boolean);
        }
        if (showSpace_Boolean != that.showSpace_Boolean) {
            object.setShowSpace(showSpace_Boolean);
        }
        // Listeners are compared only by whether they are set, the same rule equals uses. Going
        // from no handler to a handler, or back, pushes the new value; replacing one non-null
        // handler with another does not call the view.
        if ((showButtonClick_OnClickListener == null) != (that.showButtonClick_OnClickListener == null)) {
            object.setShowButtonClick(showButtonClick_OnClickListener);
        }
        if ((emptyClick_OnClickListener == null) != (that.emptyClick_OnClickListener == null)) {
            object.setEmptyClick(emptyClick_OnClickListener);
        }
        // Text holders are compared with equals. Any difference resolves the new text with the
        // view's context and sets it.
        if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
            object.setTitle(title_StringAttributeData.toString(object.getContext()));
        }
        if (desc_StringAttributeData != null ? !desc_StringAttributeData.equals(that.desc_StringAttributeData) : that.desc_StringAttributeData != null) {
            object.setDesc(desc_StringAttributeData.toString(object.getContext()));
        }
        if (image_Int != that.image_Int) {
            object.setImage(image_Int);
        }
    }
    
    @Override
    public String toString() {
        return "CommonEmptyViewModel_{" +
                "image_Int=" + image_Int +
                ", showSpace_Boolean=" + showSpace_Boolean +
                ", matchParent_Boolean=" + matchParent_Boolean +
                ", title_StringAttributeData=" + title_StringAttributeData +
                ", desc_StringAttributeData=" + desc_StringAttributeData +
                ", emptyClick_OnClickListener=" + emptyClick_OnClickListener +
                ", showButtonClick_OnClickListener=" + showButtonClick_OnClickListener +
                "}" + super.toString();
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommonEmptyViewModel)) {
            return false;
        }
        // The base check runs before the casts and field checks, so a difference in base state
        // ends the comparison early.
        if (!super.equals(o)) {
            return false;
        }
        
        CommonEmptyViewModel that = (CommonEmptyViewModel) o;
        
        // Listener instances are never compared, only their presence. Two models that differ only
        // in which non-null listener they carry are therefore equal.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (image_Int != that.image_Int) {
            return false;
        }
        if (showSpace_Boolean != that.showSpace_Boolean) {
            return false;
        }
        if (matchParent_Boolean != that.matchParent_Boolean) {
            return false;
        }
        if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
            return false;
        }
        if (desc_StringAttributeData != null ? !desc_StringAttributeData.equals(that.desc_StringAttributeData) : that.desc_StringAttributeData != null) {
            return false;
        }
        if ((emptyClick_OnClickListener == null) != (that.emptyClick_OnClickListener == null)) {
            return false;
        }
        if ((showButtonClick_OnClickListener == null) != (that.showButtonClick_OnClickListener == null)) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + image_Int;
        result = 31 * result + (showSpace_Boolean ? 1 : 0);
        result = 31 * result + (matchParent_Boolean ? 1 : 0);
        result = 31 * result + (title_StringAttributeData != null ? title_StringAttributeData.hashCode() : 0);
        result = 31 * result + (desc_StringAttributeData != null ? desc_StringAttributeData.hashCode() : 0);
        result = 31 * result + (emptyClick_OnClickListener != null ? 1 : 0);
        result = 31 * result + (showButtonClick_OnClickListener != null ? 1 : 0);
        return result;
    }
}
