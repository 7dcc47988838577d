package com.melritec.market.mvp.model.entity;

/**
 * An industry or board that a screener can filter by. index is the letter it sorts under,
 * indexTag the group it is shown in (a preset tag is kept), top marks the first row of a group.
 */
public class Industries {
    private int id;
    private String name;
    private String index;
    private String indexTag;
    private boolean top;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
