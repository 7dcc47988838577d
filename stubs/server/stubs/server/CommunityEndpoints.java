package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in server: the community endpoints (mdcomment export SocialApi). Profiles come from
 * stubs/server/data/community.json ("social_profiles", keyed by member id); a member with no
 * entry there has an empty profile (no counts, no badges). The article API (api.ArticleApi) keeps
 * drafts, privacy, follows, blocks, likes, comments and reports in the server's state.
 */
public final class CommunityEndpoints {
    private CommunityEndpoints() {
    }

    static void register(StandInServer s) {
        s.get("/v1/social/profile", req -> {
            String memberId = req.param("member_id");
            if (memberId == null || memberId.isEmpty()) throw new StandInServer.Fail(400, "member_id is required");
            JsonObject out = new JsonObject();
            out.add("profile", profileOf(s, memberId));
            return out;
        });
        s.get("/v1/social/profile/own", req -> {
            JsonObject out = new JsonObject();
            out.add("profile", profileOf(s, required(req, "member_id")));
            return out;
        });
        s.get("/v1/social/profile/target", req -> {
            String id = required(req, "target_id");
            JsonObject out = new JsonObject();
            out.add("user", profileOf(s, id));
            out.addProperty("target_type", req.param("target_type"));
            String cover = s.<Map<String, String>>state("covers", ConcurrentHashMap::new).get(id);
            if (cover != null) out.addProperty("cover", cover);
            return out;
        });
        s.get("/v1/social/profile/stocks", req -> {
            JsonElement all = s.data("member_stocks");
            JsonElement stocks = all.isJsonObject() ? all.getAsJsonObject().get(required(req, "member_id")) : null;
            JsonObject out = new JsonObject();
            out.add("stocks", stocks != null ? stocks : new JsonArray());
            return out;
        });
        s.get("/v1/social/topic/stock_trend", req -> {
            // A stock's star count: the members whose watched stocks ("member_stocks") hold it.
            String counterId = required(req, "counter_id");
            int stars = 0;
            JsonElement all = s.data("member_stocks");
            if (all.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : all.getAsJsonObject().entrySet()) {
                    for (JsonElement stock : e.getValue().getAsJsonArray()) {
                        if (counterId.equals(stock.getAsJsonObject().get("counter_id").getAsString())) {
                            stars++;
                            break;
                        }
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("stock_star_count", stars);
            return out;
        });
        s.get("/v1/social/relationship", req -> {
            // A member's follow list: the data file's "relationships", with the follows this
            // server keeps for the signed-in member (state "acc_current").
            String member = required(req, "member_id");
            boolean following = "following".equals(required(req, "type"));
            JsonElement known = s.data("relationships").isJsonObject() ? s.data("relationships").getAsJsonObject().get(member) : null;
            java.util.LinkedHashSet<String> ids = new java.util.LinkedHashSet<>();
            JsonElement listed = known == null ? null : known.getAsJsonObject().get(following ? "following" : "followers");
            if (listed != null) listed.getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
            Object viewer = s.state.get("acc_current");
            Set<String> follows = s.state("follows", ConcurrentHashMap::newKeySet);
            if (following && member.equals(viewer)) ids.addAll(follows);
            if (!following && viewer != null && follows.contains(member)) ids.add(viewer.toString());
            JsonArray list = new JsonArray();
            for (String id : ids) {
                JsonObject user = new JsonObject();
                user.addProperty("id", id);
                user.add("name", profileOf(s, id).get("nickname"));
                list.add(user);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        s.post("/v1/social/profile/cover", req -> {
            s.<Map<String, String>>state("covers", ConcurrentHashMap::new).put(required(req, "target_id"), required(req, "cover"));
            return new JsonObject();
        });
        s.get("/v1/social/collections", req -> {
            JsonElement all = s.data("collections");
            JsonElement mine = all.isJsonObject() ? all.getAsJsonObject().get(required(req, "member_id")) : null;
            JsonObject out = new JsonObject();
            out.add("collections", mine != null ? mine : new JsonArray());
            return out;
        });
        s.get("/v1/social/follow_recommend", req -> {
            Set<String> ignored = s.state("ignored_recommends", ConcurrentHashMap::newKeySet);
            Set<String> follows = s.state("follows", ConcurrentHashMap::newKeySet);
            JsonArray list = new JsonArray();
            JsonElement profiles = s.data("social_profiles");
            String self = required(req, "member_id");
            if (profiles.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : profiles.getAsJsonObject().entrySet()) {
                    if (e.getKey().equals(self) || ignored.contains(e.getKey()) || follows.contains(e.getKey())) continue;
                    JsonObject user = new JsonObject();
                    user.addProperty("id", e.getKey());
                    user.add("name", e.getValue().getAsJsonObject().get("nickname"));
                    list.add(user);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        s.post("/v1/social/follow_recommend/ignore", req -> {
            s.<Set<String>>state("ignored_recommends", ConcurrentHashMap::newKeySet).add(required(req, "member_id"));
            return new JsonObject();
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
        s.post("/v1/social/containers/recommend", req -> {
            // the data file's containers that share a word (4 letters or more) with the post's title or body
            String text = ((req.param("title") == null ? "" : req.param("title")) + " "
                    + (req.param("body") == null ? "" : req.param("body"))).toLowerCase(java.util.Locale.ROOT);
            JsonArray found = new JsonArray();
            java.util.List<JsonElement> groups = new java.util.ArrayList<>();
            JsonElement featured = s.data("featured");
            if (featured != null && featured.isJsonObject()) featured.getAsJsonObject().entrySet().forEach(e -> groups.add(e.getValue()));
            JsonElement feed = s.data("feed_featured");
            if (feed != null) groups.add(feed);
            for (JsonElement group : groups) {
                for (JsonElement entry : group.getAsJsonArray()) {
                    for (JsonElement target : entry.getAsJsonObject().getAsJsonArray("targets")) {
                        JsonObject container = target.getAsJsonObject().getAsJsonObject("container");
                        if (container == null || !container.has("title")) continue;
                        for (String word : container.get("title").getAsString().toLowerCase(java.util.Locale.ROOT).split("\\W+")) {
                            if (word.length() >= 4 && text.contains(word)) {
                                found.add(container);
                                break;
                            }
                        }
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.add("containers", found);
            return out;
        });
        s.get("/v1/social/drafts", req -> {
            JsonArray list = new JsonArray();
            synchronized (drafts(s)) {
                drafts(s).values().forEach(list::add);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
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
            int count = Math.max(0, counts.getOrDefault(key, key.equals(id) ? storedLikes(s, id) : 0) + (now ? 1 : -1));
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
        s.get("/v1/social/profile/badges_setting", req -> badgesSetting(s));
        s.post("/v1/social/profile/badges_setting", req -> {
            JsonObject setting = badgesSetting(s);
            for (String key : setting.keySet().toArray(new String[0])) {
                String value = req.param(key);
                if (value == null) continue;
                if (!"1".equals(value) && !"2".equals(value)) throw new StandInServer.Fail(400, key + " must be 1 or 2");
                setting.addProperty(key, Integer.parseInt(value));
            }
            return setting;
        });
        s.get("/v1/social/profile/badges", req -> {
            // Every badge by group (data "badge_groups"), the member's own (data "member_badges")
            // marked obtained; the tooltip names the groups ranked by the chosen account.
            JsonElement owned = s.data("member_badges").isJsonObject() ? s.data("member_badges").getAsJsonObject().get(required(req, "member_id")) : null;
            String ids = owned == null ? "[]" : owned.toString();
            JsonArray groups = s.data("badge_groups").isJsonArray() ? s.data("badge_groups").deepCopy().getAsJsonArray() : new JsonArray();
            JsonArray obtained = new JsonArray();
            for (JsonElement group : groups) {
                for (JsonElement item : group.getAsJsonObject().getAsJsonArray("items")) {
                    boolean has = ids.contains("\"" + item.getAsJsonObject().get("id").getAsString() + "\"");
                    item.getAsJsonObject().addProperty("obtained", has);
                    if (has) obtained.add(item);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("badges_count", obtained.size());
            out.addProperty("show_obtain_all", true);
            out.add("obtained", obtained);
            out.add("badges", groups);
            out.add("tooltip", s.data("badge_tooltip"));
            return out;
        });
        s.get("/v1/social/profile/rank_accounts", req -> rankAccounts(s));
        s.post("/v1/social/profile/rank_account", req -> {
            String aaid = required(req, "aaid");
            if (!rankAccounts(s).toString().contains("\"" + aaid + "\"")) throw new StandInServer.Fail(400, "no such account");
            s.state.put("rank_aaid", aaid);
            return rankAccounts(s);
        });
        s.get("/v1/social/feed", req -> feed(s, req));
        s.get("/v1/social/profile/activities", req -> {
            // A member's posts, newest first, after tail_mark (private ones only for the member); kind "1" keeps the featured ones.
            String memberId = required(req, "member_id");
            boolean featuredOnly = "1".equals(req.param("kind"));
            String tail = req.param("tail_mark");
            boolean own = memberId.equals(s.state.get("acc_current"));
            JsonArray list = new JsonArray();
            boolean past = tail == null || tail.isEmpty();
            for (JsonObject post : memberPosts(s, memberId)) {
                if (!past) {
                    past = tail.equals(post.get("id").getAsString());
                    continue;
                }
                if (!own && post.has("is_private") && post.get("is_private").getAsBoolean()) continue;
                if (featuredOnly && !(post.has("featured") && post.get("featured").getAsBoolean())) continue;
                if (list.size() < 20) {
                    JsonObject item = new JsonObject();
                    item.add("article", post);
                    list.add(item);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            if (list.size() == 20) {
                out.addProperty("tail_mark", list.get(19).getAsJsonObject().getAsJsonObject("article").get("id").getAsString());
            }
            return out;
        });
        s.get("/v1/social/profile/featured_count", req -> {
            int count = 0;
            for (JsonObject post : memberPosts(s, required(req, "member_id"))) {
                if (post.has("featured") && post.get("featured").getAsBoolean()) count++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("count", count);
            return out;
        });
        s.get("/v1/social/topic_securities", req -> {
            // The securities a member's posts name (source "Member"), from their counter_ids
            // ("ST/HK/700": market HK, symbol 700), named as the market data names them.
            java.util.Set<String> ids = new java.util.LinkedHashSet<>();
            if ("Member".equals(req.param("source"))) {
                for (JsonObject post : memberPosts(s, required(req, "id"))) {
                    JsonElement counters = post.get("counter_ids");
                    if (counters != null && counters.isJsonArray()) counters.getAsJsonArray().forEach(c -> ids.add(c.getAsString()));
                }
            }
            JsonArray securities = new JsonArray();
            for (String id : ids) {
                String[] parts = id.split("/");
                JsonObject security = new JsonObject();
                security.addProperty("counter_id", id);
                security.addProperty("market", parts.length > 1 ? parts[1] : "");
                security.addProperty("symbol", parts[parts.length - 1]);
                security.addProperty("name_cn", parts[parts.length - 1]);
                securities.add(security);
            }
            JsonObject out = new JsonObject();
            out.add("securities", securities);
            return out;
        });
        s.get("/v1/social/feed/featured", req -> feed(s, req));
        // A stock's latest releases (the stock page's tab dots): the newest publish time of the news, the public
        // posts and the notices (marketdetail.json) that name it; a kind with none is left out.
        s.get("/content/stock/latest-releases", req -> {
            String counterId = required(req, "counter_id");
            long news = 0;
            long topic = 0;
            long notice = 0;
            for (JsonElement item : s.data("news").getAsJsonArray()) news = Math.max(news, publishedNaming(item.getAsJsonObject(), counterId));
            synchronized (articles(s)) {
                for (JsonObject post : articles(s).values()) {
                    if (!(post.has("is_private") && post.get("is_private").getAsBoolean())) topic = Math.max(topic, publishedNaming(post, counterId));
                }
            }
            JsonElement notices = s.data("detail_notices").getAsJsonObject().get(counterId);
            if (notices != null) {
                for (JsonElement n : notices.getAsJsonObject().getAsJsonArray("all")) notice = Math.max(notice, n.getAsJsonObject().get("published_at").getAsLong());
            }
            JsonObject out = new JsonObject();
            long[] ats = {news, topic, notice};
            String[] kinds = {"news", "topic", "notice"};
            for (int i = 0; i < kinds.length; i++) {
                if (ats[i] == 0) continue;
                JsonObject release = new JsonObject();
                release.addProperty("at", ats[i]);
                out.add(kinds[i], release);
            }
            return out;
        });
        s.get("/v1/social/articles/list", req -> {
            // A channel's articles: the news of the data file in that channel, then the public
            // posts published that mention one of counter_ids (all of them without counter_ids).
            String slug = req.param("slug");
            JsonArray list = new JsonArray();
            JsonElement counters = req.json == null ? null : req.json.get("counter_ids");
            String wanted = counters != null ? counters.toString() : req.param("counter_ids");
            JsonElement news = s.data("news");
            if (news.isJsonArray() && (slug != null || wanted != null)) {
                // without a channel, asked with stocks (a watchlist group's news): the news of those stocks
                for (JsonElement item : news.getAsJsonArray()) {
                    JsonElement channels = item.getAsJsonObject().get("channels");
                    JsonElement ids = item.getAsJsonObject().get("counter_ids");
                    // a stock's news channel (stock_news): the news that names one of the stocks
                    boolean match = slug != null && !("stock_news".equals(slug) && wanted != null)
                            ? channels != null && channels.toString().contains("\"" + slug + "\"")
                            : ids != null && ids.isJsonArray() && mentions(wanted, ids.getAsJsonArray());
                    if (match) list.add(item);
                }
            }
            // a channel asked with stocks (a stock's community tab) lists those posts too; type picks a kind
            String type = req.param("type");
            for (JsonElement post : feed(s, req).getAsJsonArray("list")) {
                JsonElement ids = post.getAsJsonObject().get("counter_ids");
                boolean match = wanted == null || wanted.isEmpty() || ids != null && ids.isJsonArray() && mentions(wanted, ids.getAsJsonArray());
                if (type != null && !type.equals(post.getAsJsonObject().get("kind").getAsString())) match = false;
                if (match && (slug == null || wanted != null)) list.add(post);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        s.get("/v1/news/list", req -> {
            String channel = req.param("channel");
            JsonArray list = new JsonArray();
            JsonElement news = s.data("news");
            if (news != null && news.isJsonArray()) {
                for (JsonElement item : news.getAsJsonArray()) {
                    JsonElement channels = item.getAsJsonObject().get("channels");
                    if (channel == null || channel.isEmpty() || channels == null || channels.toString().contains("\"" + channel + "\"")) {
                        list.add(item);
                    }
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        s.get("/v1/news/detail", req -> {
            // A news article of the data file (or a post published here), with this server's
            // likes and bookmark; lang: the article's "translations" entry for that language over its fields.
            String id = required(req, "id");
            JsonObject article = articles(s).get(id);
            JsonElement news = s.data("news");
            for (int i = 0; article == null && news != null && news.isJsonArray() && i < news.getAsJsonArray().size(); i++) {
                JsonObject item = news.getAsJsonArray().get(i).getAsJsonObject();
                if (id.equals(item.get("id").getAsString())) article = item;
            }
            if (article == null) throw new StandInServer.Fail(404, "no such article");
            JsonObject out = article.deepCopy();
            JsonElement translated = out.has("translations") && req.param("lang") != null
                    ? out.getAsJsonObject("translations").get(req.param("lang")) : null;
            if (translated != null) translated.getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
            out.remove("translations");
            Integer likes = s.<Map<String, Integer>>state("like_counts", ConcurrentHashMap::new).get(id);
            if (likes != null) out.addProperty("likes_count", likes);
            JsonObject scopes = new JsonObject();
            scopes.addProperty("liked", s.<Set<String>>state("likes", ConcurrentHashMap::newKeySet).contains(id));
            // and this server's bookmark (CommonEndpoints' /social/actions), on top of the article's count
            boolean bookmarked = Boolean.TRUE.equals(s.<Map<String, Boolean>>state("bookmarks", ConcurrentHashMap::new).get("Post:" + id));
            scopes.addProperty("bookmarked", bookmarked);
            int bookmarks = out.has("bookmarkes_count") ? out.get("bookmarkes_count").getAsInt() : 0;
            out.addProperty("bookmarkes_count", bookmarks + (bookmarked ? 1 : 0));
            out.add("scopes", scopes);
            // the top-level comments sent here (a reply's parent_id is its comment's id), all of them in its count
            JsonArray sent = s.<Map<String, JsonArray>>state("comments", ConcurrentHashMap::new).get(id);
            if (sent != null) {
                JsonArray top = out.has("comments") ? out.getAsJsonArray("comments") : new JsonArray();
                for (JsonElement c : sent) if ("0".equals(c.getAsJsonObject().get("parent_id").getAsString())) top.add(c.deepCopy());
                out.add("comments", top);
                out.addProperty("comments_count", (out.has("comments_count") ? out.get("comments_count").getAsInt() : 0) + sent.size());
            }
            return out;
        });
        s.post("/v1/social/report", req -> {
            s.<Map<String, String>>state("reports", ConcurrentHashMap::new).put(required(req, "target_id"), String.valueOf(req.param("reason")));
            return new JsonObject();
        });
        s.get("/v1/social/sharelist/logs", req -> {
            // A share list's changes ("sharelist_logs", newest first), a page at a time, with its stocks.
            JsonElement all = s.data("sharelist_logs");
            JsonElement list = all.isJsonObject() ? all.getAsJsonObject().get(required(req, "id")) : null;
            JsonArray logs = list != null ? list.getAsJsonObject().getAsJsonArray("logs") : new JsonArray();
            int limit = Integer.parseInt(required(req, "limit"));
            int from = (Integer.parseInt(required(req, "page")) - 1) * limit;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + limit, logs.size()); i++) page.add(logs.get(i));
            JsonObject out = new JsonObject();
            out.add("logs", page);
            out.add("stocks", list != null ? list.getAsJsonObject().get("stocks") : new JsonArray());
            out.addProperty("has_more", from + limit < logs.size());
            return out;
        });
        s.websocket("/ws/push", () -> new PushSocket(pushSockets));
        registerLives(s);
    }

    /**
     * The live rooms (data "lives": each a live with its "detail"): a live's detail with the watchers this server
     * counted (a join adds one, an exit takes one off), and the live socket /ws/live (frames as the push socket's).
     */
    private static void registerLives(StandInServer s) {
        s.get("/v1/lives/detail", req -> {
            String id = required(req, "id");
            JsonObject live = null;
            JsonElement lives = s.data("lives");
            if (lives != null && lives.isJsonArray()) {
                for (JsonElement e : lives.getAsJsonArray()) {
                    if (id.equals(e.getAsJsonObject().get("id").getAsString())) live = e.getAsJsonObject().deepCopy();
                }
            }
            if (live == null) throw new StandInServer.Fail(LIVE_NOT_FOUND, "live not found");
            JsonElement detail = live.remove("detail");
            int watchers = live.has("watchers_count") ? live.get("watchers_count").getAsInt() : 0;
            live.addProperty("watchers_count", watchers + s.<Map<String, Integer>>state("live_watchers", ConcurrentHashMap::new).getOrDefault(id, 0));
            JsonObject out = new JsonObject();
            out.add("live", live);
            out.add("detail", detail != null ? detail : new JsonObject());
            return out;
        });
        s.post("/v1/lives/behavior", req -> {
            String id = required(req, "id");
            String behavior = required(req, "behavior");
            Map<String, Integer> watchers = s.state("live_watchers", ConcurrentHashMap::new);
            if ("join".equals(behavior)) watchers.merge(id, 1, Integer::sum);
            if ("exit".equals(behavior)) watchers.merge(id, -1, Integer::sum);
            JsonObject out = new JsonObject();
            out.addProperty("id", id);
            out.addProperty("watchers", watchers.getOrDefault(id, 0));
            return out;
        });
        s.post("/v1/lives/subtitle/translate", req -> {
            s.<Set<String>>state("live_translating", ConcurrentHashMap::newKeySet).add(required(req, "id"));
            return new JsonObject();
        });
        s.websocket("/ws/live", () -> new PushSocket(liveSockets));
    }

    /** The code the live detail answers for an unknown live (the app's "live not available"). */
    static final int LIVE_NOT_FOUND = 1901700;

    /** The open live sockets and their topics ("live:" + id, subtitle topics). */
    private static final Map<WebSocket, Set<String>> liveSockets = new ConcurrentHashMap<>();

    /** Pushes a live socket message of this type to every live socket that subscribed the topic; returns how many got it. */
    public static int pushLive(String topic, String type, JsonObject data) {
        return send(liveSockets, topic, type, data);
    }

    /** The open push sockets and the topics each subscribed (kept over reset: the app's socket outlives one test). */
    private static final Map<WebSocket, Set<String>> pushSockets = new ConcurrentHashMap<>();

    /**
     * Pushes a community notice ({"type": type, "data": the notice's data as a JSON string, which the app
     * parses}) on the "social_notice" topic of every push socket that subscribed it; returns how many got it.
     */
    public static int pushSocialNotice(String type, JsonObject data) {
        JsonObject notice = new JsonObject();
        notice.addProperty("type", type);
        notice.addProperty("data", data.toString());
        return push("social_notice", notice);
    }

    /**
     * Pushes a news summary ({"id", "title", "timestamp", "counterIds", "important"}) on the "stock_news"
     * topic of every push socket that subscribed it; returns how many got it.
     */
    public static int pushStockNews(JsonObject summary) {
        return push("stock_news", summary);
    }

    /** Pushes data on the topic (also the frame's type) to every push socket that subscribed it; returns how many got it. */
    static int push(String topic, JsonObject data) {
        return send(pushSockets, topic, topic, data);
    }

    private static int send(Map<WebSocket, Set<String>> sockets, String topic, String type, JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.add("data", data);
        int sent = 0;
        for (Map.Entry<WebSocket, Set<String>> e : sockets.entrySet()) {
            if (e.getValue().contains(topic) && e.getKey().send(frame.toString())) sent++;
        }
        return sent;
    }

    /** A push socket (/ws/push, /ws/live): {"action": "sub"|"unsub", "topic": t} and {"action": "ping"} frames. */
    private static final class PushSocket extends WebSocketListener {
        private final Map<WebSocket, Set<String>> pushSockets;

        PushSocket(Map<WebSocket, Set<String>> sockets) {
            this.pushSockets = sockets;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            pushSockets.put(socket, ConcurrentHashMap.newKeySet());
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject frame = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
            Set<String> topics = pushSockets.get(socket);
            String action = frame.get("action").getAsString();
            if (topics == null || !frame.has("topic")) return;
            if ("sub".equals(action)) topics.add(frame.get("topic").getAsString());
            if ("unsub".equals(action)) topics.remove(frame.get("topic").getAsString());
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            pushSockets.remove(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            pushSockets.remove(socket);
        }
    }

    /** The likes_count that a news article of the data file, or a post published here, came with. */
    private static int storedLikes(StandInServer s, String id) {
        JsonObject post = articles(s).get(id);
        if (post != null && post.has("likes_count")) return post.get("likes_count").getAsInt();
        JsonElement news = s.data("news");
        if (news != null && news.isJsonArray()) {
            for (JsonElement item : news.getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                if (id.equals(o.get("id").getAsString()) && o.has("likes_count")) return o.get("likes_count").getAsInt();
            }
        }
        return 0;
    }

    /** The accounts of data "rank_accounts", the chosen one (state "rank_aaid", else the first) selected. */
    private static JsonObject rankAccounts(StandInServer s) {
        JsonArray list = s.data("rank_accounts").isJsonArray() ? s.data("rank_accounts").deepCopy().getAsJsonArray() : new JsonArray();
        Object chosen = s.state.get("rank_aaid");
        for (int i = 0; i < list.size(); i++) {
            String aaid = list.get(i).getAsJsonObject().get("aaid").getAsString();
            list.get(i).getAsJsonObject().addProperty("selected", chosen == null ? i == 0 : aaid.equals(chosen));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private static Map<String, JsonObject> articles(StandInServer s) {
        return s.state("articles", () -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
    }

    /** The posts a member published, newest first (private ones too). */
    private static java.util.List<JsonObject> memberPosts(StandInServer s, String memberId) {
        java.util.List<JsonObject> posts = new java.util.ArrayList<>();
        synchronized (articles(s)) {
            for (JsonObject post : articles(s).values()) {
                JsonElement author = post.get("author");
                if (author != null && author.isJsonObject() && memberId.equals(author.getAsJsonObject().get("member_id").getAsString())) {
                    posts.add(post);
                }
            }
        }
        java.util.Collections.reverse(posts);
        return posts;
    }

    private static Map<String, JsonObject> drafts(StandInServer s) {
        return s.state("article_drafts", () -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
    }

    /**
     * The community feed: the featured entries of the data file ("feed_featured") and the public
     * posts published, newest first, at most limit (default 20) of them after tail_mark (an article id).
     */
    private static JsonObject feed(StandInServer s, StandInServer.Req req) {
        int limit = req.param("limit") == null ? 20 : Integer.parseInt(req.param("limit"));
        String tail = req.param("tail_mark");
        java.util.List<JsonObject> posts;
        synchronized (articles(s)) {
            posts = new java.util.ArrayList<>(articles(s).values());
        }
        java.util.Collections.reverse(posts);
        JsonArray list = new JsonArray();
        boolean past = tail == null || tail.isEmpty();
        for (JsonObject post : posts) {
            if (!past) {
                past = tail.equals(post.get("id").getAsString());
                continue;
            }
            if (post.has("is_private") && post.get("is_private").getAsBoolean()) continue;
            if (list.size() < limit) list.add(post);
        }
        JsonObject out = new JsonObject();
        JsonElement featured = s.data("feed_featured");
        out.add("featured", featured != null && featured.isJsonArray() ? featured : new JsonArray());
        out.add("list", list);
        if (list.size() > 0) out.addProperty("tail_mark", list.get(list.size() - 1).getAsJsonObject().get("id").getAsString());
        return out;
    }

    /** The member's badge display setting, kept in the state; it starts as the data file's "badges_setting". */
    private static JsonObject badgesSetting(StandInServer s) {
        return s.state("badges_setting", () -> s.data("badges_setting").deepCopy().getAsJsonObject());
    }

    /** A member's profile from the data file, with the follow state this server keeps (a follow counts as a follower). */
    private static JsonObject profileOf(StandInServer s, String memberId) {
        JsonElement known = s.data("social_profiles").isJsonObject() ? s.data("social_profiles").getAsJsonObject().get(memberId) : null;
        JsonObject profile = known != null ? known.getAsJsonObject() : new JsonObject();
        profile.addProperty("member_id", memberId);
        JsonObject scopes = new JsonObject();
        boolean following = s.<Set<String>>state("follows", ConcurrentHashMap::newKeySet).contains(memberId);
        if (following) profile.addProperty("followers_count", (profile.has("followers_count") ? profile.get("followers_count").getAsInt() : 0) + 1);
        scopes.addProperty("following", following);
        scopes.addProperty("blocked", s.<Set<String>>state("blocks", ConcurrentHashMap::newKeySet).contains(memberId));
        profile.add("scopes", scopes);
        return profile;
    }

    /** The profiles (as profileOf gives them) whose nickname holds the keyword (lower case); none for an empty one. */
    static JsonArray membersNamed(StandInServer s, String keyword) {
        JsonArray found = new JsonArray();
        if (keyword.isEmpty() || !s.data("social_profiles").isJsonObject()) return found;
        for (String id : s.data("social_profiles").getAsJsonObject().keySet()) {
            JsonObject profile = profileOf(s, id);
            if (profile.has("nickname") && profile.get("nickname").getAsString().toLowerCase(java.util.Locale.ROOT).contains(keyword)) {
                found.add(profile);
            }
        }
        return found;
    }

    /** Whether one of ids is named in wanted (the request's counter_ids, comma-separated or a JSON array). */
    /** The item's publish time (seconds) when its counter_ids name the counter, else 0. */
    private static long publishedNaming(JsonObject item, String counterId) {
        JsonElement ids = item.get("counter_ids");
        boolean names = ids != null && ids.isJsonArray() && ids.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(counterId));
        return names && item.has("published_at") ? item.get("published_at").getAsLong() : 0;
    }

    private static boolean mentions(String wanted, JsonArray ids) {
        for (JsonElement id : ids) if (wanted.contains(id.getAsString())) return true;
        return false;
    }

    private static JsonObject wrap(JsonObject article) {
        JsonObject out = new JsonObject();
        out.add("article", article);
        return out;
    }

    /** Writes the request's fields that it carries onto the article, giving a new one its id (a number, as the app reads it). */
    private static JsonObject articleFrom(StandInServer s, StandInServer.Req req, JsonObject article) {
        if (!article.has("id")) {
            article.addProperty("id", String.valueOf(5000 + s.<Map<String, Integer>>state("ids", HashMap::new).merge("article", 1, Integer::sum)));
            article.addProperty("kind", "post");
            article.addProperty("published_at", String.valueOf(System.currentTimeMillis() / 1000));
            article.addProperty("likes_count", 0);
            article.addProperty("comments_count", 0);
            try {
                JsonObject m = AccountEndpoints.member(s, req);
                JsonObject author = new JsonObject();
                author.add("member_id", m.get("member_id"));
                author.add("name", m.get("nickname"));
                article.add("author", author);
            } catch (StandInServer.Fail signedOut) {
                // a post written signed out has no author
            }
        }
        for (String key : new String[]{"kind", "title", "body", "target_type", "target_id", "price", "currency"}) {
            if (req.param(key) != null) article.addProperty(key, req.param(key));
        }
        if (req.param("is_private") != null) article.addProperty("is_private", "1".equals(req.param("is_private")));
        JsonElement tags = req.json == null ? null : req.json.get("tags");
        if (tags != null && tags.isJsonArray()) article.add("tags", tags);
        JsonElement counters = req.json == null ? null : req.json.get("counter_ids");
        if (counters != null && counters.isJsonArray()) article.add("counter_ids", counters);
        else if (req.param("body") != null) {
            // the securities a body mentions as [st]counter_id#name[/st]
            JsonArray mentioned = new JsonArray();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\[st\\]([^#\\[]+)#").matcher(req.param("body"));
            while (m.find()) mentioned.add(m.group(1));
            if (mentioned.size() > 0) article.add("counter_ids", mentioned);
        }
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
