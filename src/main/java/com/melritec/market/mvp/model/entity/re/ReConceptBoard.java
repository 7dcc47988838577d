package com.melritec.market.mvp.model.entity.re;

import com.melritec.market.mvp.model.entity.ConceptBoard;

import java.util.List;

public class ReConceptBoard {
    public List<ConceptBoard> items;
}
