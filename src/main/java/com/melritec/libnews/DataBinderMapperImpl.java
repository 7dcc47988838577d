package com.melritec.libnews;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melritec.libnews.databinding.NewsFragmentDynamicNewsSubBinding;
import com.melritec.libnews.databinding.NewsFragmentFinancialBinding;
import com.melritec.libnews.databinding.NewsOptionalDynamicGroupFragmentBinding;

/**
 * Maps the news module's data-bound layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.news_fragment_dynamic_news_sub) {
            return new NewsFragmentDynamicNewsSubBinding(component, view);
        }
        if (layoutId == R.layout.news_fragment_financial) {
            return new NewsFragmentFinancialBinding(component, view);
        }
        if (layoutId == R.layout.news_optional_dynamic_group_fragment) {
            return new NewsOptionalDynamicGroupFragmentBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length != 1 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
