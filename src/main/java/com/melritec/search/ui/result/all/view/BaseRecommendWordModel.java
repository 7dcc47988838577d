package com.melritec.search.ui.result.all.view;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyModel;
import com.google.android.flexbox.FlexboxLayout;
import com.melritec.search.R;

/**
 * The recommended search words, one small text each in a wrapping row (RecommendWordModel is its
 * generated model).
 */
public abstract class BaseRecommendWordModel extends EpoxyModel<FlexboxLayout> {
    protected String[] words;

    @Override
    public void bind(FlexboxLayout view) {
        view.removeAllViews();
        if (words == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (String word : words) {
            TextView text = (TextView) inflater.inflate(R.layout.market_view_stock_search_recommend, view, false);
            text.setText(word);
            view.addView(text);
        }
    }
}
