package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.common.global.entity.StockIpo;
import com.melritec.market.R;

import java.util.List;

/**
 * The sponsors of a new listing, one name a row under a title; hidden when the listing names none.
 */
public class SponsorDetailView extends LinearLayout {

    public SponsorDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStockIpo(StockIpo stockIpo) {
        removeAllViews();
        List<String> sponsors = stockIpo.getSponsors();
        if (sponsors == null || sponsors.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        TextView title = new TextView(getContext());
        title.setText(R.string.market_ipo_sponsors);
        addView(title);
        for (String sponsor : sponsors) {
            TextView row = new TextView(getContext());
            row.setText(sponsor);
            addView(row);
        }
    }
}
