package com.melritec.market.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melritec.market.R;
import com.melritec.market.api.MarketApi2;
import com.melritec.market.mvp.model.entity.CompanyActItemList;

import callback.RequestCallback;

/**
 * A counter's company actions (dividends, splits, meetings ...), newest first as the server sends
 * them: one row per action, its date and title; "no data" when there is none.
 */
public class CompanyActListActivity extends AppCompatActivity {
    private static final String KEY_COUNTER_ID = "counter_id";
    private static final String KEY_VERSION = "version";

    private LinearLayout list;

    public static void start(Context context, String counterId, String version) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CompanyActListActivity.class)
                .putExtra(KEY_COUNTER_ID, counterId)
                .putExtra(KEY_VERSION, version);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.market_company_actions);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        String counterId = getIntent().getStringExtra(KEY_COUNTER_ID);
        String version = getIntent().getStringExtra(KEY_VERSION);
        MarketApi2.INSTANCE.getCompanyActions(counterId, 0, version == null ? "" : version)
                .enqueue(new RequestCallback<CompanyActItemList>() {
                    @Override
                    public void onReqSuccess(CompanyActItemList result) {
                        show(result);
                    }
                });
    }

    private void show(CompanyActItemList result) {
        list.removeAllViews();
        if (result == null || result.items == null || result.items.isEmpty()) {
            addRow(getString(R.string.common_no_data));
            return;
        }
        for (CompanyActItemList.Item item : result.items) {
            addRow(item.date + "  " + item.title);
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(this);
        row.setPadding(32, 24, 32, 24);
        row.setText(text);
        list.addView(row);
    }
}
