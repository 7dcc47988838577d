package com.melritec.market.mvp.model.entity;

import com.melritec.android.mdnews.export.entity.News;

import java.util.List;

/**
 * A hot concept with its leading stocks and latest news.
 */
public class ConceptBoard {
    public Concept concept;
    public List<Concept> top_stocks;
    public News news;
}
