package com.melritec.market.mvp.model;

import com.melritec.market.mvp.model.entity.TechItemModel;

import java.util.List;

/**
 * One picked screener indicator as sent to the server: its id and the range it must lie in, or
 * the values of its technical indicators (tech_data).
 */
public class FilterIndicatorsBody {
    public int id;
    public String min;
    public String max;
    public List<TechItemModel> tech_data;
}
