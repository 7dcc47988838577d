package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: the short-sell data of the stock detail's short-sell chart (LbShortSellView,
 * MarketApi /v1/stock-info/(us-)short-sell/{deals,holdings}). stubs/server/data/chart.json holds,
 * per counter and day, [ts, shares sold short that day, shares still held short] (US: [ts, Nasdaq
 * short volume, NYSE short volume]); the close and the day's volume come from the daily candles of
 * marketdetail.json, and amounts, ratios, cost and days to cover are worked out from them (a test may
 * give a counter other days in the state "chart_short_sell", keyed the same). Pages are
 * oldest first: the {@code limit} newest days before {@code timestamp} (seconds; empty or "0" = the newest);
 * a US page's sources tell the exchanges its days cover (0 both, 1 Nasdaq only, 2 NYSE only).
 * Also the ticks list beside the minute chart (TransactionViewModel): GET /v1/quote/trades and its
 * buy/neutral/sell statistics, from marketdetail.json's minute trades.
 * And the K-line event marks (GET /v1/quote/kline/activities): each company action of marketdetail.json
 * (detail_company_actions, "yyyy.MM.dd") on the daily candle of that date in the counter's market zone.
 * And the user's deal points on the chart (GET /v1/quote/order-points/chart): chart.json's chart_deals
 * [ts, side 1 buy / 2 sell, price, quantity] summed per chart point: per minute for the minute line
 * (kline_type 1), else per daily candle (the last candle at or before the deal), with the
 * quantity-weighted buy and sell prices.
 * And the v4 option chain of the option strategy core (GET /v4/gemini/option-list and
 * /v4/gemini/optionchain-date-list): the options of marketdetail.json's detail_options on that
 * underlying, of one expiry (empty = all), and their expiry dates.
 */
final class ChartEndpoints {

    private ChartEndpoints() {
    }

    static void register(StandInServer s) {
        s.get("/v1/stock-info/short-sell/deals", req -> page(s, req, ChartEndpoints::deal));
        s.get("/v1/stock-info/short-sell/holdings", req -> page(s, req, ChartEndpoints::holding));
        s.get("/v1/stock-info/us-short-sell/deals", req -> page(s, req, ChartEndpoints::usDay));
        s.get("/v1/stock-info/us-short-sell/holdings", req -> page(s, req, ChartEndpoints::usDay));
        s.get("/v1/quote/trades", req -> {
            JsonArray all = ticks(s, req.param("counter_id"));
            String ts = req.param("timestamp");
            long before = ts == null || ts.isEmpty() || "0".equals(ts) ? Long.MAX_VALUE : Long.parseLong(ts);
            int count = req.param("count") == null ? 50 : Integer.parseInt(req.param("count"));
            int end = 0;
            while (end < all.size() && all.get(end).getAsJsonObject().get("timestamp").getAsLong() < before) end++;
            JsonArray trades = new JsonArray();
            for (int i = Math.max(0, end - count); i < end; i++) trades.add(all.get(i));
            JsonObject data = new JsonObject();
            data.add("trades", trades);
            return data;
        });
        s.get("/v1/quote/trades/statistics", req -> {
            JsonArray all = ticks(s, req.param("counter_id"));
            long[] byDirection = new long[3];
            for (JsonElement e : all) {
                JsonObject t = e.getAsJsonObject();
                byDirection[t.get("direction").getAsInt()] += t.get("volume").getAsLong();
            }
            JsonObject statistics = new JsonObject();
            statistics.addProperty("neutral", byDirection[0]);
            statistics.addProperty("buy", byDirection[1]);
            statistics.addProperty("sell", byDirection[2]);
            statistics.addProperty("total_amount", String.valueOf(byDirection[0] + byDirection[1] + byDirection[2]));
            JsonObject data = new JsonObject();
            data.add("statistics", statistics);
            data.add("trades", all);
            return data;
        });
        s.get("/v4/gemini/option-list", req -> {
            String expiry = req.param("expire_date");
            JsonArray options = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> o : options(s, req.param("underlying_counter_id"))) {
                JsonObject held = o.getValue().getAsJsonObject();
                if (expiry != null && !expiry.isEmpty() && !expiry.equals(held.get("expireDate").getAsString())) continue;
                JsonObject option = new JsonObject();
                option.addProperty("counter_id", o.getKey());
                option.add("strike_price", held.get("strikePrice"));
                option.add("expire_date", held.get("expireDate"));
                options.add(option);
            }
            JsonObject data = new JsonObject();
            data.addProperty("expire_date", expiry);
            data.add("options", options);
            return data;
        });
        s.get("/v4/gemini/optionchain-date-list", req -> {
            java.util.TreeSet<String> dates = new java.util.TreeSet<>();
            for (java.util.Map.Entry<String, JsonElement> o : options(s, req.param("underlying_counter_id"))) {
                dates.add(o.getValue().getAsJsonObject().get("expireDate").getAsString());
            }
            JsonArray list = new JsonArray();
            dates.forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("expire_dates", list);
            return data;
        });
        s.get("/v1/quote/kline/activities", req -> {
            String counterId = req.param("counter_id");
            JsonElement actions = s.data("detail_company_actions").getAsJsonObject().get(counterId);
            JsonElement candles = s.data("detail_daily_klines").getAsJsonObject().get(counterId);
            ZoneId zone = ZoneId.of(counterId.startsWith("ST/US/") ? "America/New_York" : "Asia/Hong_Kong");
            JsonArray mines = new JsonArray();
            if (actions != null && candles != null) {
                for (JsonElement c : candles.getAsJsonArray()) {
                    long ts = c.getAsJsonArray().get(0).getAsLong();
                    String day = DateTimeFormatter.ofPattern("yyyy.MM.dd").format(Instant.ofEpochSecond(ts).atZone(zone));
                    JsonArray activities = new JsonArray();
                    for (JsonElement a : actions.getAsJsonArray()) {
                        if (!day.equals(a.getAsJsonObject().get("date").getAsString())) continue;
                        JsonObject activity = new JsonObject();
                        activity.add("title", a.getAsJsonObject().get("title"));
                        activities.add(activity);
                    }
                    if (activities.size() == 0) continue;
                    JsonObject mark = new JsonObject();
                    mark.addProperty("timestamp", ts);
                    mark.addProperty("type", 1);
                    mark.add("activities", activities);
                    mines.add(mark);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("counter_id", counterId);
            data.add("mines", mines);
            return data;
        });
        s.get("/v1/quote/order-points/chart", req -> {
            String counterId = req.param("counter_id");
            JsonElement deals = s.data("chart_deals").isJsonObject() ? s.data("chart_deals").getAsJsonObject().get(counterId) : null;
            JsonElement candles = s.data("detail_daily_klines").getAsJsonObject().get(counterId);
            boolean minute = "1".equals(req.param("kline_type"));
            java.util.TreeMap<Long, BigDecimal[]> byPoint = new java.util.TreeMap<>();
            if (deals != null) {
                for (JsonElement e : deals.getAsJsonArray()) {
                    JsonArray d = e.getAsJsonArray();
                    long ts = d.get(0).getAsLong();
                    Long point = minute ? Long.valueOf(ts - ts % 60) : null;
                    if (!minute && candles != null) {
                        for (JsonElement c : candles.getAsJsonArray()) {
                            long start = c.getAsJsonArray().get(0).getAsLong();
                            if (start <= ts) point = start;
                        }
                    }
                    if (point == null) continue;
                    // buy count, buy quantity, buy value, sell count, sell quantity, sell value
                    BigDecimal[] sum = byPoint.computeIfAbsent(point, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO,
                            BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                    int at = d.get(1).getAsInt() == 1 ? 0 : 3;
                    BigDecimal qty = d.get(3).getAsBigDecimal();
                    sum[at] = sum[at].add(BigDecimal.ONE);
                    sum[at + 1] = sum[at + 1].add(qty);
                    sum[at + 2] = sum[at + 2].add(qty.multiply(d.get(2).getAsBigDecimal()));
                }
            }
            JsonArray points = new JsonArray();
            for (java.util.Map.Entry<Long, BigDecimal[]> p : byPoint.entrySet()) {
                BigDecimal[] sum = p.getValue();
                JsonObject o = new JsonObject();
                o.addProperty("timestamp", p.getKey());
                o.addProperty("buy_count", sum[0].intValue());
                o.addProperty("sell_count", sum[3].intValue());
                o.addProperty("buy_price", sum[1].signum() == 0 ? "" : sum[2].divide(sum[1], 3, RoundingMode.HALF_UP).toPlainString());
                o.addProperty("sell_price", sum[4].signum() == 0 ? "" : sum[5].divide(sum[4], 3, RoundingMode.HALF_UP).toPlainString());
                points.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("points", points);
            return data;
        });
    }

    /**
     * The counter's ticks of the day, oldest first: marketdetail.json's minute trades [ts, price,
     * volume]; a tick above the one before is an active buy (1), below an active sell (2), else neutral (0).
     */
    private static JsonArray ticks(StandInServer s, String counterId) {
        JsonElement minutes = counterId == null ? null : s.data("detail_minutes").getAsJsonObject().get(counterId);
        JsonArray ticks = new JsonArray();
        BigDecimal last = null;
        if (minutes != null) {
            for (JsonElement e : minutes.getAsJsonArray()) {
                JsonArray a = e.getAsJsonArray();
                BigDecimal price = a.get(1).getAsBigDecimal();
                int cmp = last == null ? 0 : price.compareTo(last);
                last = price;
                JsonObject t = new JsonObject();
                t.addProperty("timestamp", a.get(0).getAsLong());
                t.addProperty("price", price.toPlainString());
                t.addProperty("volume", a.get(2).getAsString());
                t.addProperty("direction", cmp > 0 ? 1 : cmp < 0 ? 2 : 0);
                ticks.add(t);
            }
        }
        return ticks;
    }

    private interface Row {
        JsonObject make(long[] day, BigDecimal close, long volume, List<long[]> before, StandInServer s, String counterId);
    }

    private static JsonObject page(StandInServer s, StandInServer.Req req, Row row) {
        String counterId = req.param("counter_id");
        JsonElement days = s.state("chart_short_sell", () -> s.data("chart_short_sell").getAsJsonObject()).get(counterId);
        String ts = req.param("timestamp");
        long before = ts == null || ts.isEmpty() || "0".equals(ts) ? Long.MAX_VALUE : Long.parseLong(ts);
        int limit = req.param("limit") == null ? 100 : Integer.parseInt(req.param("limit"));
        List<long[]> all = new ArrayList<>();
        if (days != null) {
            for (JsonElement e : days.getAsJsonArray()) {
                JsonArray a = e.getAsJsonArray();
                all.add(new long[]{a.get(0).getAsLong(), a.get(1).getAsLong(), a.get(2).getAsLong()});
            }
        }
        int end = 0;
        while (end < all.size() && all.get(end)[0] < before) end++;
        JsonArray list = new JsonArray();
        boolean nasdaq = false, nyse = false;
        for (int i = Math.max(0, end - limit); i < end; i++) {
            nasdaq |= all.get(i)[1] > 0;
            nyse |= all.get(i)[2] > 0;
            JsonArray candle = candle(s, counterId, all.get(i)[0]);
            BigDecimal close = candle == null ? BigDecimal.ZERO : new BigDecimal(candle.get(4).getAsString());
            long volume = candle == null ? 0 : candle.get(5).getAsLong();
            list.add(row.make(all.get(i), close, volume, all.subList(0, i + 1), s, counterId));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("sources", nasdaq == nyse ? 0 : nasdaq ? 1 : 2);
        return page;
    }

    /** The daily candle [ts, open, high, low, close, volume] of that day, if the counter has one. */
    private static JsonArray candle(StandInServer s, String counterId, long ts) {
        JsonElement candles = s.data("detail_daily_klines").getAsJsonObject().get(counterId);
        if (candles == null) return null;
        for (JsonElement e : candles.getAsJsonArray()) {
            if (e.getAsJsonArray().get(0).getAsLong() == ts) return e.getAsJsonArray();
        }
        return null;
    }

    private static String ratio(long part, long whole) {
        return whole == 0 ? "0" : BigDecimal.valueOf(part).divide(BigDecimal.valueOf(whole), 4, RoundingMode.HALF_UP).toPlainString();
    }

    /** A day's short sales: shares, turnover at the close, their share of the day's volume. */
    private static JsonObject deal(long[] day, BigDecimal close, long volume, List<long[]> upTo, StandInServer s, String counterId) {
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", String.valueOf(day[0]));
        o.addProperty("close", close.toPlainString());
        o.addProperty("amount", String.valueOf(day[1]));
        o.addProperty("balance", close.multiply(BigDecimal.valueOf(day[1])).toPlainString());
        o.addProperty("rate", ratio(day[1], volume));
        o.addProperty("total_amount", String.valueOf(volume));
        return o;
    }

    /**
     * Shares held short at the day's end, their value at the close, and their average cost: the
     * close-weighted mean of the days on which the short position grew.
     */
    private static JsonObject holding(long[] day, BigDecimal close, long volume, List<long[]> upTo, StandInServer s, String counterId) {
        BigDecimal value = BigDecimal.ZERO;
        long shares = 0;
        long prev = 0;
        for (long[] d : upTo) {
            long added = d[2] - prev;
            prev = d[2];
            JsonArray c = candle(s, counterId, d[0]);
            if (added > 0 && c != null) {
                value = value.add(new BigDecimal(c.get(4).getAsString()).multiply(BigDecimal.valueOf(added)));
                shares += added;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", String.valueOf(day[0]));
        o.addProperty("close", close.toPlainString());
        o.addProperty("cost", shares == 0 ? close.toPlainString() : value.divide(BigDecimal.valueOf(shares), 3, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("amount", String.valueOf(day[2]));
        o.addProperty("balance", close.multiply(BigDecimal.valueOf(day[2])).toPlainString());
        o.addProperty("rate", ratio(day[2], volume));
        return o;
    }

    /** A US day: Nasdaq and NYSE short volumes, their share of the volume, days to cover. */
    private static JsonObject usDay(long[] day, BigDecimal close, long volume, List<long[]> upTo, StandInServer s, String counterId) {
        long shortShares = day[1] + day[2];
        JsonElement candles = s.data("detail_daily_klines").getAsJsonObject().get(counterId);
        long sum = 0;
        int n = 0;
        if (candles != null) {
            for (JsonElement e : candles.getAsJsonArray()) {
                if (e.getAsJsonArray().get(0).getAsLong() <= day[0]) {
                    sum += e.getAsJsonArray().get(5).getAsLong();
                    n++;
                }
            }
        }
        long avg = n == 0 ? 0 : sum / n;
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", String.valueOf(day[0]));
        o.addProperty("close", close.toPlainString());
        o.addProperty("current_shares_short", String.valueOf(shortShares));
        o.addProperty("avg_daily_share_volume", String.valueOf(avg));
        o.addProperty("days_to_cover", ratio(shortShares, avg));
        o.addProperty("rate", ratio(shortShares, volume));
        o.addProperty("nus_amount", String.valueOf(day[1]));
        o.addProperty("ny_amount", String.valueOf(day[2]));
        o.addProperty("total_amount", String.valueOf(volume));
        return o;
    }

    /** The held options (detail_options) on one underlying. */
    private static List<java.util.Map.Entry<String, JsonElement>> options(StandInServer s, String underlying) {
        List<java.util.Map.Entry<String, JsonElement>> found = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> o : s.data("detail_options").getAsJsonObject().entrySet()) {
            if (o.getValue().getAsJsonObject().get("underlyingCounterId").getAsString().equals(underlying)) found.add(o);
        }
        return found;
    }
}
