package com.melritec.market.mvp.model.entity;

/**
 * A sub-indicator of a category-3 screener indicator, with the range picked for it.
 */
public class SubIndicator implements Cloneable {
    private long id;
    private String name;
    private String pickedMin;
    private String pickedMax;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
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

    @Override
    public SubIndicator clone() {
        try {
            return (SubIndicator) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
