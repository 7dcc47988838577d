package com.melritec.core.uitls;

/**
 * Build-level network settings: whether this is the mainland-China build and the fixed quote/API addresses the
 * engine may use. This build is the global one and names no addresses (the network setting gives the hosts).
 */
public final class AppConfig2 {
    public static final boolean isChina = false;
    public static final boolean isBjIpEnabled = false;
    public static final String bjIp = "";
    public static final String hkIp = "";

    private AppConfig2() {
    }
}
