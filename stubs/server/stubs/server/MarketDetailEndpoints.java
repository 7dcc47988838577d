package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;

import lb.quote.gateway.OptionDetailResponseOuterClass.OptionDetailResponse;

/**
 * Stand-in server: the stock detail's endpoints: the counter's detail (ApiService.getStockDetail, from
 * the market stocks of market.json and its last daily candle, or a warrant of marketdetail.json's
 * detail_warrants with its warrant fields) and the chart endpoints
 * (com.melritec.market.api.SocialNoticeCenter, paths of the stand-in's own): K-lines of any period
 * and the minute (time-share) line, and the user's chart drawings (kept in the server's state, read
 * back by counter, period and time range), an unlisted company's detail and a tag's securities, paged, a company's holders by range and its main business by report.
 * stubs/server/data/marketdetail.json holds each counter's daily candles
 * ([ts, open, high, low, close, volume]) and its last day's minute trades ([ts, price, volume]);
 * weeks, months and years are merged from the days, N-minute candles from the minutes, and the
 * minute line's average price and running totals are added up from the trades. An unknown counter
 * gets error {@link #ERR_UNKNOWN_COUNTER}.
 */
final class MarketDetailEndpoints {
    static final int ERR_UNKNOWN_COUNTER = 301003;

    private MarketDetailEndpoints() {
    }

    /**
     * The order book around the last price: HK counters get 10 levels a side at the exchange's
     * tick for that price, the others 5 at 0.01; volumes shrink away from the last price.
     */
    private static void addDepths(JsonObject d, String counterId, String market, BigDecimal lastDone) {
        boolean hk = "HK".equals(market);
        BigDecimal tick = hk ? hkTick(lastDone) : new BigDecimal("0.01");
        int levels = hk ? 10 : 5;
        int scale = Math.max(2, tick.scale());
        JsonArray bids = new JsonArray();
        JsonArray asks = new JsonArray();
        long base = 1000L + Math.floorMod(counterId.hashCode(), 9000);
        for (int i = 1; i <= levels; i++) {
            bids.add(depth(i, lastDone.subtract(tick.multiply(BigDecimal.valueOf(i - 1))).setScale(scale, RoundingMode.HALF_UP), base * 100 / i));
            asks.add(depth(i, lastDone.add(tick.multiply(BigDecimal.valueOf(i))).setScale(scale, RoundingMode.HALF_UP), (base + 500) * 100 / i));
        }
        d.add("bid_depths", bids);
        d.add("ask_depths", asks);
    }

    /**
     * An HK counter's broker queue: the HK brokers of market.json's market_brokers, one a level, best levels
     * first, the bid side in the list's order and the ask side in reverse.
     */
    private static void addBrokers(StandInServer s, JsonObject d) {
        List<String> nos = new ArrayList<>();
        for (JsonElement b : s.data("market_brokers").getAsJsonObject().getAsJsonArray("brokers")) {
            if (!"HK".equals(b.getAsJsonObject().get("market").getAsString())) continue;
            for (JsonElement no : b.getAsJsonObject().getAsJsonArray("broker_nos")) nos.add(no.getAsString());
        }
        JsonArray bids = new JsonArray();
        JsonArray asks = new JsonArray();
        for (int i = 0; i < nos.size(); i++) {
            bids.add(brokers(i + 1, nos.get(i)));
            asks.add(brokers(i + 1, nos.get(nos.size() - 1 - i)));
        }
        d.add("bid_brokers", bids);
        d.add("ask_brokers", asks);
    }

    private static JsonObject brokers(int level, String brokerNo) {
        JsonObject o = new JsonObject();
        o.addProperty("price_level", level);
        JsonArray list = new JsonArray();
        list.add(brokerNo);
        o.add("brokers", list);
        return o;
    }

    private static JsonObject depth(int level, BigDecimal price, long volume) {
        JsonObject o = new JsonObject();
        o.addProperty("price_level", level);
        o.addProperty("price", price.toPlainString());
        o.addProperty("count", 1 + (int) (volume % 17));
        o.addProperty("volume", volume);
        return o;
    }

    /** HK spread table: the price step for a price range. */
    private static BigDecimal hkTick(BigDecimal price) {
        double p = price.doubleValue();
        String step = p < 0.25 ? "0.001" : p < 0.5 ? "0.005" : p < 10 ? "0.01" : p < 20 ? "0.02" : p < 100 ? "0.05"
                : p < 200 ? "0.1" : p < 500 ? "0.2" : p < 1000 ? "0.5" : "1";
        return new BigDecimal(step);
    }

    /**
     * The quote socket's option detail (command 3) of an option in detail_options; an unknown option gets an empty
     * answer with its counter id only.
     */
    static byte[] optionDetail(StandInServer s, String counterId) {
        OptionDetailResponse.Builder out = OptionDetailResponse.newBuilder().setCounterId(counterId);
        JsonElement held = s.data("detail_options").getAsJsonObject().get(counterId);
        if (held != null) {
            JsonObject o = held.getAsJsonObject();
            out.setStockName(o.get("stockName").getAsString()).setUnderlyingCounterId(o.get("underlyingCounterId").getAsString())
                    .setLastDone(o.get("lastDone").getAsString()).setPrevClose(o.get("prevClose").getAsString())
                    .setStrikePrice(o.get("strikePrice").getAsString()).setExpireDate(o.get("expireDate").getAsString())
                    .setContractMultiplier(o.get("contractMultiplier").getAsString()).setTradeStatus(105)
                    .setTimestamp(System.currentTimeMillis() / 1000).setSubMarket(counterId.split("/")[1]);
        }
        return out.build().toByteArray();
    }

    static void register(StandInServer s) {
        registerDrawings(s);
        // a company's holders (detail_shareholders): range "inc" or "dec" keeps those whose shares grew or fell,
        // sorted by the shares owned (sort_order asc or desc)
        s.get("/v2/stock-info/company-shareholders", req -> {
            String range = String.valueOf(req.param("range"));
            List<JsonObject> holders = new ArrayList<>();
            for (JsonElement e : counterData(s, "detail_shareholders", req.param("counter_id"))) {
                int change = new BigDecimal(e.getAsJsonObject().get("change").getAsString()).signum();
                if ("inc".equals(range) ? change > 0 : !"dec".equals(range) || change < 0) holders.add(e.getAsJsonObject());
            }
            holders.sort((a, b) -> new BigDecimal(a.get("owned").getAsString()).compareTo(new BigDecimal(b.get("owned").getAsString())));
            if (!"asc".equals(req.param("sort_order"))) java.util.Collections.reverse(holders);
            JsonArray rows = new JsonArray();
            holders.forEach(rows::add);
            JsonObject out = new JsonObject();
            out.add("shareholders", rows);
            return out;
        });
        // a counter's main business (detail_business, its reports oldest first): the latest report's revenue by
        // segment, and all its reports as its business history
        s.get("/v1/stock-info/business", req -> {
            JsonArray reports = counterData(s, "detail_business", req.param("counter_id"));
            return reports.get(reports.size() - 1);
        });
        s.get("/v1/stock-info/business-historical", req -> {
            JsonObject out = new JsonObject();
            out.add("reports", counterData(s, "detail_business", req.param("counter_id")));
            return out;
        });
        // a counter's latest financial report (detail_financial_report): its period and net cash flows; none for others
        s.get("/stock-info/latest-financial-report", req -> {
            JsonElement report = s.data("detail_financial_report").getAsJsonObject().get(String.valueOf(req.param("counter_id")));
            return report != null ? report : new JsonObject();
        });
        // a counter's capital flow, worked out from its candles and trades (none for a counter without them)
        s.get("/v1/quote/capital-flow/aggregate", req -> capitalFlow(s, req.param("counter_id"), intParam(req, "limit", 20)));
        // a counter's broker holdings (detail_broker_holdings): the brokers' shares and their 1/5/20/60-day changes
        s.get("/v1/stock-info/broker-holding-detail", req -> {
            JsonElement held = s.data("detail_broker_holdings").getAsJsonObject().get(req.param("counter_id"));
            if (held != null) return held;
            JsonObject none = new JsonObject();
            none.add("holdings", new JsonArray());
            return none;
        });
        s.get("/v3/quote/stock/detail", req -> {
            String counterId = req.param("counter_id");
            JsonObject stock = null;
            for (JsonElement e : s.data("market_stocks").getAsJsonArray()) {
                if (e.getAsJsonObject().get("counter_id").getAsString().equals(counterId)) stock = e.getAsJsonObject();
            }
            // a warrant (detail_warrants): its detail with the warrant's own fields, and its order book
            JsonElement warrant = s.data("detail_warrants").getAsJsonObject().get(counterId);
            if (stock == null && warrant != null) {
                JsonObject d = warrant.getAsJsonObject().deepCopy();
                d.addProperty("counter_id", counterId);
                d.addProperty("trade_status", 105);
                d.addProperty("timestamp", System.currentTimeMillis() / 1000);
                addDepths(d, counterId, d.get("sub_market").getAsString(), new BigDecimal(d.get("last_done").getAsString()));
                return d;
            }
            if (stock == null && counterId.startsWith("ST/")) stock = ServicesEndpoints.stock(s, counterId);
            if (stock == null) throw new StandInServer.Fail(ERR_UNKNOWN_COUNTER, "unknown counter " + counterId);
            JsonObject d = new JsonObject();
            d.addProperty("counter_id", counterId);
            d.addProperty("stock_name", stock.get("name").getAsString());
            d.addProperty("last_done", stock.get("last_done").getAsString());
            d.addProperty("prev_close", stock.get("prev_close").getAsString());
            d.addProperty("market_cap", stock.has("market_cap") ? stock.get("market_cap").getAsString() : "");
            d.addProperty("turnover_rate", stock.has("turnover_rate") ? stock.get("turnover_rate").getAsString() : "");
            d.addProperty("currency", "US".equals(stock.get("market").getAsString()) ? "USD" : "HK".equals(stock.get("market").getAsString()) ? "HKD" : "CNY");
            d.addProperty("trade_status", 105);
            d.addProperty("tpl", 1);
            d.addProperty("sub_market", stock.get("market").getAsString());
            addDepths(d, counterId, stock.get("market").getAsString(), new BigDecimal(stock.get("last_done").getAsString()));
            if ("HK".equals(stock.get("market").getAsString())) addBrokers(s, d);
            // short selling is reported for the counters with short-sale days (chart.json)
            d.addProperty("short_sell", s.data("chart_short_sell").getAsJsonObject().has(counterId));
            JsonElement days = s.data("detail_daily_klines");
            JsonElement rows = days.isJsonObject() ? days.getAsJsonObject().get(counterId) : null;
            if (rows != null && rows.getAsJsonArray().size() > 0) {
                JsonArray last = rows.getAsJsonArray().get(rows.getAsJsonArray().size() - 1).getAsJsonArray();
                d.addProperty("open", last.get(1).getAsString());
                d.addProperty("high", last.get(2).getAsString());
                d.addProperty("low", last.get(3).getAsString());
                d.addProperty("amount", last.get(5).getAsString());
                d.addProperty("timestamp", last.get(0).getAsString());
            }
            return d;
        });
        s.get("/v1/quote/kline/source", req -> {
            String counterId = req.param("counter_id");
            int type = intParam(req, "kline_type", 1000);
            int num = intParam(req, "line_num", 310);
            long before = longParam(req, "timestamp");
            List<long[]> times = new ArrayList<>();
            List<BigDecimal[]> bars = candles(s, counterId, type, times);
            JsonArray out = new JsonArray();
            int end = bars.size();
            if (before > 0) {
                while (end > 0 && times.get(end - 1)[0] >= before) end--;
            }
            for (int i = Math.max(0, end - num); i < end; i++) {
                BigDecimal[] b = bars.get(i);
                JsonObject k = new JsonObject();
                k.addProperty("timestamp", String.valueOf(times.get(i)[0]));
                k.addProperty("open", b[0].toPlainString());
                k.addProperty("high", b[1].toPlainString());
                k.addProperty("low", b[2].toPlainString());
                k.addProperty("close", b[3].toPlainString());
                k.addProperty("amount", b[4].toPlainString());
                k.addProperty("balance", b[5].setScale(2, RoundingMode.HALF_UP).toPlainString());
                k.addProperty("prev_close", i == 0 ? b[0].toPlainString() : bars.get(i - 1)[3].toPlainString());
                out.add(k);
            }
            JsonObject data = new JsonObject();
            data.addProperty("counter_id", counterId);
            data.add("klines", out);
            return data;
        });
        // company actions of a counter, as listed in marketdetail.json (none: an empty list)
        s.get("/v2/stock-info/companyact", req -> {
            JsonObject all = s.data("detail_company_actions").getAsJsonObject();
            JsonElement items = all.get(req.param("counter_id"));
            JsonObject data = new JsonObject();
            data.add("items", items == null ? new JsonArray() : items);
            return data;
        });
        // an unlisted company's detail (marketdetail.json detail_unquoted); an unknown one -> ERR_UNKNOWN_COUNTER
        s.get("/stock-info/unquoted", req -> {
            JsonElement detail = s.data("detail_unquoted").getAsJsonObject().get(req.param("counter_id"));
            if (detail == null) throw new StandInServer.Fail(ERR_UNKNOWN_COUNTER, "unknown counter " + req.param("counter_id"));
            return detail;
        });
        // one page ("page" from 1, "size" rows) of a tag's securities (detail_tag_securities); an unknown tag has none
        s.get("/stock-info/tag-securities", req -> {
            JsonElement ids = s.data("detail_tag_securities").getAsJsonObject().get(req.param("tag_id"));
            JsonArray all = ids == null ? new JsonArray() : ids.getAsJsonArray();
            int size = Integer.parseInt(req.param("size"));
            int from = (Integer.parseInt(req.param("page")) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
                JsonObject stock = new JsonObject();
                stock.add("counter_id", all.get(i));
                list.add(stock);
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            return page;
        });
        s.get("/v1/stock-info/notice-categories", req -> {
            JsonObject data = new JsonObject();
            data.add("categories", s.data("detail_notice_categories"));
            return data;
        });
        s.get("/v1/stock-info/notices", req -> {
            JsonObject all = s.data("detail_notices").getAsJsonObject();
            JsonElement byCategory = all.get(req.param("counter_id"));
            JsonElement notices = byCategory == null ? null : byCategory.getAsJsonObject().get(req.param("category"));
            JsonArray list = notices == null ? new JsonArray() : notices.getAsJsonArray();
            int size = Integer.parseInt(req.param("size"));
            int from = (Integer.parseInt(req.param("page")) - 1) * size;
            JsonArray items = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(list.size(), from + size); i++) {
                items.add(list.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("has_more", from + size < list.size());
            return data;
        });
        s.get("/v1/quote/minute", req -> {
            String counterId = req.param("counter_id");
            JsonArray days = counterData(s, "detail_daily_klines", counterId);
            // the minute line is drawn against the close of the day before
            return timeshare(counterId, counterData(s, "detail_minutes", counterId),
                    days.size() < 2 ? "0" : days.get(days.size() - 2).getAsJsonArray().get(4).getAsString());
        });
        // the cost distribution (CYQ) at timestamp_end: the volume of each daily candle up to it at its close,
        // as shares of all that volume, with their volume-weighted average cost
        s.get("/v1/quote/cyq", req -> {
            String end = req.param("timestamp_end");
            long until = end == null || end.isEmpty() || "0".equals(end) ? Long.MAX_VALUE : Long.parseLong(end);
            java.util.TreeMap<BigDecimal, Long> volumes = new java.util.TreeMap<>();
            long total = 0;
            BigDecimal cost = BigDecimal.ZERO;
            for (JsonElement e : counterData(s, "detail_daily_klines", req.param("counter_id"))) {
                JsonArray day = e.getAsJsonArray();
                if (day.get(0).getAsLong() > until) continue;
                volumes.merge(day.get(4).getAsBigDecimal(), day.get(5).getAsLong(), Long::sum);
                total += day.get(5).getAsLong();
                cost = cost.add(day.get(4).getAsBigDecimal().multiply(BigDecimal.valueOf(day.get(5).getAsLong())));
            }
            JsonArray chips = new JsonArray();
            for (java.util.Map.Entry<BigDecimal, Long> v : volumes.entrySet()) {
                JsonObject chip = new JsonObject();
                chip.addProperty("price", v.getKey().toPlainString());
                chip.addProperty("ratio", BigDecimal.valueOf(v.getValue()).divide(BigDecimal.valueOf(total), 6, RoundingMode.HALF_UP).toPlainString());
                chips.add(chip);
            }
            JsonObject data = new JsonObject();
            data.addProperty("counter_id", req.param("counter_id"));
            data.addProperty("avg_cost", total == 0 ? "0" : cost.divide(BigDecimal.valueOf(total), 3, RoundingMode.HALF_UP).toPlainString());
            data.add("chips", chips);
            return data.toString();
        });
        // one day's minute line (the history time line): the trades stored for that market day, against the close before it
        s.get("/v1/quote/history-timeline", req -> {
            String counterId = req.param("counter_id");
            String date = req.param("trade_date");
            java.time.ZoneId zone = java.time.ZoneId.of(counterId.startsWith("ST/US/") ? "America/New_York" : "Asia/Hong_Kong");
            JsonArray trades = new JsonArray();
            for (JsonElement e : counterData(s, "detail_minutes", counterId)) {
                if (marketDay(e, zone).equals(date)) trades.add(e);
            }
            String base = "0";
            for (JsonElement e : counterData(s, "detail_daily_klines", counterId)) {
                if (marketDay(e, zone).compareTo(date) < 0) base = e.getAsJsonArray().get(4).getAsString();
            }
            return timeshare(counterId, trades, base);
        });
    }

    /** A row's [epoch seconds, ...] as its market's day, yyyyMMdd. */
    private static String marketDay(JsonElement row, java.time.ZoneId zone) {
        return java.time.Instant.ofEpochSecond(row.getAsJsonArray().get(0).getAsLong()).atZone(zone).toLocalDate()
                .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The minute line of one day's trades [ts, price, volume], with running totals and average price. */
    private static JsonObject timeshare(String counterId, JsonArray trades, String basePrice) {
        JsonArray minutes = new JsonArray();
        BigDecimal totalBalance = BigDecimal.ZERO;
        long totalAmount = 0;
        for (JsonElement e : trades) {
            JsonArray t = e.getAsJsonArray();
            BigDecimal price = t.get(1).getAsBigDecimal();
            long amount = t.get(2).getAsLong();
            BigDecimal balance = price.multiply(BigDecimal.valueOf(amount));
            totalBalance = totalBalance.add(balance);
            totalAmount += amount;
            JsonObject m = new JsonObject();
            m.addProperty("timestamp", t.get(0).getAsLong());
            m.addProperty("price", price.toPlainString());
            m.addProperty("amount", amount);
            m.addProperty("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            m.addProperty("total_amount", totalAmount);
            m.addProperty("total_balance", totalBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            m.addProperty("avg_price", totalBalance.divide(BigDecimal.valueOf(totalAmount), 3, RoundingMode.HALF_UP).toPlainString());
            minutes.add(m);
        }
        JsonObject day = new JsonObject();
        long first = trades.size() == 0 ? 0 : trades.get(0).getAsJsonArray().get(0).getAsLong();
        day.addProperty("date", String.valueOf(first - first % 86400));
        day.add("minutes", minutes);
        JsonArray timeshares = new JsonArray();
        timeshares.add(day);
        JsonObject data = new JsonObject();
        data.addProperty("counter_id", counterId);
        data.addProperty("base_price", basePrice);
        data.add("timeshares", timeshares);
        return data;
    }

    /** The drawings saved on charts: id -> {id, counter_id, kline_type, timestamp_min, timestamp_max, shape_data}. */
    private static java.util.Map<Integer, JsonObject> shapes(StandInServer s) {
        return s.state("detail_draw_shapes", java.util.concurrent.ConcurrentHashMap::new);
    }

    private static void registerDrawings(StandInServer s) {
        s.get("/v1/quote/kline/draw-shapes", req -> {
            long min = longParam(req, "timestamp_min");
            long max = longParam(req, "timestamp_max");
            JsonArray out = new JsonArray();
            for (JsonObject shape : shapes(s).values()) {
                boolean same = shape.get("counter_id").getAsString().equals(req.param("counter_id"))
                        && shape.get("kline_type").getAsString().equals(req.param("kline_type"));
                // a drawing shows when its time span meets the asked one
                if (same && shape.get("timestamp_max").getAsLong() >= min && (max == 0 || shape.get("timestamp_min").getAsLong() <= max)) {
                    out.add(shape);
                }
            }
            JsonObject data = new JsonObject();
            data.add("shapes", out);
            return data;
        });
        s.post("/v1/quote/kline/draw-shapes", req -> {
            java.util.Map<Integer, JsonObject> all = shapes(s);
            int id = all.keySet().stream().max(Integer::compare).orElse(0) + 1;
            JsonObject shape = new JsonObject();
            shape.addProperty("id", id);
            shape.addProperty("counter_id", req.param("counter_id"));
            shape.addProperty("kline_type", req.param("kline_type"));
            shape.addProperty("timestamp_min", longParam(req, "timestamp_min"));
            shape.addProperty("timestamp_max", longParam(req, "timestamp_max"));
            shape.addProperty("shape_data", req.param("shape_data"));
            all.put(id, shape);
            return shape;
        });
        s.put("/v1/quote/kline/draw-shapes", req -> {
            JsonObject shape = shapes(s).get(intParam(req, "id", -1));
            if (shape == null) throw new StandInServer.Fail(404, "no drawing " + req.param("id"));
            shape.addProperty("timestamp_min", longParam(req, "timestamp_min"));
            shape.addProperty("timestamp_max", longParam(req, "timestamp_max"));
            shape.addProperty("shape_data", req.param("shape_data"));
            return shape;
        });
        s.delete("/v1/quote/kline/draw-shapes", req -> {
            shapes(s).remove(intParam(req, "id", -1));
            return new JsonObject();
        });
        s.delete("/v1/quote/kline/draw-shapes/all", req -> {
            shapes(s).values().removeIf(shape -> shape.get("counter_id").getAsString().equals(req.param("counter_id"))
                    && shape.get("kline_type").getAsString().equals(req.param("kline_type")));
            return new JsonObject();
        });
    }

    /**
     * Candles of a period: 1000 day, 2000 week, 3000 month, 4000 year (merged from the days), any
     * other type N-minute candles merged from the minute trades. Each is {open, high, low, close,
     * volume, turnover}; times holds its start (epoch seconds).
     */
    private static List<BigDecimal[]> candles(StandInServer s, String counterId, int type, List<long[]> times) {
        boolean daily = type >= 1000;
        JsonArray rows = counterData(s, daily ? "detail_daily_klines" : "detail_minutes", counterId);
        List<BigDecimal[]> out = new ArrayList<>();
        long lastKey = Long.MIN_VALUE;
        for (JsonElement e : rows) {
            JsonArray r = e.getAsJsonArray();
            long ts = r.get(0).getAsLong();
            BigDecimal open = r.get(1).getAsBigDecimal();
            BigDecimal high = daily ? r.get(2).getAsBigDecimal() : open;
            BigDecimal low = daily ? r.get(3).getAsBigDecimal() : open;
            BigDecimal close = daily ? r.get(4).getAsBigDecimal() : open;
            BigDecimal volume = daily ? r.get(5).getAsBigDecimal() : r.get(2).getAsBigDecimal();
            BigDecimal turnover = volume.multiply(close);
            long key = periodKey(ts, type);
            if (key != lastKey || out.isEmpty()) {
                out.add(new BigDecimal[]{open, high, low, close, volume, turnover});
                times.add(new long[]{ts});
                lastKey = key;
            } else {
                BigDecimal[] c = out.get(out.size() - 1);
                c[1] = c[1].max(high);
                c[2] = c[2].min(low);
                c[3] = close;
                c[4] = c[4].add(volume);
                c[5] = c[5].add(turnover);
            }
        }
        return out;
    }

    private static long periodKey(long ts, int type) {
        ZonedDateTime t = Instant.ofEpochSecond(ts).atZone(ZoneOffset.UTC);
        switch (type) {
            case 1000:
                return t.toLocalDate().toEpochDay();
            case 2000:
                return t.get(IsoFields.WEEK_BASED_YEAR) * 100L + t.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            case 3000:
                return t.getYear() * 100L + t.getMonthValue();
            case 4000:
                return t.getYear();
            default:
                return ts / 60 / Math.max(type, 1);
        }
    }

    /**
     * A counter's capital flow: each day's net inflow (its turnover, close times volume, weighted by where the
     * close stands between the low and the high: +1 at the high, -1 at the low) for the last limit days; today's
     * net inflow minute by minute, a trade counted in when its price is above the one before (out when below,
     * as the one before when equal); and today's inflow and outflow by order size (large from 25,000,000 of
     * turnover, medium from 12,000,000).
     */
    static JsonObject capitalFlow(StandInServer s, String counterId, int limit) {
        JsonElement d = s.data("detail_daily_klines").getAsJsonObject().get(counterId);
        JsonElement m = s.data("detail_minutes").getAsJsonObject().get(counterId);
        JsonArray days = d == null ? new JsonArray() : d.getAsJsonArray();
        JsonArray trades = m == null ? new JsonArray() : m.getAsJsonArray();
        JsonArray klines = new JsonArray();
        for (int i = Math.max(0, days.size() - limit); i < days.size(); i++) {
            JsonArray day = days.get(i).getAsJsonArray();
            BigDecimal high = new BigDecimal(day.get(2).getAsString());
            BigDecimal low = new BigDecimal(day.get(3).getAsString());
            BigDecimal close = new BigDecimal(day.get(4).getAsString());
            BigDecimal turnover = close.multiply(new BigDecimal(day.get(5).getAsString()));
            BigDecimal inflow = high.compareTo(low) <= 0 ? BigDecimal.ZERO : turnover
                    .multiply(close.subtract(low).subtract(high.subtract(close)))
                    .divide(high.subtract(low), 0, RoundingMode.HALF_UP);
            klines.add(flowPoint(day.get(0).getAsString(), inflow.setScale(0, RoundingMode.HALF_UP)));
        }
        JsonArray minutes = new JsonArray();
        BigDecimal[] in = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal[] out = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal net = BigDecimal.ZERO;
        BigDecimal previous = null;
        int sign = 1;
        for (JsonElement e : trades) {
            JsonArray t = e.getAsJsonArray();
            BigDecimal price = new BigDecimal(t.get(1).getAsString());
            BigDecimal turnover = price.multiply(new BigDecimal(t.get(2).getAsString()));
            if (previous != null && price.compareTo(previous) != 0) sign = price.compareTo(previous);
            previous = price;
            int size = turnover.compareTo(new BigDecimal(25_000_000)) >= 0 ? 0 : turnover.compareTo(new BigDecimal(12_000_000)) >= 0 ? 1 : 2;
            if (sign > 0) in[size] = in[size].add(turnover);
            else out[size] = out[size].add(turnover);
            net = sign > 0 ? net.add(turnover) : net.subtract(turnover);
            minutes.add(flowPoint(t.get(0).getAsString(), net.setScale(0, RoundingMode.HALF_UP)));
        }
        JsonObject detail = new JsonObject();
        String[] sizes = {"large", "medium", "small"};
        for (int i = 0; i < 3; i++) {
            detail.addProperty(sizes[i] + "_in", in[i].setScale(0, RoundingMode.HALF_UP).toPlainString());
            detail.addProperty(sizes[i] + "_out", out[i].setScale(0, RoundingMode.HALF_UP).toPlainString());
        }
        JsonObject kline = new JsonObject();
        kline.add("flowklines", klines);
        JsonObject minute = new JsonObject();
        minute.add("flowminutes", minutes);
        JsonObject o = new JsonObject();
        o.add("detail", detail);
        o.add("kline", kline);
        o.add("minute", minute);
        return o;
    }

    private static JsonObject flowPoint(String timestamp, BigDecimal inflow) {
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", timestamp);
        o.addProperty("inflow", inflow.toPlainString());
        return o;
    }

    private static JsonArray counterData(StandInServer s, String key, String counterId) {
        JsonElement all = s.data(key);
        JsonElement rows = all.isJsonObject() && counterId != null ? all.getAsJsonObject().get(counterId) : null;
        if (rows == null || !rows.isJsonArray()) {
            throw new StandInServer.Fail(ERR_UNKNOWN_COUNTER, "unknown counter " + counterId);
        }
        return rows.getAsJsonArray();
    }

    private static int intParam(StandInServer.Req req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long longParam(StandInServer.Req req, String name) {
        try {
            return Long.parseLong(req.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
