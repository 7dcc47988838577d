package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server: the market data lists (com.melritec.market.mvvm.api.MarketDataApi): the HK ETFs,
 * all of them and the hot ones by category; the option contracts with big orders (highest
 * turnover first, by offset and limit); the deep data lists of a scope: the stocks with deep data of
 * the latest 30 days and, paged, of earlier days (scope "watch": only the watchlist's stocks), and
 * the suggested stocks. The data come from stubs/server/data/marketdata.json (`marketdata_hk_etfs`,
 * `marketdata_hk_etf_hot`, `marketdata_option_big_orders`, `marketdata_deep_data`); each ETF row's
 * change rate (percent) is worked out from its last price and previous close. The paths are the
 * stand-in's own, except the A/H compare list (MarketApi.getAHCompareList, /market/ah/compare): the
 * pairs of `marketdata_ah_pairs`, each with the A share's premium over the H share in percent
 * (A price / (H price x `marketdata_ah_cny_per_hkd`) - 1), highest first (sort 0) or lowest first
 * (sort 1), by offset and limit; the prices are the data file's (verse, the app's HK quote level, is
 * not used).
 */
final class MarketDataEndpoints {
    private MarketDataEndpoints() {
    }

    static void register(StandInServer s) {
        s.get("/v1/market/hk-etf/list", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement etf : s.data("marketdata_hk_etfs").getAsJsonArray()) rows.add(etfRow(etf.getAsJsonObject()));
            return list(rows);
        });
        s.get("/v1/market/hk-etf/hot", req -> {
            JsonArray categories = new JsonArray();
            for (JsonElement hot : s.data("marketdata_hk_etf_hot").getAsJsonArray()) {
                JsonObject category = new JsonObject();
                category.addProperty("category_name", hot.getAsJsonObject().get("category_name").getAsString());
                JsonArray items = new JsonArray();
                for (JsonElement id : hot.getAsJsonObject().getAsJsonArray("counter_ids")) {
                    for (JsonElement etf : s.data("marketdata_hk_etfs").getAsJsonArray()) {
                        if (etf.getAsJsonObject().get("counter_id").getAsString().equals(id.getAsString())) items.add(etfRow(etf.getAsJsonObject()));
                    }
                }
                category.add("items", items);
                categories.add(category);
            }
            return list(categories);
        });
        s.get("/v1/market/option/big-orders", req -> {
            JsonObject orders = s.data("marketdata_option_big_orders").getAsJsonObject();
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement item : orders.getAsJsonArray("items")) items.add(item.getAsJsonObject());
            items.sort(Comparator.comparing((JsonObject o) -> new BigDecimal(o.get("turnover").getAsString())).reversed());
            int offset = Integer.parseInt(req.param("offset") == null ? "0" : req.param("offset"));
            int limit = Integer.parseInt(req.param("limit") == null ? "20" : req.param("limit"));
            JsonObject page = list(new JsonArray());
            for (JsonObject item : items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size()))) page.getAsJsonArray("list").add(item);
            page.addProperty("date", orders.get("date").getAsString());
            page.addProperty("has_more", offset + limit < items.size());
            return page;
        });
        s.get("/market/ah/compare", req -> ahCompareList(s, req));
        s.get("/v1/market/deep-data", req -> {
            JsonObject deep = s.data("marketdata_deep_data").getAsJsonObject();
            List<String> watched = new ArrayList<>();
            for (JsonElement group : WatchlistEndpoints.groups(s)) {
                for (JsonElement id : group.getAsJsonObject().getAsJsonArray("counter_ids")) watched.add(id.getAsString());
            }
            int offset = Integer.parseInt(req.param("offset") == null ? "0" : req.param("offset"));
            int limit = Integer.parseInt(req.param("limit") == null ? "20" : req.param("limit"));
            JsonArray latest = new JsonArray();
            List<JsonObject> earlier = new ArrayList<>();
            JsonArray interested = new JsonArray();
            for (JsonElement e : deep.getAsJsonArray("stocks")) {
                JsonObject stock = e.getAsJsonObject();
                String id = stock.get("counter_id").getAsString();
                if (deep.getAsJsonArray("interested").contains(stock.get("counter_id"))) interested.add(stock);
                if ("watch".equals(req.param("scope")) && !watched.contains(id)) continue;
                if (stock.get("days_ago").getAsInt() <= 30) latest.add(stock);
                else earlier.add(stock);
            }
            JsonObject out = new JsonObject();
            out.add("latest_one_month", offset == 0 ? latest : new JsonArray());
            JsonArray page = new JsonArray();
            for (JsonObject stock : earlier.subList(Math.min(offset, earlier.size()), Math.min(offset + limit, earlier.size()))) page.add(stock);
            out.add("one_month_ago", page);
            out.add("interested", interested);
            out.addProperty("has_more", offset + limit < earlier.size());
            return out;
        });
    }

    private static JsonObject ahCompareList(StandInServer s, StandInServer.Req req) {
        BigDecimal rate = new BigDecimal(s.data("marketdata_ah_cny_per_hkd").getAsString());
        List<JsonObject> pairs = new ArrayList<>();
        for (JsonElement e : s.data("marketdata_ah_pairs").getAsJsonArray()) {
            JsonObject pair = e.getAsJsonObject().deepCopy();
            BigDecimal h = new BigDecimal(pair.get("hk_price").getAsString()).multiply(rate);
            BigDecimal a = new BigDecimal(pair.get("cn_price").getAsString());
            pair.addProperty("premium", a.subtract(h).multiply(BigDecimal.valueOf(100)).divide(h, 2, RoundingMode.HALF_UP).toPlainString());
            pairs.add(pair);
        }
        Comparator<JsonObject> byPremium = Comparator.comparing(p -> new BigDecimal(p.get("premium").getAsString()));
        pairs.sort("1".equals(req.param("sort")) ? byPremium : byPremium.reversed());
        int offset = Integer.parseInt(req.param("offset") == null ? "0" : req.param("offset"));
        int limit = Integer.parseInt(req.param("limit") == null ? "20" : req.param("limit"));
        JsonArray stocks = new JsonArray();
        for (JsonObject pair : pairs.subList(Math.min(offset, pairs.size()), Math.min(offset + limit, pairs.size()))) stocks.add(pair);
        JsonObject out = new JsonObject();
        out.add("stocks", stocks);
        return out;
    }

    private static JsonObject etfRow(JsonObject etf) {
        JsonObject row = etf.deepCopy();
        BigDecimal last = new BigDecimal(etf.get("last_done").getAsString());
        BigDecimal prev = new BigDecimal(etf.get("prev_close").getAsString());
        row.addProperty("change_rate", last.subtract(prev).multiply(BigDecimal.valueOf(100)).divide(prev, 2, RoundingMode.HALF_UP).toPlainString());
        return row;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject out = new JsonObject();
        out.add("list", items);
        return out;
    }
}
