package com.melritec.libnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.libnews.R;

/**
 * Data binding of news_fragment_dynamic_news_sub.xml: the container the channel's article list is
 * added to.
 */
public class NewsFragmentDynamicNewsSubBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout a;

    public NewsFragmentDynamicNewsSubBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.a = root.findViewById(R.id.news_sub_container);
    }

    @NonNull
    public static NewsFragmentDynamicNewsSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new NewsFragmentDynamicNewsSubBinding(null, inflater.inflate(R.layout.news_fragment_dynamic_news_sub, root, attachToRoot));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
