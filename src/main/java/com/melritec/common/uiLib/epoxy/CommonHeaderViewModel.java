package com.melritec.common.uiLib.epoxy;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;

import java.util.Arrays;

/** The model of a {@link CommonHeaderView}: title from a string resource, paddings and a row click. */
public class CommonHeaderViewModel extends EpoxyModel<CommonHeaderView> {
    @StringRes
    private int titleRes;
    private int[] padding;
    private View.OnClickListener click;

    public CommonHeaderViewModel modelId(String id) {
        id(id);
        return this;
    }

    public CommonHeaderViewModel setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public CommonHeaderViewModel setPadding(int[] padding) {
        this.padding = padding;
        return this;
    }

    public CommonHeaderViewModel onClick(View.OnClickListener click) {
        this.click = click;
        return this;
    }

    @Override
    public CommonHeaderView buildView(ViewGroup parent) {
        CommonHeaderView view = new CommonHeaderView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(CommonHeaderView view) {
        super.bind(view);
        view.setTitle(titleRes == 0 ? null : view.getContext().getString(titleRes));
        view.setPaddings(padding);
        view.setRowClick(click);
    }

    @Override
    public void unbind(CommonHeaderView view) {
        super.unbind(view);
        view.setRowClick(null);
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("The view is built in code.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommonHeaderViewModel) || !super.equals(o)) {
            return false;
        }
        CommonHeaderViewModel that = (CommonHeaderViewModel) o;
        // A click listener is compared by presence only.
        return titleRes == that.titleRes && Arrays.equals(padding, that.padding) && (click == null) == (that.click == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + titleRes;
        result = 31 * result + Arrays.hashCode(padding);
        return 31 * result + (click != null ? 1 : 0);
    }
}
