package com.melritec.common.global.entity;

import java.io.Serializable;

/**
 * A member's social profile as the community pages hand it around (JS bridge, search cards): the
 * member's user data with counts and worn badges.
 */
public class MemberSocialProfile extends User {
    /** The member's certification; cert_Info.name is the certified name (search's dolphin card shows it). */
    public CertScopes cert_scopes;

    public static class CertScopes implements Serializable {
        public CertInfo cert_Info;
    }

    public static class CertInfo implements Serializable {
        public String name;
    }
}
