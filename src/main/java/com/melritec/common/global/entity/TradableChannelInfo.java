package com.melritec.common.global.entity;

import java.io.Serializable;

/** The member that an account channel belongs to, and whether the channel's region restricts virtual-asset trading. */
public class TradableChannelInfo implements Serializable {
    public String member_id;
    public String nickname;
    public String avatar;
    public boolean certification;
    public Boolean va_restrict_region;

    public String getMember_id() {
        return member_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isCertification() {
        return certification;
    }

    public Boolean is_va_restrict_region() {
        return va_restrict_region;
    }
}
