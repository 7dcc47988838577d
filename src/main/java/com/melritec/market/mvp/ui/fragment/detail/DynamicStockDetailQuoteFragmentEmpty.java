/*
 * Placeholder quote fragment that inflates fragment_quote_empty and does nothing else. It reads no
 * arguments and sets up no views, so it only shows that static layout where the quote tab would
 * be.
 */
package com.melritec.market.mvp.ui.fragment.detail;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melritec.common.base.FBaseFragment;
import com.melritec.market.R;

public class DynamicStockDetailQuoteFragmentEmpty extends FBaseFragment {
    public static DynamicStockDetailQuoteFragmentEmpty newInstance(String symbol) {
        DynamicStockDetailQuoteFragmentEmpty quoteFragment = new DynamicStockDetailQuoteFragmentEmpty();
        Bundle args = new Bundle();

        quoteFragment.setArguments(args);
        return quoteFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_empty;
    }

    @Override
    protected void initParams(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }
}
