package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/**
 * One dividend record: its description (amount) and its record, ex and payment dates.
 */
public class DividendDetail implements Serializable {
    public String desc;
    public String record_date;
    public String ex_date;
    public String payment_date;
}
