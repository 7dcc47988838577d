package com.melritec.market.mvp.model.entity;

import java.io.Serializable;

/** The answer of GET /stock-info/ipo-timeline (MarketApi2.getIpoTimeline); no code reads its fields yet. */
public class IPOTimelineList implements Serializable {
}
