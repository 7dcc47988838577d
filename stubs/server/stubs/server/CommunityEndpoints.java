package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server: the community endpoints (mdcomment export SocialApi). Profiles come from
 * stubs/server/data/community.json ("social_profiles", keyed by member id); a member with no
 * entry there has an empty profile (no counts, no badges). The article API (api.ArticleApi) keeps
 * drafts, privacy, follows, blocks, likes, comments and reports in the server's state.
 */
final class CommunityEndpoints {
    private CommunityEndpoints() {
    }

    static void register(StandInServer s) {
        s.get("/v1/social/profile", req -> {
            String memberId = req.param("member_id");
            if (memberId == null || memberId.isEmpty()) throw new StandInServer.Fail(400, "member_id is required");
            JsonElement known = s.data("social_profiles").isJsonObject()
                    ? s.data("social_profiles").getAsJsonObject().get(memberId) : null;
            JsonObject profile = known != null ? known.getAsJsonObject() : new JsonObject();
            profile.addProperty("member_id", memberId);
            JsonObject out = new JsonObject();
            out.add("profile", profile);
            return out;
        });
        s.get("/v1/social/topic_activity/featured", req -> {
            JsonElement all = s.data("featured");
            JsonElement known = all != null && all.isJsonObject() ? all.getAsJsonObject().get(required(req, "key")) : null;
            JsonObject out = new JsonObject();
            out.add("featured", known != null ? known : new JsonArray());
            return out;
        });
        s.post("/v1/social/articles", req -> {
            boolean draft = "true".equals(req.param("is_draft"));
            if (!draft) required(req, "body");
            JsonObject article = articleFrom(s, req, new JsonObject());
            (draft ? drafts(s) : articles(s)).put(article.get("id").getAsString(), article);
            return wrap(article);
        });
        s.post("/v1/social/articles/update", req -> {
            JsonObject article = articles(s).get(required(req, "id"));
            if (article == null) throw new StandInServer.Fail(404, "no such article");
            required(req, "body");
            return wrap(articleFrom(s, req, article));
        });
        s.post("/v1/social/drafts/update", req -> {
            String id = req.param("id");
            JsonObject draft = id == null ? null : drafts(s).get(id);
            draft = articleFrom(s, req, draft == null ? new JsonObject() : draft);
            drafts(s).put(draft.get("id").getAsString(), draft);
            return wrap(draft);
        });
        s.post("/v1/social/drafts/delete", req -> {
            JsonElement ids = req.json == null ? null : req.json.get("ids");
            if (ids != null && ids.isJsonArray()) ids.getAsJsonArray().forEach(id -> drafts(s).remove(id.getAsString()));
            return new JsonObject();
        });
        s.get("/v1/social/articles/count", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("published", articles(s).size());
            out.addProperty("draft", drafts(s).size());
            return out;
        });
        s.post("/v1/social/drafts/save", req -> {
            String topicId = required(req, "topic_id");
            s.<Map<String, String>>state("drafts", ConcurrentHashMap::new).put(topicId, required(req, "body"));
            return new JsonObject();
        });
        s.post("/v1/social/topics/private", req -> {
            String id = required(req, "target_id");
            boolean isPrivate = "1".equals(req.param("action"));
            s.<Map<String, Boolean>>state("private_topics", ConcurrentHashMap::new).put(id, isPrivate);
            JsonObject out = new JsonObject();
            out.addProperty("target_id", id);
            out.addProperty("is_private", isPrivate);
            return out;
        });
        s.post("/v1/social/follow", req -> toggle(s, "follows", required(req, "member_id"), "following"));
        s.post("/v1/social/containers/follow", req -> {
            String id = required(req, "id");
            Set<String> starred = s.state("container_follows", ConcurrentHashMap::newKeySet);
            boolean follow = "true".equals(req.param("follow"));
            if (follow) starred.add(id); else starred.remove(id);
            JsonObject out = new JsonObject();
            out.addProperty("id", id);
            out.addProperty("is_star", follow);
            return out;
        });
        s.post("/v1/social/block", req -> toggle(s, "blocks", required(req, "member_id"), "blocked"));
        s.post("/v1/social/like", req -> {
            String id = required(req, "target_id");
            String comment = req.param("comment_id");
            String key = comment == null || comment.isEmpty() ? id : id + "/" + comment;
            Set<String> liked = s.state("likes", ConcurrentHashMap::newKeySet);
            Map<String, Integer> counts = s.state("like_counts", ConcurrentHashMap::new);
            boolean now = liked.add(key) || !liked.remove(key);
            int count = Math.max(0, counts.getOrDefault(key, 0) + (now ? 1 : -1));
            counts.put(key, count);
            JsonObject out = new JsonObject();
            out.addProperty("target_id", id);
            out.addProperty("liked", now);
            out.addProperty("likes_count", count);
            return out;
        });
        s.post("/v1/social/comments", req -> {
            String body = required(req, "body");
            Map<String, JsonArray> comments = s.state("comments", ConcurrentHashMap::new);
            JsonArray list = comments.computeIfAbsent(required(req, "target_id"), k -> new JsonArray());
            JsonObject comment = new JsonObject();
            comment.addProperty("id", String.valueOf(s.<Map<String, Integer>>state("ids", HashMap::new).merge("comment", 1, Integer::sum)));
            comment.addProperty("target_id", req.param("target_id"));
            comment.addProperty("target_type", req.param("target_type"));
            comment.addProperty("parent_id", req.param("parent_id") == null ? "0" : req.param("parent_id"));
            comment.addProperty("body", body);
            list.add(comment);
            return comment;
        });
        s.post("/v1/social/comments/delete", req -> {
            String commentId = required(req, "comment_id");
            JsonArray list = s.<Map<String, JsonArray>>state("comments", ConcurrentHashMap::new).get(required(req, "target_id"));
            boolean removed = false;
            for (int i = 0; list != null && i < list.size() && !removed; i++) {
                if (commentId.equals(list.get(i).getAsJsonObject().get("id").getAsString())) removed = list.remove(i) != null;
            }
            if (!removed) throw new StandInServer.Fail(404, "no such comment");
            return new JsonObject();
        });
        s.post("/v1/social/report", req -> {
            s.<Map<String, String>>state("reports", ConcurrentHashMap::new).put(required(req, "target_id"), String.valueOf(req.param("reason")));
            return new JsonObject();
        });
    }

    private static Map<String, JsonObject> articles(StandInServer s) {
        return s.state("articles", () -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
    }

    private static Map<String, JsonObject> drafts(StandInServer s) {
        return s.state("article_drafts", () -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
    }

    private static JsonObject wrap(JsonObject article) {
        JsonObject out = new JsonObject();
        out.add("article", article);
        return out;
    }

    /** Writes the request's fields that it carries onto the article, giving a new one its id. */
    private static JsonObject articleFrom(StandInServer s, StandInServer.Req req, JsonObject article) {
        if (!article.has("id")) {
            article.addProperty("id", "a" + s.<Map<String, Integer>>state("ids", HashMap::new).merge("article", 1, Integer::sum));
            article.addProperty("kind", "post");
            article.addProperty("published_at", String.valueOf(System.currentTimeMillis() / 1000));
            article.addProperty("likes_count", 0);
            article.addProperty("comments_count", 0);
        }
        for (String key : new String[]{"title", "body", "target_type", "target_id", "price", "currency"}) {
            if (req.param(key) != null) article.addProperty(key, req.param(key));
        }
        if (req.param("is_private") != null) article.addProperty("is_private", "1".equals(req.param("is_private")));
        JsonElement tags = req.json == null ? null : req.json.get("tags");
        if (tags != null && tags.isJsonArray()) article.add("tags", tags);
        JsonElement counters = req.json == null ? null : req.json.get("counter_ids");
        if (counters != null && counters.isJsonArray()) article.add("counter_ids", counters);
        return article;
    }

    private static String required(StandInServer.Req req, String name) {
        String value = req.param(name);
        if (value == null || value.isEmpty()) throw new StandInServer.Fail(400, name + " is required");
        return value;
    }

    /** Flips membership of id in the set under stateKey; answers {"target_id", field: new state}. */
    private static JsonObject toggle(StandInServer s, String stateKey, String id, String field) {
        Set<String> set = s.state(stateKey, ConcurrentHashMap::newKeySet);
        boolean now = set.add(id) || !set.remove(id);
        JsonObject out = new JsonObject();
        out.addProperty("target_id", id);
        out.addProperty(field, now);
        return out;
    }
}
