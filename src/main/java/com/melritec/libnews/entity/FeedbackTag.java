package com.melritec.libnews.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A reason a reader can give when reporting a news item or a live ("not interested", "wrong
 * content" ...); FeedbackTagBean is the cached set for one language.
 */
public class FeedbackTag implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class FeedbackTagBean implements Serializable {
        private List<FeedbackTag> tags;
        private long lastModified;

        public List<FeedbackTag> getTags() {
            return tags;
        }

        public void setTags(List<FeedbackTag> tags) {
            this.tags = tags;
        }

        public long getLastModified() {
            return lastModified;
        }

        public void setLastModified(long lastModified) {
            this.lastModified = lastModified;
        }

        public boolean isEmpty() {
            return tags == null || tags.isEmpty();
        }
    }
}
