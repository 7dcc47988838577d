/*
 * Groups string constants in nested static classes: three session status values and five option
 * counter ids, with no logic or state.
 */
package com.melritec.market.config;

public class MarketConsts {

    public static  class SessionStatus {
        /**
         * 交易
         */
        public static final String trading = "trading";
        /**
         * 盘前
         */
        public static final String preTrading = "pre_trading";
        /**
         * 盘后
         */
        public static final String postTrading = "post_trading";
    }

    public static class OptionCounterIds {

        public static final String usaa = "USAA";
        public static final String usab = "USAB";
        public static final String usop = "USOP";
        public static final String usUson = "US_USON";
        public static final String usoq = "USOQ";
    }
}
