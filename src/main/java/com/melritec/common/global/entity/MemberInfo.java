package com.melritec.common.global.entity;

import java.io.Serializable;

/** The signed-in member's profile. */
public class MemberInfo implements Serializable {
    public String member_id;
    public String nickname;
    public String avatar;
    public boolean certification;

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
}
