package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.Map;

/** The app banners by position key. */
public class BannerResultBean implements Serializable {
    public Map<String, BannerList> result;

    public Map<String, BannerList> getResult() {
        return result;
    }
}
