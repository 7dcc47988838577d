package com.melritec.common.global.entity;

import java.io.Serializable;

/** The member who signed in last on this device, kept for the next sign-in. */
public class LastMember implements Serializable {
    public String memberId;
    public String nickname;
    public String icon;
    public boolean certification;
    /** The biometric sign-in token's id and secret (a signed JWT's parts) kept for the member. */
    public String bio_id;
    public String bio_s;
    public boolean biometric;
    public String bioToken;

    public LastMember() {
    }

    public LastMember(String memberId, String nickname, String icon, boolean certification) {
        this.memberId = memberId;
        this.nickname = nickname;
        this.icon = icon;
        this.certification = certification;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public boolean getCertification() {
        return certification;
    }

    /** Biometric sign-in is on: a token for it is kept. */
    public boolean isBiometric() {
        return bioToken != null && !bioToken.isEmpty();
    }

    public String getBioToken() {
        return bioToken;
    }

    public void setBioToken(String bioToken) {
        this.bioToken = bioToken;
    }
}
