package com.melritec.market.mvp.model.entity;

import java.util.List;

/**
 * What a fund buy or sell needs: price, limits, fees, documents and the trade channels.
 */
public class FundDealInfo {
    private String fund_name;
    private String currency;
    private String bid_price;
    private int unit_decimal_places;
    private String purchase_amount;
    private String additional_purchase_amount;
    private String purchase_rate;
    private String redemption_rate;
    /** The discounted fee rates and their GST rates that the order page shows; null when absent. */
    public String bill_purchase_rate;
    public String bill_purchase_gst_rate;
    public String bill_redemption_rate;
    public String bill_redemption_gst_rate;
    private String min_hold_cash;
    private String min_hold_share;
    private String min_sell_amount;
    private String min_sell_share;
    private String buy_statement;
    private String sell_statement;
    private String risk_disclosure_tip;
    private List<Pdf> pdfs;
    private List<InfoItem> dividend;
    private List<TradeDetail> trade_details;

    public String getFund_name() {
        return fund_name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBid_price() {
        return bid_price;
    }

    public int getUnit_decimal_places() {
        return unit_decimal_places;
    }

    public String getPurchase_amount() {
        return purchase_amount;
    }

    public String getAdditional_purchase_amount() {
        return additional_purchase_amount;
    }

    public String getPurchase_rate() {
        return purchase_rate;
    }

    public String getRedemption_rate() {
        return redemption_rate;
    }

    public String getMin_hold_cash() {
        return min_hold_cash;
    }

    public String getMin_hold_share() {
        return min_hold_share;
    }

    public String getMin_sell_amount() {
        return min_sell_amount;
    }

    public String getMin_sell_share() {
        return min_sell_share;
    }

    public String getBuy_statement() {
        return buy_statement;
    }

    public String getSell_statement() {
        return sell_statement;
    }

    public String getRisk_disclosure_tip() {
        return risk_disclosure_tip;
    }

    public List<Pdf> getPdfs() {
        return pdfs;
    }

    public List<InfoItem> getDividend() {
        return dividend;
    }

    public List<TradeDetail> getTrade_details() {
        return trade_details;
    }

    /**
     * A fund document.
     */
    public static class Pdf {
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * A dividend choice.
     */
    public static class InfoItem {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Whether an account channel may buy or sell the fund.
     */
    public static class TradeDetail {
        private String account_channel;
        private boolean support_buy;
        private boolean support_sell;

        public String getAccount_channel() {
            return account_channel;
        }

        public boolean isSupport_buy() {
            return support_buy;
        }

        public boolean isSupport_sell() {
            return support_sell;
        }
    }
}
