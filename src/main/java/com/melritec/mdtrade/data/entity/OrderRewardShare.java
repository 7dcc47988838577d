package com.melritec.mdtrade.data.entity;

/**
 * What the order-reward web page hands the trade JS bridge: the size of the part to capture (dp),
 * the page that renders the capture, and what the share sheet shows and links to.
 */
public class OrderRewardShare {
    public float width;
    public float height;
    public String capture_url;
    public String share_url;
    public String share_title;
    public String share_text;
    public String share_image_url;
    /** Whether the reward may also be shared as a community post. */
    public boolean support_dynamic_forwarding;
}
