package com.melritec.market.mvp.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screener indicator as the indicator groups list it (category 2: technical, with tech
 * indicators; category 3: with sub-indicators; others: a min/max range), and what the screener
 * page has picked for it.
 */
public class FilterIndicator {
    private int id;
    private String key;
    private String name;
    private String unit;
    private int category;
    private List<TechIndicator> tech_indicators;
    private List<SubIndicator> sub_indicators;
    private transient boolean picked;
    private transient String pickedMin;
    private transient String pickedMax;
    private transient String pickedDate;
    private transient List<TechIndicator> pickedTechIndicator;
    private transient List<SubIndicator> pickedSubIndicator;

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public int getCategory() {
        return category;
    }

    public List<TechIndicator> getTech_indicators() {
        return tech_indicators;
    }

    public List<SubIndicator> getSub_indicators() {
        return sub_indicators;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public String getPickedMin() {
        return pickedMin;
    }

    public void setPickedMin(String pickedMin) {
        this.pickedMin = pickedMin;
    }

    public String getPickedMax() {
        return pickedMax;
    }

    public void setPickedMax(String pickedMax) {
        this.pickedMax = pickedMax;
    }

    public String getPickedDate() {
        return pickedDate;
    }

    public void setPickedDate(String pickedDate) {
        this.pickedDate = pickedDate;
    }

    public List<TechIndicator> getPickedTechIndicator() {
        return pickedTechIndicator;
    }

    public void setPickedTechIndicator(List<TechIndicator> pickedTechIndicator) {
        this.pickedTechIndicator = pickedTechIndicator;
    }

    public void addPickedTechIndicator(TechIndicator techIndicator) {
        if (pickedTechIndicator == null) {
            pickedTechIndicator = new ArrayList<>();
        }
        pickedTechIndicator.add(techIndicator);
    }

    public List<SubIndicator> getPickedSubIndicator() {
        return pickedSubIndicator;
    }

    public void setPickedSubIndicator(List<SubIndicator> pickedSubIndicator) {
        this.pickedSubIndicator = pickedSubIndicator;
    }

    public void addPickedSubIndicator(SubIndicator subIndicator) {
        if (pickedSubIndicator == null) {
            pickedSubIndicator = new ArrayList<>();
        }
        pickedSubIndicator.add(subIndicator);
    }
}
