package com.melritec.libcomment.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.libcomment.R;
import com.melritec.libcomment.ui.widget.chart.TopicKlineChartView;

/** Data binding of view_topic_stock_k_line.xml (a post's stock chart): topicKlineChart = the chart. */
public class ViewTopicStockKLineBinding extends ViewDataBinding {
    @NonNull
    public final TopicKlineChartView topicKlineChart;

    public ViewTopicStockKLineBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.topicKlineChart = root.findViewById(R.id.topic_kline_chart);
        setRootTag(root);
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
