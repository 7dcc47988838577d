package com.melritec.market.mvp.model.entity;

/**
 * A saved screener of the user: its market, industry or board, and its indicator groups.
 */
public class UserScreener {
    private int id;
    private String name;
    private String market;
    private int industryId;
    private String industryName;
    private int plateId;
    private String plateName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMarket() {
        return market;
    }

    public int getIndustryId() {
        return industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public int getPlateId() {
        return plateId;
    }

    public String getPlateName() {
        return plateName;
    }
}
