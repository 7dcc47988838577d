/*
 * Carries a list of child Epoxy models, an optional number of views to show on screen and an
 * optional navigation string to a JellyCarouselLayoutView inflated from
 * view_jelly_carousel_layout. Setters call onMutation and then store the value. bind copies all
 * three values to the view, while the diffing bind copies only those that differ from the previous
 * model. handlePostBind calls the bound listener and then the view's afterPropsSet, so that hook
 * runs once the view has its values. equals and hashCode cover the three values and whether each
 * lifecycle listener is set.
 */
package com.melritec.common.uiLib.epoxy;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.common.R;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Epoxy model that binds a {@link JellyCarouselLayoutView}.
 */
public class JellyCarouselLayoutViewModel extends EpoxyModel<JellyCarouselLayoutView>
        implements GeneratedModel<JellyCarouselLayoutView>,
        JellyCarouselLayoutViewModelBuilder {

    /**
     * Optional lifecycle callbacks. Each is called only when non-null, from handlePostBind, unbind
     * or the visibility overrides.
     */
    private OnModelBoundListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    
    /**
     * All three values start as null, reset clears them back to null, and both bind paths pass
     * null to the view unchanged.
     */
    @Nullable
    private List<? extends EpoxyModel<?>> models_List = null;
    @Nullable
    private Float numViewsToShowOnScreen_Float = null;
    @Nullable
    private String navigationUrl_String = null;
    
    @Nullable
    public String getNavigationUrl() {
        return navigationUrl_String;
    }
    
    @Override
    public JellyCarouselLayoutViewModel setNavigationUrl(@Nullable String navigationUrl_String) {
        // onMutation runs before the write so the Epoxy base class can check whether the model may
        // still be changed.
        onMutation();
        this.navigationUrl_String = navigationUrl_String;
        return this;
    }
    
    @Nullable
    public Float getNumViewsToShowOnScreen() {
        return numViewsToShowOnScreen_Float;
    }
    
    @Override
    public JellyCarouselLayoutViewModel setNumViewsToShowOnScreen(@Nullable Float numViewsToShowOnScreen_Float) {
        onMutation();
        this.numViewsToShowOnScreen_Float = numViewsToShowOnScreen_Float;
        return this;
    }
    
    @Nullable
    public List<? extends EpoxyModel<?>> getModels() {
        return models_List;
    }
    
    @Override
    public JellyCarouselLayoutViewModel setModels(@Nullable List<? extends EpoxyModel<?>> models_List) {
        onMutation();
        this.models_List = models_List;
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel onBind(OnModelBoundListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel onUnbind(OnModelUnboundListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel onVisibilityStateChanged(OnModelVisibilityStateChangedListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel onVisibilityChanged(OnModelVisibilityChangedListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }
    
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, final int visibleHeight, final int visibleWidth, JellyCarouselLayoutView object) {
        // The caller's listener sees the visibility values before the base class handles them.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }
    
    @Override
    public void onVisibilityStateChanged(final int visibilityState, JellyCarouselLayoutView object) {
        // Forwards the visibility state code to the listener, if one is set, before the base class
        // handles it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }
    
    @Override
    public void unbind(JellyCarouselLayoutView object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }
    
    @Override
    public int getSpanSize(int width, int height, int position) {
        return width;
    }
    
    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, JellyCarouselLayoutView object,
            int position) {
        
    }
    
    @Override
    public void handlePostBind(JellyCarouselLayoutView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        
        // Called after the bound listener on every bind, full or diffing.
        object.afterPropsSet();
    }
    
    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        return R.layout.view_jelly_carousel_layout;
    }
    
    @Override
    public JellyCarouselLayoutViewModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel id(@androidx.annotation.Nullable CharSequence key,
            long value) {
        super.id(key, value);
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel id(long value) {
        super.id(value);
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel id(long value, long value2) {
        super.id(value, value2);
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel id(@androidx.annotation.Nullable CharSequence key,
            @androidx.annotation.Nullable CharSequence... value) {
        super.id(key, value);
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel id(@androidx.annotation.Nullable Number... key) {
        super.id(key);
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel show() {
        super.show();
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel show(boolean show) {
        super.show(show);
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }
    
    @Override
    public JellyCarouselLayoutViewModel hide() {
        super.hide();
        return this;
    }
    
    // Builder-interface variants that delegate to the model's id/layout/span methods.
    @Override
    public JellyCarouselLayoutViewModelBuilder setSequenceArray(@androidx.annotation.Nullable Number... numbers) {
        // Builder setters delegate to the matching id, layout or spanSizeOverride method, so both
        // paths change the same state.
        return id(numbers);
    }
    
    @Override
    public JellyCarouselLayoutViewModelBuilder setSequence(@androidx.annotation.Nullable CharSequence sequence) {
        return id(sequence);
    }
    
    @Override
    public JellyCarouselLayoutViewModelBuilder setSequenceArray(@androidx.annotation.Nullable CharSequence sequence,
            @androidx.annotation.Nullable CharSequence... sequences) {
        return id(sequence, sequences);
    }
    
    @Override
    public JellyCarouselLayoutViewModelBuilder setSequenceAndLong(@androidx.annotation.Nullable CharSequence sequence, long value) {
        return id(sequence, value);
    }
    
    @Override
    public JellyCarouselLayoutViewModelBuilder setId(long id) {
        return id(id);
    }
    
    @Override
    public JellyCarouselLayoutViewModelBuilder setId(long id1, long id2) {
        return id(id1, id2);
    }
    
    @Override
    public JellyCarouselLayoutViewModelBuilder setSpanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        return spanSizeOverride(spanSizeOverride);
    }
    
    @Override
    public JellyCarouselLayoutViewModelBuilder setLayoutRes(@LayoutRes int layoutRes) {
        return layout(layoutRes);
    }
    
    @Override
    public JellyCarouselLayoutViewModel reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.models_List = null;
        this.numViewsToShowOnScreen_Float = null;
        this.navigationUrl_String = null;
        super.reset();
        return this;
    }
    
    @Override
    public void bind(JellyCarouselLayoutView object) {
        super.bind(object);
        object.setModels(models_List);
        object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
        object.setNavigationUrl(navigationUrl_String);
    }
    
    @Override
    public void bind(JellyCarouselLayoutView object, EpoxyModel previousModel) {
        // A previous model of another class has no fields to compare, so a full bind runs instead.
        if (!(previousModel instanceof JellyCarouselLayoutViewModel)) {
            bind(object);
            return;
        }
        JellyCarouselLayoutViewModel that = (JellyCarouselLayoutViewModel) previousModel;
        super.bind(object);
        // A change between null and non-null always pushes the new value. When both are set,
        // List.equals decides, so an equal list holding the same child models causes no call.
        if ((models_List == null) != (that.models_List == null)) {
            object.setModels(models_List);
        } else if (models_List != null && !models_List.equals(that.models_List)) {
            object.setModels(models_List);
        }
        // Float.equals compares bit patterns: 2.5 against 2.5 makes no call, null against 1.5
        // makes a call, and 0.0 against -0.0 counts as different.
        if ((numViewsToShowOnScreen_Float == null) != (that.numViewsToShowOnScreen_Float == null)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
        } else if (numViewsToShowOnScreen_Float != null && !numViewsToShowOnScreen_Float.equals(that.numViewsToShowOnScreen_Float)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
        }
        // The navigation string is pushed on a null change or when String.equals finds different
        // text.
        if ((navigationUrl_String == null) != (that.navigationUrl_String == null)) {
            object.setNavigationUrl(navigationUrl_String);
        } else if (navigationUrl_String != null && !navigationUrl_String.equals(that.navigationUrl_String)) {
            object.setNavigationUrl(navigationUrl_String);
        }
    }
    
    @Override
    public String toString() {
        return "JellyCarouselLayoutViewModel_{" +
                "models_List=" + models_List +
                ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen_Float +
                ", navigationUrl_String=" + navigationUrl_String +
                "}" + super.toString();
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JellyCarouselLayoutViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        
        JellyCarouselLayoutViewModel that = (JellyCarouselLayoutViewModel) o;
        
        // Listener presence is compared, not identity, so models that differ only in which
        // non-null listener they hold are equal.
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
        if (models_List != null ? !models_List.equals(that.models_List) : that.models_List != null) {
            return false;
        }
        if (numViewsToShowOnScreen_Float != null ? !numViewsToShowOnScreen_Float.equals(that.numViewsToShowOnScreen_Float) : that.numViewsToShowOnScreen_Float != null) {
            return false;
        }
        if (navigationUrl_String != null ? !navigationUrl_String.equals(that.navigationUrl_String) : that.navigationUrl_String != null) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public int hashCode() {
        // Listeners add 1 or 0 and values add their own hash or 0 for null, each step multiplying
        // by 31. This keeps the hash in step with equals.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (models_List != null ? models_List.hashCode() : 0);
        result = 31 * result + (numViewsToShowOnScreen_Float != null ? numViewsToShowOnScreen_Float.hashCode() : 0);
        result = 31 * result + (navigationUrl_String != null ? navigationUrl_String.hashCode() : 0);
        return result;
    }
}
