package com.melritec.common.global.entity;

import java.io.Serializable;

/** A button of the "not tradable here" sheet: its label, the trade direction it starts ("0" none), its type and a link. */
public class TradableOperationButton implements Serializable {
    private String name;
    private String direction;
    private String type;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
