package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in server: the watchlist's follow list (com.melritec.watchlist.utils.WatchListApi) and the
 * global search (com.melritec.search.viewmodel.SearchApi). The
 * groups with their counters are kept in the state as the app last saved them; before that, only
 * the empty "All" group (id 0) exists.
 */
final class WatchlistEndpoints {
    private WatchlistEndpoints() {
    }

    static void register(StandInServer s) {
        s.get("/v1/watchlist/groups", req -> {
            JsonObject out = new JsonObject();
            out.add("groups", groups(s).deepCopy());
            return out;
        });
        s.post("/v1/watchlist/groups/save", req -> {
            String groups = req.param("groups");
            if (groups == null || !groups.trim().startsWith("[")) {
                throw new StandInServer.Fail(400, "groups missing");
            }
            s.state.put("watchlist_groups", JsonParser.parseString(groups).getAsJsonArray());
            return new JsonObject();
        });
        // Global search (com.melritec.search.viewmodel.SearchApi): the stocks of market_stocks whose
        // counter id or name holds the keyword; the stand-in has no news, help or community data.
        s.get("/v1/search/all", req -> {
            String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim().toLowerCase(java.util.Locale.ROOT);
            JsonArray stocks = new JsonArray();
            for (com.google.gson.JsonElement e : s.data("market_stocks").getAsJsonArray()) {
                JsonObject stock = e.getAsJsonObject();
                String id = stock.get("counter_id").getAsString();
                if (!keyword.isEmpty() && (id.toLowerCase(java.util.Locale.ROOT).contains(keyword)
                        || stock.get("name").getAsString().toLowerCase(java.util.Locale.ROOT).contains(keyword))) {
                    JsonObject found = new JsonObject();
                    found.addProperty("counter_id", id);
                    found.addProperty("name", stock.get("name").getAsString());
                    found.addProperty("market", stock.get("market").getAsString());
                    found.addProperty("code", id.substring(id.lastIndexOf('/') + 1));
                    found.addProperty("last_done", stock.get("last_done").getAsString());
                    found.addProperty("prev_close", stock.get("prev_close").getAsString());
                    stocks.add(found);
                }
            }
            JsonObject out = new JsonObject();
            out.add("product_list", stocks);
            out.add("news_list", new JsonArray());
            out.add("help_topic_list", new JsonArray());
            return out;
        });
        s.get("/v1/search/news", req -> {
            JsonObject out = new JsonObject();
            out.add("list", new JsonArray());
            return out;
        });
        s.get("/v1/search/help", req -> {
            JsonObject out = new JsonObject();
            out.add("help_topic_list", new JsonArray());
            out.addProperty("total", 0);
            return out;
        });
    }

    static JsonArray groups(StandInServer s) {
        return s.state("watchlist_groups", () -> {
            JsonArray groups = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("id", 0);
            all.addProperty("name", "All");
            all.add("counter_ids", new JsonArray());
            groups.add(all);
            return groups;
        });
    }
}
