package com.melritec.common.quoteCenter.entity;

/** Option quote of the second option detail API: the first API's fields and the extended-hours quote. */
public class OptionDetailInfoDataV2 extends OptionDetailInfoData {
    public ExtendQuote extend_quote;

    public ExtendQuote getExtend_quote() {
        return extend_quote;
    }

    public void setExtend_quote(ExtendQuote extend_quote) {
        this.extend_quote = extend_quote;
    }
}
