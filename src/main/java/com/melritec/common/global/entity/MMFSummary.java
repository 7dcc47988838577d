package com.melritec.common.global.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The money-market fund summary: status (0-3), holdings, total profit, and the *_shown totals that
 * MmfUtils works out in the display currency.
 */
public class MMFSummary implements Serializable {
    public int status;
    public List<MMFHold> holdings;
    public String total_pl;
    public String last_pl_dt;
    public BigDecimal total_shown;
    public BigDecimal income_shown;
    public BigDecimal sevendayIncome_shown;
    public BigDecimal last_pl_shown;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<MMFHold> getHoldings() {
        return holdings;
    }

    public void setHoldings(List<MMFHold> holdings) {
        this.holdings = holdings;
    }

    public String getTotal_pl() {
        return total_pl;
    }

    public void setTotal_pl(String total_pl) {
        this.total_pl = total_pl;
    }

    public String getLast_pl_dt() {
        return last_pl_dt;
    }

    public void setLast_pl_dt(String last_pl_dt) {
        this.last_pl_dt = last_pl_dt;
    }

    public BigDecimal getTotal_shown() {
        return total_shown;
    }

    public void setTotal_shown(BigDecimal total_shown) {
        this.total_shown = total_shown;
    }

    public BigDecimal getIncome_shown() {
        return income_shown;
    }

    public void setIncome_shown(BigDecimal income_shown) {
        this.income_shown = income_shown;
    }

    public BigDecimal getSevendayIncome_shown() {
        return sevendayIncome_shown;
    }

    public void setSevendayIncome_shown(BigDecimal sevendayIncome_shown) {
        this.sevendayIncome_shown = sevendayIncome_shown;
    }

    public BigDecimal getLast_pl_shown() {
        return last_pl_shown;
    }

    public void setLast_pl_shown(BigDecimal last_pl_shown) {
        this.last_pl_shown = last_pl_shown;
    }

}
