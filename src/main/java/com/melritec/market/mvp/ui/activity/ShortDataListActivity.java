package com.melritec.market.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.melritec.common.base.FBaseActivity;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.fragment.ShortDataFragment;

/** The full list of a counter's short-sell deals (position 0) or holdings (1): hosts ShortDataFragment. */
public class ShortDataListActivity extends FBaseActivity<BasePresenter> {
    private static final String EXTRA_COUNTER_ID = "counterId";
    private static final String EXTRA_POSITION = "position";

    public static void startList(Context context, String counterId, int position) {
        Intent intent = new Intent(context, ShortDataListActivity.class);
        intent.putExtra(EXTRA_COUNTER_ID, counterId);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The title bar shows the activity's title: the card's title of the list shown. */
    @Override
    protected void initParams() {
        setTitle(getIntent().getIntExtra(EXTRA_POSITION, 0) == 0 ? R.string.market_short_sell_deal_title : R.string.market_short_sell_hold_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_activity_short_data_list;
    }

    @Override
    protected void initViews() {
        // Each row is the day, the close (deals) or average cost (holdings), the shares and their ratio.
        boolean deal = getIntent().getIntExtra(EXTRA_POSITION, 0) == 0;
        ((TextView) findViewById(R.id.short_data_heading)).setText(getString(R.string.market_short_data_heading,
                getString(deal ? R.string.market_stock_short_data_lastdone : R.string.market_short_sell_price_legend),
                getString(deal ? R.string.market_short_sell_volume_legend : R.string.market_short_sell_position_legend)));
        if (getSupportFragmentManager().findFragmentById(R.id.short_data_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.short_data_container, ShortDataFragment.newInstance(
                            getIntent().getStringExtra(EXTRA_COUNTER_ID), getIntent().getIntExtra(EXTRA_POSITION, 0)))
                    .commitNow();
        }
    }
}
