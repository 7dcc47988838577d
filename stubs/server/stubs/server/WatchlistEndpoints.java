package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in server: the watchlist's follow list (com.melritec.watchlist.utils.WatchListApi). The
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
