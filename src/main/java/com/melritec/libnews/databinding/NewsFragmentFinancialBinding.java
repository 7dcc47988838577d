package com.melritec.libnews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.libnews.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Data binding of news_fragment_financial.xml: the pull-to-refresh container around the web page.
 */
public class NewsFragmentFinancialBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout refreshContainer;
    @NonNull
    public final FrameLayout webLayout;

    public NewsFragmentFinancialBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.refreshContainer = root.findViewById(R.id.refresh_container);
        this.webLayout = root.findViewById(R.id.web_layout);
    }

    @NonNull
    public static NewsFragmentFinancialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new NewsFragmentFinancialBinding(null, inflater.inflate(R.layout.news_fragment_financial, root, attachToRoot));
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
