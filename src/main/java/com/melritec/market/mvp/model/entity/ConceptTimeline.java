package com.melritec.market.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/** The price lines of some symbols over one range (GET /market/concept/timeline). */
public class ConceptTimeline implements Serializable {
    public List<Line> lines;

    public static class Line implements Serializable {
        public String counter_id;
        public List<Float> prices;
    }
}
