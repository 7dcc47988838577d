/*
 * Declares the fluent setter set through which callers configure a header model for
 * CommonHeaderView. It covers the id and sequence forms, span size, layout, icon, title and
 * description text in plain, resource, formatted and plural forms, left and right click handlers,
 * lifecycle listeners and style ids. Every method returns the builder, so calls chain within one
 * @EpoxyBuildScope block.
 */
package com.melritec.common.uiLib.epoxy;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import org.jetbrains.annotations.NotNull;

/**
 * Builder interface for the {@link CommonHeaderView} Epoxy model.
 */
@EpoxyBuildScope
public interface CommonHeaderViewModelBuilder {

    CommonHeaderViewModelBuilder setDescRes(@StringRes int titleRes);

    /**
     * setId, setSequence, setSequenceArray and setSequenceAndLong offer different ways to supply
     * the key that identifies the model.
     */
    CommonHeaderViewModelBuilder setId(long id);

    CommonHeaderViewModelBuilder setTitleRes(@StringRes int titleRes);

    CommonHeaderViewModelBuilder setId(long id1, long id2);

    /**
     * The resource, formatted-resource and plural variants take a resource id plus format
     * arguments, and plurals also take a quantity.
     */
    CommonHeaderViewModelBuilder setTitleResWithArgs(@StringRes int titleRes, Object... formatArgs);

    CommonHeaderViewModelBuilder setSequence(@Nullable CharSequence sequence);

    CommonHeaderViewModelBuilder setSequenceArray(@Nullable CharSequence key, @Nullable CharSequence... value);

    CommonHeaderViewModelBuilder setSequenceAndLong(@Nullable CharSequence key, long value);

    CommonHeaderViewModelBuilder setTitlePlurals(@PluralsRes int titleRes, int quantity, Object... formatArgs);

    CommonHeaderViewModelBuilder setSequenceArray(@Nullable Number... key);

    CommonHeaderViewModelBuilder setDescResWithArgs(@StringRes int descRes, Object... formatArgs);

    CommonHeaderViewModelBuilder setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    CommonHeaderViewModelBuilder setIcon(int icon);

    /**
     * Lets the caller choose the layout resource for the header view.
     */
    CommonHeaderViewModelBuilder setLayoutRes(@LayoutRes int layoutRes);

    CommonHeaderViewModelBuilder setTitle(@Nullable CharSequence title);

    CommonHeaderViewModelBuilder setDesc(@Nullable CharSequence desc);

    /**
     * Left and right click handlers come as plain View.OnClickListener here.
     */
    CommonHeaderViewModelBuilder setLeftClick(@Nullable View.OnClickListener leftClick);

    CommonHeaderViewModelBuilder setRightClick(@Nullable View.OnClickListener rightClick);

    CommonHeaderViewModelBuilder setDescPlurals(@PluralsRes int descRes, int quantity, Object... formatArgs);

    CommonHeaderViewModelBuilder setOnModelBoundListener(OnModelBoundListener<CommonHeaderViewModel, CommonHeaderView> onModelBoundListener);

    CommonHeaderViewModelBuilder setOnModelUnboundListener(OnModelUnboundListener<CommonHeaderViewModel, CommonHeaderView> onModelUnboundListener);

    /**
     * Model-aware click listeners receive the CommonHeaderViewModel and CommonHeaderView types
     * along with the click.
     */
    CommonHeaderViewModelBuilder setLeftClickListener(@Nullable OnModelClickListener<CommonHeaderViewModel, CommonHeaderView> leftClick);

    CommonHeaderViewModelBuilder setRightClickListener(@Nullable OnModelClickListener<CommonHeaderViewModel, CommonHeaderView> rightClick);

    CommonHeaderViewModelBuilder setOnVisibilityStateChangedListener(OnModelVisibilityStateChangedListener<CommonHeaderViewModel, CommonHeaderView> onVisibilityStateChanged);

    CommonHeaderViewModelBuilder setOnVisibilityChangedListener(OnModelVisibilityChangedListener<CommonHeaderViewModel, CommonHeaderView> onVisibilityChanged);

    /**
     * The styleIds array is declared not-null.
     */
    CommonHeaderViewModelBuilder setStyleIds(@NotNull int[] styleIds);
}
