package com.melritec.android.mdcomment.export.entity;

import com.melritec.common.global.entity.BaseTopicActivityTarget;
import com.melritec.common.global.entity.User;

import java.io.Serializable;
import java.util.List;

/**
 * A piece of community or news content as the server returns it: a long post ("topic"), a short
 * post ("tweet"), a news article ("post") or a news flash ("flash").
 */
public class Article extends BaseTopicActivityTarget implements Serializable {
    /** Whether the post is shown as a top story, and its place there. */
    public boolean isTop;
    public int rank;

    public static final String KIND_TOPIC = "topic";
    public static final String KIND_TWEET = "tweet";
    public static final String KIND_POST = "post";
    public static final String KIND_FLASH = "flash";
    /** content_via: the body is read in the app, or only at source_url. */
    public static final int VIA_APP = 1;
    public static final int VIA_LINK = 2;

    public String id = "";
    public String kind;
    /** 1 news, 2 community content (the feed's own use). */
    public int type;
    public String title;
    public String body;
    public String description_html;
    public String url;
    public String source_url;
    public String source_name;
    public int content_via = VIA_APP;
    public String published_at;
    public String algo_id;
    public String tracking_info;
    public String interpretation;
    public boolean important;
    public boolean pin;
    public int pin_from;
    public boolean is_self;
    public boolean is_private;
    public boolean comment_open = true;
    public int likes_count;
    public int comments_count;
    public int shares_count;
    public int bookmarkes_count;
    public Integer license;
    public Object payment;
    public String original_lang;
    public List<String> locale_option;
    public List<String> counter_ids;
    public User author;
    public User user;
    public Subject subject;
    public PostSource post_source;
    public Scopes scopes;
    public List<Container> containers;
    public List<CollectionInfo> collections;
    public List<Comment> comments;
    /** Set on a post just published: the list shows it with its entry animation. */
    public transient boolean needAnim;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public User getUser() {
        return user;
    }

    public String getMemberId() {
        return author == null ? null : author.member_id;
    }

    public boolean isTopic() {
        return KIND_TOPIC.equals(kind) || KIND_TWEET.equals(kind);
    }

    public boolean isTopicPost() {
        return KIND_TOPIC.equals(kind);
    }

    public boolean isTopicTweet() {
        return KIND_TWEET.equals(kind);
    }

    public boolean isPost() {
        return KIND_POST.equals(kind) || KIND_FLASH.equals(kind);
    }

    public boolean isPostFlashNews() {
        return KIND_FLASH.equals(kind);
    }

    public boolean isSelf() {
        return is_self;
    }

    public boolean isOutLink() {
        return content_via == VIA_LINK;
    }

    public boolean isCommentOpen() {
        return comment_open;
    }

    public boolean isArticlePrivate() {
        return is_private;
    }

    /** A news article from its pushed summary (id, title, time in seconds, stocks, importance). */
    public static Article covertToArticle(lb.quote.gateway.PostSummaryOuterClass.PostSummary summary) {
        Article article = new Article();
        article.id = summary.getId();
        article.title = summary.getTitle();
        article.published_at = String.valueOf(summary.getTimestamp());
        article.counter_ids = new java.util.ArrayList<>(summary.getCounterIdsList());
        article.important = summary.getImportant();
        return article;
    }

    /** 1 private, 0 public (as the privacy request sends it). */
    public void setPrivate(int action) {
        is_private = action == 1;
    }

    /** 1 private, 0 public. */
    public int getPrivate() {
        return is_private ? 1 : 0;
    }

    public String getUrl() {
        return url;
    }

    public String getSourceUrl() {
        return source_url;
    }

    public String getSourceName() {
        return source_name;
    }

    public int getContent_via() {
        return content_via;
    }

    public int getShares_count() {
        return shares_count;
    }

    public int getBookmarkes_count() {
        return bookmarkes_count;
    }

    public void setBookmarkes_count(int bookmarkes_count) {
        this.bookmarkes_count = bookmarkes_count;
    }

    public String getOriginalLang() {
        return original_lang;
    }

    public List<String> getLocale_option() {
        return locale_option;
    }

    public Scopes getScopes() {
        return scopes;
    }

    /** The subject's name, or null without a subject. */
    public String getUnitSubjectName() {
        return subject == null ? null : subject.name;
    }

    /** The column or board a post belongs to. */
    /** Where a post by a virtual (aggregating) account comes from. */
    public static class PostSource implements Serializable {
        public String name;
    }

    public static class Subject implements Serializable {
        public String id;
        public String name;
        public String parent_url;
        public boolean available = true;

        public boolean isAvailable() {
            return available;
        }
    }

    /** What the signed-in member has done with the article. */
    public static class Scopes implements Serializable {
        public boolean bookmarked;
        public boolean liked;

        public void setBookmarked(boolean bookmarked) {
            this.bookmarked = bookmarked;
        }
    }
}
