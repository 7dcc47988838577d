package com.melritec.market.mvp.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screener's indicator picker. The tree holds none of its parts: only the result page names
 * it, to close it once a screener is saved, and nothing opens it.
 */
public class StockFilterPickerActivity extends AppCompatActivity {
}
