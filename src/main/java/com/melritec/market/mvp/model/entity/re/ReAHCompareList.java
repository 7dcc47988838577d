package com.melritec.market.mvp.model.entity.re;

import com.melritec.market.mvp.model.entity.Premium;

import java.util.List;

public class ReAHCompareList {
    public List<Premium> stocks;
}
