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
        // counter id or name holds the keyword, and the news of the data file whose title, summary
        // or stocks hold it (the first page of GlobalSearchViewModel.PAGE_SIZE with "all", later pages
        // from /v1/search/news), and the community members (CommunityEndpoints.membersNamed) whose name
        // holds it, the first one also as the member card; the stand-in has no help data.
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
            out.add("news_list", news(s, keyword, 0, 20));
            out.add("help_topic_list", new JsonArray());
            JsonArray users = CommunityEndpoints.membersNamed(s, keyword);
            out.add("user_list", users);
            if (users.size() > 0) {
                JsonObject card = new JsonObject();
                card.add("profile", users.get(0));
                out.add("dophin_research", card);
            }
            return out;
        });
        s.get("/v1/search/news", req -> {
            String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim().toLowerCase(java.util.Locale.ROOT);
            JsonObject out = new JsonObject();
            out.add("list", news(s, keyword, Integer.parseInt(req.param("page")), Integer.parseInt(req.param("size"))));
            return out;
        });
        // The signals whose code names the keyword: the stand-in has no signal data, so none.
        s.get("/v1/search/signal_codes", req -> new JsonObject());
        s.get("/v1/search/help", req -> {
            JsonObject out = new JsonObject();
            out.add("help_topic_list", new JsonArray());
            out.addProperty("total", 0);
            return out;
        });
    }

    /** Page {@code page} (from 0) of the news whose title, summary or counter ids hold the keyword. */
    private static JsonArray news(StandInServer s, String keyword, int page, int size) {
        JsonArray found = new JsonArray();
        for (com.google.gson.JsonElement e : s.data("news").getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String text = (item.get("title").getAsString() + " " + item.get("summary").getAsString() + " "
                    + item.get("counter_ids")).toLowerCase(java.util.Locale.ROOT);
            if (!keyword.isEmpty() && text.contains(keyword)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", item.get("id").getAsString());
                row.addProperty("title", item.get("title").getAsString());
                row.addProperty("description", item.get("summary").getAsString());
                found.add(row);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) out.add(found.get(i));
        return out;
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
