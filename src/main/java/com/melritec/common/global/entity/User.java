package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A community member as the social API returns it: the author of a post, a comment's writer, or a
 * member's social profile with its counts and the badges the member wears.
 */
public class User extends BaseTopicActivityTarget implements Serializable {
    /** The follow-list tabs: whom the member follows, and who follows the member. */
    public static final String TYPE_FOLLOWING = "following";
    public static final String TYPE_FOLLOWERS = "followers";

    public String member_id;
    public String name;
    public String nickname;
    public String avatar;
    public String description;
    public String invite_code;
    public boolean certification;
    /** The short text of the member's certification. */
    public String certification_bref;
    /** A virtual member (a media or service account rather than a person). */
    public boolean virtual;
    public boolean following;
    public boolean followed_by;
    public boolean special_following;
    public boolean is_self;
    public boolean blocked;
    public int following_count;
    public int followers_count;
    public int bookmarks_count;
    public int views_count;
    public List<BadgeItem> wear_badges;
    /** The signed-in member's relation to this member. */
    public Scopes scopes;

    public String getMember_id() {
        return member_id;
    }

    /** The member's id under the name the community's lists read (Kotlin author.id). */
    public String getId() {
        return member_id;
    }

    public boolean isCertification() {
        return certification;
    }

    public boolean isFollowing() {
        return following;
    }

    /** Both follow each other. */
    public boolean isFollowEachOther() {
        return following && followed_by;
    }

    public String getName() {
        return name;
    }

    public boolean isVirtual() {
        return virtual;
    }

    /** The signed-in member's own entry. */
    public boolean isSelf() {
        return is_self;
    }

    /** Blocked by the signed-in member. */
    public boolean isBlocked() {
        return blocked;
    }
}
