/*
 * Describes one DataEmptyView3 row in an Epoxy list. Callers fill it through the
 * EmptyViewModelBuilder setters, and buildView creates the view in code. bind then pushes every
 * field into the view, while the two-argument bind pushes only what differs from the previously
 * bound model. Title, content and link text each have a resource-id setter and a string setter,
 * and setAttributes records which one was used last so that binding calls the matching view
 * overload. handlePostBind applies colours and the bind listener after binding, unbind notifies
 * its listener and clears the view's click listener, and reset returns everything to defaults for
 * reuse.
 */
package com.melritec.common.uiLib;

import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import java.util.BitSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type Data empty view 3 model.
 */
public class DataEmptyView3Model extends EpoxyModel<DataEmptyView3>
        implements GeneratedModel<DataEmptyView3>, EmptyViewModelBuilder {
    // Bits 2..7 record which of the alternative title / content / link content setters was used last
    private final BitSet setAttributes = new BitSet(9);
    /**
     * Passed unchanged to the view's setHeight. It is 0 after construction and after reset.
     */
    private int height = 0;
    private int imageRes = 0;
    /**
     * Only one of titleRes and title holds a value at a time: each title setter zeroes or nulls
     * the other, so equals and hashCode see a single title.
     */
    private int titleRes = 0;
    private String title = null;
    /**
     * contentRes and content follow the same one-of-two rule as the title pair, tracked by bits 4
     * and 5.
     */
    private int contentRes = 0;
    private String content = null;
    /**
     * linkContentRes and linkContent follow the same one-of-two rule, tracked by bits 6 and 7.
     */
    private int linkContentRes = 0;
    private String linkContent = null;
    private android.view.View.OnClickListener linkContentListener = null;
    /**
     * Read only in handlePostBind and in equals and hashCode, so the two-argument bind never
     * compares it.
     */
    private int titleColor = 0;
    private int backgroundColor = 0;
    /**
     * The four model listeners count in equals and hashCode only as present or absent, so swapping
     * one non-null listener for another does not make two models differ.
     */
    private OnModelBoundListener<DataEmptyView3Model, DataEmptyView3> bindListener;
    private OnModelUnboundListener<DataEmptyView3Model, DataEmptyView3> unbindListener;
    private OnModelVisibilityStateChangedListener<DataEmptyView3Model, DataEmptyView3> visibilityStateChangedListener;
    private OnModelVisibilityChangedListener<DataEmptyView3Model, DataEmptyView3> visibilityChangedListener;

/**
 * Gets image res.
 *
 * @return the image res
 */
public int getImageRes() {
        return imageRes;
        }

/**
 * Sets image view.
 *
 * @param imageView the image view
 * @return this model
 */
@Override
public DataEmptyView3Model setImageView(@DrawableRes int imageView){
        // onMutation lets Epoxy check that the model is not changed after it has been added to a
        // controller; each field setter here calls it.
        onMutation();
        this.imageRes = imageView;
        return this;
        }

/**
 * Sets link content.
 *
 * @param linkContent the link content
 * @return this model
 */
@Override
public DataEmptyView3Model setLinkContent(@StringRes int linkContent){
        // Marks the resource form as current (bit 6), then drops the string form (bit 7 and
        // linkContent), so bind and equals see one link value. Example: setLinkContent("More")
        // followed by setLinkContent(R.string.more) leaves bit 6 set and linkContent null, and
        // bind calls the view's int overload.
        setAttributes.set(6);
        setAttributes.clear(7);
        this.linkContent = null;
        onMutation();
        this.linkContentRes = linkContent;
        return this;
        }

/**
 * Sets link content.
 *
 * @param linkContent the link content
 * @return this model
 */
@Override
public DataEmptyView3Model setLinkContent(@Nullable String linkContent){
        // This is the mirror of the resource setter: bit 7 on, bit 6 off and linkContentRes
        // zeroed. A null argument still sets bit 7, so the diff bind compares it against the
        // previous model's string.
        setAttributes.set(7);
        setAttributes.clear(6);
        linkContentRes = 0;
        onMutation();
        this.linkContent = linkContent;
        return this;
        }

/**
 * Gets link content res.
 *
 * @return the link content res
 */
public int getLinkContentRes() {
        return linkContentRes;
        }

/**
 * Gets link content listener.
 *
 * @return the link content listener
 */
@Nullable
public android.view.View.OnClickListener getLinkContentListener() {
        return linkContentListener;
        }

/**
 * Sets link content click listener.
 *
 * @param linkContentListener the link content listener
 * @return this model
 */
@Override
public DataEmptyView3Model setLinkContentClickListener(@Nullable android.view.View.OnClickListener linkContentListener){
        // Stored as a plain View listener. bind hands it to the view, and unbind removes it from
        // the view again.
        onMutation();
        this.linkContentListener = linkContentListener;
        return this;
        }

/**
 * Sets link content click listener.
 *
 * @param linkContentListener the link content listener
 * @return this model
 */
@Override
public DataEmptyView3Model setLinkContentClickListener(@Nullable OnModelClickListener<DataEmptyView3Model, DataEmptyView3> linkContentListener){
        // Either overload fills the same OnClickListener field, so the later call wins, and null
        // clears whatever was set before.
        onMutation();
        if(linkContentListener == null){
                this.linkContentListener = null;
        }else {
                // Wrapping turns the Epoxy model callback into an ordinary OnClickListener that
                // the view can hold.
                this.linkContentListener = new WrappedEpoxyModelClickListener<>(linkContentListener);
        }
        return this;
        }

/**
 * Gets link content.
 *
 * @return the link content
 */
@Nullable
public String getLinkContent() {
        return linkContent;
        }

/**
 * Sets the bind listener.
 *
 * @param bindListener the bind listener
 * @return this model
 */
@Override
public DataEmptyView3Model onBind(OnModelBoundListener<DataEmptyView3Model, DataEmptyView3> bindListener) {
        // The bind listener is invoked from handlePostBind, after the fields and colours have
        // reached the view.
        onMutation();
        this.bindListener = bindListener;
        return this;
        }

/**
 * Sets the unbind listener.
 *
 * @param unbindListener the unbind listener
 * @return this model
 */
@Override
public DataEmptyView3Model onUnbind(OnModelUnboundListener<DataEmptyView3Model, DataEmptyView3> unbindListener) {
        // The unbind listener is invoked from unbind, after super.unbind and before the view's
        // click listener is cleared.
        onMutation();
        this.unbindListener = unbindListener;
        return this;
        }

/**
 * Sets the visibility changed listener.
 *
 * @param visibilityChangedListener the visibility changed listener
 * @return this model
 */
@Override
public DataEmptyView3Model onVisibilityChanged(OnModelVisibilityChangedListener<DataEmptyView3Model, DataEmptyView3> visibilityChangedListener) {
        onMutation();
        this.visibilityChangedListener = visibilityChangedListener;
        return this;
        }

@Override
public void onVisibilityChanged(float percentX, float percentY, int top, int bottom, DataEmptyView3 dataEmptyView3){
        // The field is read once into a local. The user callback then runs before super, so it
        // sees the event first.
        OnModelVisibilityChangedListener<DataEmptyView3Model, DataEmptyView3> listener = visibilityChangedListener;
        if (listener != null) {
                listener.onVisibilityChanged(this, dataEmptyView3, percentX, percentY, top, bottom);
        }
        super.onVisibilityChanged(percentX, percentY, top, bottom, dataEmptyView3);
        }

/**
 * Sets the visibility state changed listener.
 *
 * @param visibilityStateChangedListener the visibility state changed listener
 * @return this model
 */
@Override
public DataEmptyView3Model onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DataEmptyView3Model, DataEmptyView3> visibilityStateChangedListener) {
        onMutation();
        this.visibilityStateChangedListener = visibilityStateChangedListener;
        return this;
        }

@Override
public void onVisibilityStateChanged(int visibilityState, DataEmptyView3 dataEmptyView3){
        // This follows the same order as onVisibilityChanged above: the user callback first, then
        // the base model.
        OnModelVisibilityStateChangedListener<DataEmptyView3Model, DataEmptyView3> listener = visibilityStateChangedListener;
        if (listener != null) {
                listener.onVisibilityStateChanged(this, dataEmptyView3, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, dataEmptyView3);
        }

@Override
public DataEmptyView3Model reset() {
        // Resets every field, the listeners and all setAttributes bits to construction defaults,
        // so a reused model carries nothing over. Example: after reset, neither title bit is set,
        // so a following bind calls setTitle(0).
        bindListener = null;
        unbindListener = null;
        visibilityStateChangedListener = null;
        visibilityChangedListener = null;
        setAttributes.clear();
        height = 0;
        imageRes = 0;
        titleRes = 0;
        title = null;
        contentRes = 0;
        content = null;
        linkContentRes = 0;
        linkContent = null;
        linkContentListener = null;
        titleColor = 0;
        backgroundColor = 0;
        super.reset();
        return this;
        }

/**
 * show, show(boolean), hide and the id overloads only forward to the base model and return this
 * type, so calls can be chained.
 */
@Override
public DataEmptyView3Model show() {
        super.show();
        return this;
        }

@Override
public DataEmptyView3Model show(boolean show) {
        super.show(show);
        return this;
        }

/**
 * When a callback is set, Epoxy asks it for the span size instead of calling getSpanSize below.
 */
@Override
public DataEmptyView3Model spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
        }

/**
 * Sets title.
 *
 * @param title the title
 * @return this model
 */
@Override
public DataEmptyView3Model setTitle(@StringRes int title){
        // Bit 2 marks the resource title as current, and bit 3 and the string are cleared, so bind
        // calls view.setTitle(int). Example: setTitle("Hi") followed by setTitle(R.string.empty)
        // binds the resource, and equals no longer sees "Hi".
        setAttributes.set(2);
        setAttributes.clear(3);
        this.title = null;
        onMutation();
        this.titleRes = title;
        return this;
        }

/**
 * Sets title.
 *
 * @param title the title
 * @return this model
 */
@Override
public DataEmptyView3Model setTitle(@NotNull String title){
        // Sets bit 3, clears bit 2 and zeroes titleRes. bind then uses the view's String overload
        // even if a resource title was set earlier.
        setAttributes.set(3);
        setAttributes.clear(2);
        titleRes = 0;
        onMutation();
        this.title = title;
        return this;
        }

/**
 * Gets title res.
 *
 * @return the title res
 */
public int getTitleRes() {
        return titleRes;
        }

/**
 * Gets title.
 *
 * @return the title
 */
@NotNull
public String getTitle() {
        return title;
        }

/**
 * Gets height.
 *
 * @return the height
 */
public int getHeight() {
        return height;
        }

/**
 * Sets height.
 *
 * @param height the height
 * @return this model
 */
@Override
public DataEmptyView3Model setHeight(int height) {
        // The view receives the value through setHeight. The two-argument bind resends it only
        // when it differs from the previous model's height.
        onMutation();
        this.height = height;
        return this;
        }

@Override
public void unbind(DataEmptyView3 object) {
        // The click listener is cleared after the unbind listener runs, so a recycled view keeps
        // no listener from this model. The next full bind sets it again from linkContentListener.
        super.unbind(object);
        OnModelUnboundListener<DataEmptyView3Model, DataEmptyView3> listener = unbindListener;
        if (listener != null) {
                listener.onModelUnbound(this, object);
        }
        object.setLinkContentClickListener(null);
        }

/** The callers' names for setTitle and setImageView. */
public DataEmptyView3Model emptyText(@StringRes int text) {
        return setTitle(text);
        }

public DataEmptyView3Model emptyIcon(@DrawableRes int icon) {
        return setImageView(icon);
        }

/** The title's colour; 0 keeps the view's own. */
public DataEmptyView3Model textColor(@androidx.annotation.ColorInt int color) {
        // The colour is applied in handlePostBind rather than bind, so it is also reapplied after
        // a partial rebind.
        onMutation();
        this.titleColor = color;
        return this;
        }

/** The view's background colour; 0 keeps the view's own. */
public DataEmptyView3Model backgroundColor(@androidx.annotation.ColorInt int color) {
        onMutation();
        this.backgroundColor = color;
        return this;
        }

/**
 * Epoxy calls handlePostBind after either bind variant for generated models, so colours and the
 * bind listener run on every bind.
 */
@Override
public void handlePostBind(DataEmptyView3 object, int position) {
        // 0 gives the view back its own colours, which a recycled view may have lost to another model.
        if (titleColor != 0) {
                object.setTitleColor(titleColor);
        } else {
                object.resetTitleColor();
        }
        if (backgroundColor != 0) {
                object.setBackgroundColor(backgroundColor);
        } else {
                object.setBackground(null);
        }
        // The bind listener runs last, so it sees the view with the colours already applied.
        OnModelBoundListener<DataEmptyView3Model, DataEmptyView3> listener = bindListener;
        if (listener != null) {
                listener.onModelBound(this, object, position);
        }
        }

/**
 * Nothing has to happen before bind; the method exists because GeneratedModel requires it.
 */
@Override
public void handlePreBind(EpoxyViewHolder holder, DataEmptyView3 object, int position) {
        }

/**
 * Compares every value that bind or handlePostBind sends to the view, plus the base model's state.
 * Epoxy's diffing relies on this to decide whether a row must be rebound.
 */
@Override
public boolean equals(Object o) {
        if (this == o) {
                return true;
        }
        if (!(o instanceof DataEmptyView3Model)) {
                return false;
        }
        if (!super.equals(o)) {
                return false;
        }

        DataEmptyView3Model that = (DataEmptyView3Model) o;

        if ((bindListener == null) != (that.bindListener == null)) {
                return false;
        }
        if ((unbindListener == null) != (that.unbindListener == null)) {
                return false;
        }
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
                return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
                return false;
        }
        if (height != that.height) {
                return false;
        }
        if (imageRes != that.imageRes) {
                return false;
        }
        if (titleRes != that.titleRes) {
                return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
                return false;
        }
        if (contentRes != that.contentRes) {
                return false;
        }
        if (content != null ? !content.equals(that.content) : that.content != null) {
                return false;
        }
        if (linkContentRes != that.linkContentRes) {
                return false;
        }
        if (linkContent != null ? !linkContent.equals(that.linkContent) : that.linkContent != null) {
                return false;
        }
        if (titleColor != that.titleColor) {
                return false;
        }
        if (backgroundColor != that.backgroundColor) {
                return false;
        }
        // The click listener is also compared by presence only, matching the nullness test in the
        // two-argument bind.
        return (linkContentListener == null) == (that.linkContentListener == null);

        }

@Override
public int hashCode() {
        // Mirrors equals field by field, hashing each listener as 1 or 0, so models that are equal
        // also get equal hashes.
        int result = super.hashCode();
        result = 31 * result + ((bindListener != null) ? 1 : 0);
        result = 31 * result + ((unbindListener != null) ? 1 : 0);
        result = 31 * result + ((visibilityStateChangedListener != null) ? 1 : 0);
        result = 31 * result + ((visibilityChangedListener != null) ? 1 : 0);
        result = 31 * result + height;
        result = 31 * result + imageRes;
        result = 31 * result + titleRes;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + contentRes;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + linkContentRes;
        result = 31 * result + (linkContent != null ? linkContent.hashCode() : 0);
        result = 31 * result + ((linkContentListener != null) ? 1 : 0);
        result = 31 * result + titleColor;
        result = 31 * result + backgroundColor;
        return result;
        }

@Override
public String toString() {
        return "DataEmptyView3Model_{" +
        "height_Int=" + height +
        ", imageView_Int=" + imageRes +
        ", title_Int=" + titleRes +
        ", title_String=" + title +
        ", content_Int=" + contentRes +
        ", content_String=" + content +
        ", linkContent_Int=" + linkContentRes +
        ", linkContent_String=" + linkContent +
        ", linkContentListener_OnClickListener=" + linkContentListener +
        "}" + super.toString();
        }


/**
 * Sets content.
 *
 * @param content The content.
 * @return This model.
 */
@Override
public DataEmptyView3Model setContent(@StringRes int content){
        // Bits 4 and 5 play the same role for content as bits 2 and 3 do for the title. The string
        // is nulled so that only the resource is compared and bound.
        setAttributes.set(4);
        setAttributes.clear(5);
        this.content = null;
        onMutation();
        this.contentRes = content;
        return this;
        }

/**
 * Sets content.
 *
 * @param content The content.
 * @return This model.
 */
@Override
public DataEmptyView3Model setContent(@Nullable String content){
        // A null string still sets bit 5, so the diff bind treats it as a chosen value and
        // compares it with the previous model's string.
        setAttributes.set(5);
        setAttributes.clear(4);
        contentRes = 0;
        onMutation();
        this.content = content;
        return this;
        }

/**
 * Gets content res.
 *
 * @return The content res.
 */
public int getContentRes() {
        return contentRes;
        }

/**
 * Gets content.
 *
 * @return The content.
 */
@Nullable
public String getContent() {
        return content;
        }

/**
 * The view comes from buildView, so no layout resource exists; any call that asks for one ends in
 * this exception.
 */
@Override
@LayoutRes
protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
        }

/**
 * Layout resources are not supported, the view is built in code.
 *
 * @param layoutRes the layout res
 * @return never returns
 */
@Override
public DataEmptyView3Model layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
        }

/**
 * The full bind sends content, image, link text, click listener, title and height every time. For
 * each text pair, the bit of the last setter picks the view overload. With neither bit set,
 * content and link fall back to their strings (null) and the title to titleRes (0). Example: a
 * model built only with setTitle("No data") binds setTitle("No data"), setContent(null) and
 * setLinkContent(null).
 */
@Override
public void bind(DataEmptyView3 object) {
        super.bind(object);
        if (setAttributes.get(4)) {
                object.setContent(contentRes);
        } else if (setAttributes.get(5)) {
                object.setContent(content);
        } else {
                object.setContent(content);
        }
        object.setImageView(imageRes);
        if (setAttributes.get(6)) {
                object.setLinkContent(linkContentRes);
        } else if (setAttributes.get(7)) {
                object.setLinkContent(linkContent);
        } else {
                object.setLinkContent(linkContent);
        }
        // The listener is passed even when null, which clears any listener a recycled view may
        // still carry.
        object.setLinkContentClickListener(linkContentListener);
        if (setAttributes.get(2)) {
                object.setTitle(titleRes);
        } else if (setAttributes.get(3)) {
                object.setTitle(title);
        } else {
                object.setTitle(titleRes);
        }
        object.setHeight(height);
        }

/**
 * Partial rebind against the model last bound to this view. A model of another type falls back to
 * the full bind; otherwise only differing values are sent. Switching a text pair to its string
 * form always resends it, and switching to the resource form resends unless both resources are 0.
 * If neither bit is set now but the previous model had one, the default is sent to undo it.
 * Example: previous setTitle(R.string.a), current no title, gives setTitle(0).
 */
@Override
public void bind(DataEmptyView3 object, EpoxyModel previousModel) {
        if (!(previousModel instanceof DataEmptyView3Model)) {
                bind(object);
                return;
        }
        DataEmptyView3Model that = (DataEmptyView3Model) previousModel;
        super.bind(object);
        if (setAttributes.get(4)) {
                if (contentRes != that.contentRes) {
                        object.setContent(contentRes);
                }
        } else if (setAttributes.get(5)) {
                if (that.setAttributes.get(5)) {
                        // Strings are compared with equals, and two nulls count as equal, so
                        // identical text is not pushed to the view again.
                        if ((content != null) ? (!content.equals(that.content)) : (that.content != null)) {
                                object.setContent(content);
                        }
                } else {
                        object.setContent(content);
                }
        } else if (that.setAttributes.get(4) || that.setAttributes.get(5)) {
                object.setContent(content);
        }
        if (imageRes != that.imageRes) {
                object.setImageView(imageRes);
        }
        if (setAttributes.get(6)) {
                if (linkContentRes != that.linkContentRes) {
                        object.setLinkContent(linkContentRes);
                }
        } else if (setAttributes.get(7)) {
                if (that.setAttributes.get(7)) {
                        if ((linkContent != null) ? (!linkContent.equals(that.linkContent)) : (that.linkContent != null)) {
                                object.setLinkContent(linkContent);
                        }
                } else {
                        object.setLinkContent(linkContent);
                }
        } else if (that.setAttributes.get(6) || that.setAttributes.get(7)) {
                object.setLinkContent(linkContent);
        }
        // A listener is resent only when one model has one and the other does not, matching how
        // equals treats it.
        if ((linkContentListener == null) != (that.linkContentListener == null)) {
                object.setLinkContentClickListener(linkContentListener);
        }
        if (setAttributes.get(2)) {
                if (titleRes != that.titleRes) {
                        object.setTitle(titleRes);
                }
        } else if (setAttributes.get(3)) {
                if (that.setAttributes.get(3)) {
                        if ((title != null) ? (!title.equals(that.title)) : (that.title != null)) {
                                object.setTitle(title);
                        }
                } else {
                        object.setTitle(title);
                }
        } else if (that.setAttributes.get(2) || that.setAttributes.get(3)) {
                object.setTitle(titleRes);
        }
        if (height != that.height) {
                object.setHeight(height);
        }
        }

@Override
public DataEmptyView3 buildView(ViewGroup parent) {
        // The view is built with the parent's context, with width matching the parent and height
        // wrapping its content.
        DataEmptyView3 view = new DataEmptyView3(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return view;
        }

        /**
         * Each withId overload satisfies EmptyViewModelBuilder by delegating to the matching id
         * overload, so the id is stored on this model and the builder type is returned.
         */
        @Override
        public EmptyViewModelBuilder withId(@Nullable CharSequence key) {
                return id(key);
        }

        @Override
        public EmptyViewModelBuilder withId(@Nullable Number[] ids) {
                return id(ids);
        }

        @Override
        public EmptyViewModelBuilder withId(@Nullable CharSequence key, @Nullable CharSequence[] otherKeys) {
                return id(key, otherKeys);
        }

        @Override
        public EmptyViewModelBuilder withId(@Nullable CharSequence key, long secondaryId) {
                return id(key, secondaryId);
        }

        @Override
public EmptyViewModelBuilder withId(long id) {
                return id(id);
        }

        @Override
public EmptyViewModelBuilder withId(long id1, long id2) {
                return id(id1, id2);
        }

        @Override
public EmptyViewModelBuilder withSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
                // This forwards to spanSizeOverride above, so the callback is stored on the base
                // model.
                return spanSizeOverride(spanSizeOverride);
        }

/**
 * Hides this model.
 *
 * @return this model
 */
@Override
public DataEmptyView3Model hide() {
        super.hide();
        return this;
        }

/**
 * Sets the id.
 *
 * @param id the id
 * @return this model
 */
@Override
public DataEmptyView3Model id(long id) {
        super.id(id);
        return this;
        }

/**
 * Sets the id from two values.
 *
 * @param id1 the id 1
 * @param id2 the id 2
 * @return this model
 */
@Override
public DataEmptyView3Model id(long id1, long id2) {
        super.id(id1, id2);
        return this;
        }

/**
 * Sets the id from a key.
 *
 * @param key the key
 * @return this model
 */
@Override
public DataEmptyView3Model id(@Nullable CharSequence key) {
        super.id(key);
        return this;
        }

@Override
public DataEmptyView3Model id(@Nullable CharSequence key, long secondaryId){
        super.id(key, secondaryId);
        return this;
        }

@Override
public DataEmptyView3Model id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys){
        super.id(key, otherKeys);
        return this;
        }

@Override
public DataEmptyView3Model id(@Nullable Number... ids){
        super.id(ids);
        return this;
        }

/**
 * Returns its first argument, the total span count, so in a grid the empty view always takes a
 * whole row.
 */
@Override
public int getSpanSize(int width, int height, int position) {
        return width;
        }

/**
 * Overridden so that no view type is derived from a layout resource, since getDefaultLayout throws
 * here.
 */
@Override
protected int getViewType() {
        return 0;
        }
}
