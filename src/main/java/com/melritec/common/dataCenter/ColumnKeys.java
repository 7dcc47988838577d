package com.melritec.common.dataCenter;

/** Keys of the columns of the holdings tables. */
public final class ColumnKeys {
    /** Option columns hidden until the user turns them on. */
    public static final String[] OPTION_GONE_COLUMNS = {"float_income", "today_income", "cost_price", "delta", "implied_volatility"};

    private ColumnKeys() {
    }
}
