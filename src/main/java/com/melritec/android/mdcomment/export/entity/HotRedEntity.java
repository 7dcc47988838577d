package com.melritec.android.mdcomment.export.entity;

import java.io.Serializable;

/**
 * The latest releases of a stock's news, community posts and notices (GET
 * /content/stock/latest-releases): the stock page's tabs show a dot where one is newer than what
 * was last read.
 */
public class HotRedEntity implements Serializable {
    public Release news;
    public Release topic;
    public Release notice;

    public Release getNews() {
        return news;
    }

    public Release getTopic() {
        return topic;
    }

    public Release getNotice() {
        return notice;
    }

    /** One kind's latest release: its id ("at"). */
    public static class Release implements Serializable {
        public Long at;

        public Long getAt() {
            return at;
        }
    }
}
