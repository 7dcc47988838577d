package com.melritec.common.global.entity;

/**
 * A member's social profile as the community pages hand it around (JS bridge, search cards): the
 * member's user data with counts and worn badges.
 */
public class MemberSocialProfile extends User {
}
