package com.melritec.market.mvp.model.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * One module of the stock detail page's template (asset DynamicStockDetailModule.json): the
 * module view's name and its settings.
 */
public class DynamicStockDetailModule {
    public String name;
    public JSONObject configJson = new JSONObject();
}
