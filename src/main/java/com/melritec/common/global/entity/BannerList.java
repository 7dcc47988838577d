package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** The banners of one position (the key of the banners reply). */
public class BannerList implements Serializable {
    public List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}
