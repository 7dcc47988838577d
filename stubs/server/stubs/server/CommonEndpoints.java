package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in server: the app-wide endpoints (app/api/ApiService: remote config, feature flags, tenant
 * config files, banners, update check, counter ids by symbol, socket OTP, ping, currencies,
 * bookmarks, topic follows). Data from stubs/server/data/common.json; what a test or a call
 * changes is kept in the state: "app_config", "feature_flags", "tenant_config" and
 * "build_version" hold overrides merged over the data.
 */
final class CommonEndpoints {
    private CommonEndpoints() {
    }

    static void register(StandInServer s) {
        s.get("/_ping", req -> {
            MockResponse r = new MockResponse().setBody("pong").setHeader("x-now", String.valueOf(System.currentTimeMillis() / 1000));
            for (Map.Entry<String, JsonElement> e : s.data("ping_headers").getAsJsonObject().entrySet()) {
                r.setHeader(e.getKey(), e.getValue().getAsString());
            }
            // a device that a mainland carrier's one-key sign-in serves (stub.server.carrier_mobile) is on the mainland
            if (System.getProperty("stub.server.carrier_mobile") != null) r.setHeader("x-ip-mainland", "true");
            return r;
        });
        s.post("/v2/app/config", req -> {
            JsonObject all = merged(s, "app_config");
            String keys = req.param("keys");
            if (keys == null) return all;
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                if (keys.contains("\"" + e.getKey() + "\"") || java.util.Arrays.asList(keys.split(",")).contains(e.getKey())) out.add(e.getKey(), e.getValue());
            }
            return out;
        });
        s.post("/v1/featureflags", req -> {
            JsonObject out = new JsonObject();
            out.add("flags", merged(s, "feature_flags"));
            return out;
        });
        // Tenant and app UI config: a file URL and version, then the file itself.
        s.get("/v1/config/file_url", req -> {
            String type = req.param("types") == null ? "AppUI" : req.param("types");
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.addProperty("file_url", s.url() + "/files/" + type + ".json");
            item.addProperty("version", tenantFile(s).get("version").getAsString());
            return list(item);
        });
        s.get("/files/{name}", req -> new MockResponse().setHeader("Content-Type", "application/json").setBody(tenantFile(s).toString()));
        s.get("/v1/config/for_app", req -> {
            JsonObject out = new JsonObject();
            out.add("config", s.data("app_licence"));
            return out.toString();
        });
        s.get("/v1/app/tenant_config", req -> tenantFile(s).getAsJsonObject("config"));
        s.post("/v2/app/banners", req -> {
            JsonObject out = new JsonObject();
            out.add("result", s.data("banners"));
            return out;
        });
        s.delete("/v1/app/banner/{id}", req -> new JsonObject());
        s.get("/operation/banners", req -> list());
        s.post("/v2/app/build_version", req -> merged(s, "build_version").toString());
        // A counter's id by its id or its symbol ("700.HK" for ST/HK/700), among the counters of the quote data.
        s.get("/v1/stock-info/basicinfo", req -> {
            for (JsonElement e : s.data("market_stocks").getAsJsonArray()) {
                String id = e.getAsJsonObject().get("counter_id").getAsString();
                String[] parts = id.split("/");
                if (id.equals(req.param("counter_id")) || (parts[2] + "." + parts[1]).equalsIgnoreCase(req.param("ticker_dot_region"))) {
                    JsonObject out = new JsonObject();
                    out.addProperty("counter_id", id);
                    return out;
                }
            }
            throw new StandInServer.Fail(404, "counter not found");
        });
        s.get("/v2/popup/startup", req -> new JsonObject());
        s.get("/v1/popup/for_pull/{id}", req -> new JsonObject());
        s.post("/v1/popup/startup/read", req -> new JsonObject());
        s.get("/v1/announcements", req -> list());
        // Help topics: {"urls": "<JSON text of topic -> address>"}, each topic's page under /help on this host.
        s.get("/support/topic_url", req -> {
            JsonObject urls = new JsonObject();
            for (JsonElement topic : s.data("support_topics").getAsJsonArray()) urls.addProperty(topic.getAsString(), s.url() + "/help/" + topic.getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("urls", urls.toString());
            return out;
        });
        s.get("/content/language", req -> s.data("news_language"));
        s.get("/market/indexes", req -> list(s.data("market_indexes").getAsJsonArray()));
        s.get("/v1/quote/config", req -> s.data("quote_config"));
        s.get("/newmarket/va/config", req -> s.data("va_config"));
        s.get("/v1/domain/cert/public", req -> s.data("public_cert"));
        s.get("/app/accesspoints", req -> "[]");
        // Socket one-time passwords: a fresh one each time.
        StandInServer.Handler otp = req -> {
            JsonObject out = new JsonObject();
            out.addProperty("otp", UUID.randomUUID().toString());
            return out;
        };
        s.get("/v1/websocket/otp", otp);
        s.get("/v1/socket/otp", otp);
        s.post("/api/token", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("token", "t-" + UUID.randomUUID());
            return out;
        });
        s.post("/v6/message/devices", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("device_id", req.param("device_id"));
            out.addProperty("push_enable", req.param("push_enable"));
            return out;
        });
        s.delete("/v6/message/devices/{device_id}", req -> "");
        s.post("/v1/auth/report_vpn_intercepted", req -> new JsonObject());
        s.post("/bi/eventtracking/uploadmsg", req -> new JsonObject());
        s.post("/v1/task-system/client_event_track", req -> new JsonObject());
        s.post("/v1/ad/device-activities", req -> new JsonObject());
        // Currencies (the rates are ServicesEndpoints').
        s.post("/v2/portfolio/platform/currency/list", req -> s.data("platform_currencies").toString());
        // Watch counts per stock, and the bookmark / topic-follow toggles kept in state.
        s.post("/v2/watchlist/stock/stars", req -> {
            JsonObject stars = s.data("stock_stars").getAsJsonObject();
            JsonArray out = new JsonArray();
            for (String id : String.valueOf(req.param("counter_ids")).split(",")) {
                JsonObject o = new JsonObject();
                o.addProperty("counter_id", id.trim());
                o.addProperty("count", stars.has(id.trim()) ? stars.get(id.trim()).getAsLong() : 0);
                out.add(o);
            }
            return list(out);
        });
        s.post("/social/actions", req -> {
            Map<String, Boolean> marks = s.state("bookmarks", ConcurrentHashMap::new);
            String key = req.param("target_type") + ":" + req.param("target_id");
            boolean on = !"unbookmark".equals(req.param("action_type")) && !Boolean.TRUE.equals(marks.get(key));
            marks.put(key, on);
            JsonObject out = new JsonObject();
            out.addProperty("bookmarked", on);
            return out;
        });
        s.post("/news/topic_focus", req -> {
            Map<String, Boolean> topics = s.state("topic_focus", ConcurrentHashMap::new);
            topics.put(req.param("topic_id"), Boolean.parseBoolean(req.param("focus")));
            return new JsonObject();
        });
        s.get("/v2/social/profile_featured", req -> s.data("community_summary"));
        // File upload: an address per upload; the file PUT there is kept and served back from it.
        s.get("/v1/file/upload_url", req -> {
            String at = s.url() + "/uploads/" + UUID.randomUUID();
            JsonObject out = new JsonObject();
            out.addProperty("upload_url", at);
            out.addProperty("url", at);
            return out;
        });
        s.put("/uploads/{id}", req -> {
            s.state.put("upload_" + req.path("id"), req.raw.getBody().clone().readByteArray());
            return "ok";
        });
        s.get("/uploads/{id}", req -> {
            Object file = s.state.get("upload_" + req.path("id"));
            return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new okio.Buffer().write((byte[]) file));
        });
    }

    /** The data object under key with the state's overrides (a Map of key to value) on top. */
    static JsonObject merged(StandInServer s, String key) {
        JsonObject out = s.data(key).isJsonObject() ? s.data(key).getAsJsonObject() : new JsonObject();
        Map<String, Object> overrides = s.state(key, ConcurrentHashMap::new);
        for (Map.Entry<String, Object> e : overrides.entrySet()) out.add(e.getKey(), s.gson.toJsonTree(e.getValue()));
        return out;
    }

    /** The tenant/app UI config file: {"version", "config"}; the version follows the overrides. */
    static JsonObject tenantFile(StandInServer s) {
        JsonObject config = merged(s, "tenant_config");
        JsonObject file = new JsonObject();
        file.addProperty("version", "v" + Integer.toHexString(config.toString().hashCode()));
        file.add("config", config);
        return file;
    }

    /** A page result: {"list": [...]} */
    static JsonObject list(Object... items) {
        JsonArray arr = new JsonArray();
        if (items.length == 1 && items[0] instanceof JsonArray) arr = (JsonArray) items[0];
        else for (Object o : items) arr.add((JsonElement) o);
        JsonObject out = new JsonObject();
        out.add("list", arr);
        return out;
    }
}
