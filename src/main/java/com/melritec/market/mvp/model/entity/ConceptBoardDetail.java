package com.melritec.market.mvp.model.entity;

import com.melritec.android.mdnews.export.entity.News;

import java.io.Serializable;
import java.util.List;

/**
 * A concept board (GET /market/concept/board): its board symbol (board_type 2 for an industry),
 * how many of its stocks rise, stay flat and fall, the net inflow, the index it is compared with
 * and the previous closes of both, and its news.
 */
public class ConceptBoardDetail implements Serializable {
    public String concept_id;
    public String name;
    public int board_type;
    public String board_symbol;
    public Float board_prev_close;
    public String compare_symbol;
    public String compare_name;
    public Float compare_prev_close;
    public int rise_count;
    public int flat_count;
    public int fall_count;
    public String net_inflow;
    public List<News> news;
}
