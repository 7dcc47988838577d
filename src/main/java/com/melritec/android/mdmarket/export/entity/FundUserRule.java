package com.melritec.android.mdmarket.export.entity;

/**
 * The member's state for one fund rule, e.g. "risk_assessment": whether the assessment is
 * untested, pending review, expired or done, the level it gave, and the links to fill the form
 * in or to see the result.
 */
public class FundUserRule {
    public static final String STATUS_NOT_TESTED = "not_tested";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_EXPIRED = "expired";

    private String name;
    private String status;
    private String desc;
    private int user_level;
    private String form_link;
    private String result_link;

    public String getName() {
        return name;
    }

    /** No status is the same as never tested. */
    public boolean isNotTested() {
        return status == null || status.isEmpty() || STATUS_NOT_TESTED.equals(status);
    }

    public boolean isPending() {
        return STATUS_PENDING.equals(status);
    }

    public boolean isExpired() {
        return STATUS_EXPIRED.equals(status);
    }

    public String getDesc() {
        return desc;
    }

    public int getUser_level() {
        return user_level;
    }

    public String getForm_link() {
        return form_link;
    }

    public String getResult_link() {
        return result_link;
    }
}
