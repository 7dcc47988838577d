package com.melritec.mdtrade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.melritec.trade.R;

/**
 * Picks a conditional order's validity: 0 today, 1 one year (the form works out the date of
 * both). The pick goes back as "validity" (with the "gtd" it came with).
 */
public class OrderExpiryDateActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        String[] options = {getString(R.string.trade_validity_today), getString(R.string.trade_validity_one_year)};
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, options));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int validity = getIntent().getIntExtra("validity", 0);
        if (validity == 0 || validity == 1) list.setItemChecked(validity, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("validity", position);
            data.putExtra("gtd", getIntent().getStringExtra("gtd"));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
    }
}
