/*
 * Plain holder for one strike row of an option chain; the cell views read strikePrice and the
 * preloaded call and put securities, and look a security up by counter id when one is null.
 */
package com.melritec.market.mvp.ui.widget.option;

import com.melritec.common.global.entity.StrikePriceInfo;

import lb.quote.gateway.OptionFieldsResponseOuterClass;

public class OptionChainRow {
    public OptionFieldsResponseOuterClass.OptionFieldsResponse.Security callSecurity;
    public OptionFieldsResponseOuterClass.OptionFieldsResponse.Security putSecurity;
    public StrikePriceInfo[] strikePrices;
    public String[] counterIds;
    public Float[] values;
    public StrikePriceInfo strikePrice;
    public int index;
    public String label;
    public String code;
}
