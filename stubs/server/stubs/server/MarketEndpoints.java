package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in server: the market endpoints (com.melritec.market.api.MarketApi): ranks, screener and
 * saved screeners, industries and boards, hot concepts, ETFs and A/H pairs, related stocks,
 * market-moves alert settings, fund deal info, checks and orders, and the trade unlock token.
 * Stocks and funds come from stubs/server/data/market.json; what a user saves (alert settings,
 * screeners, fund orders, the trade token) is kept in the server's state and read back.
 */
final class MarketEndpoints {
    static final int ERR_UNKNOWN_COUNTER = 61001;
    static final int ERR_AMOUNT = 61002;
    static final int ERR_TOKEN = 61003;
    /** The trade token is not (or no longer) valid: the app asks for the password again. */
    static final int ERR_TRADE_TOKEN = 402001;
    static final int ERR_REFRESH = 402003;
    static final int ERR_PASSWORD = 402007;

    private MarketEndpoints() {
    }

    static void register(StandInServer s) {
        s.get("/v1/stock-info/industry", req -> {
            JsonObject stock = stock(s, req.param("counter_id"));
            JsonObject market = new JsonObject();
            market.addProperty("counter_id", str(stock, "counter_id"));
            JsonArray markets = new JsonArray();
            markets.add(market);
            return obj("markets", markets);
        });
        // A counter's supply chain (the stand-in's own shape): its name and PE from the stock list, its
        // other figures and chain from market_supply_chains; a counter without a chain has only its name.
        s.get("/v3/stock-info/supply-chains-detail", req -> {
            JsonObject stock = stock(s, req.param("counter_id"));
            JsonElement chain = s.data("market_supply_chains").getAsJsonObject().get(str(stock, "counter_id"));
            JsonObject out = chain == null ? new JsonObject() : chain.getAsJsonObject().deepCopy();
            out.addProperty("counter_name", str(stock, "name"));
            out.addProperty("pe", str(stock, "pe"));
            return out;
        });
        s.get("/v1/stock-info/related-stocks", req -> {
            JsonObject stock = stock(s, req.param("counter_id"));
            JsonArray out = new JsonArray();
            for (JsonObject other : stocks(s)) {
                if (str(other, "market").equals(str(stock, "market")) && !str(other, "counter_id").equals(str(stock, "counter_id"))) {
                    JsonObject info = new JsonObject();
                    info.addProperty("counterId", str(other, "counter_id"));
                    info.addProperty("stockName", str(other, "name"));
                    info.addProperty("market", str(other, "market"));
                    info.addProperty("prevClose", str(other, "prev_close"));
                    info.addProperty("lastDone", str(other, "last_done"));
                    info.addProperty("changeRate", change(other).toPlainString());
                    out.add(info);
                }
            }
            return obj("stocks", out);
        });
        s.get("/market/concept/hot", req -> {
            String market = or(req.param("market"), "").replace("market_", "").toUpperCase();
            JsonArray items = new JsonArray();
            for (JsonElement e : s.data("market_concepts").getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                if (!market.isEmpty() && !"MARKET".equals(market) && !market.equals(str(c, "market"))) continue;
                JsonObject board = new JsonObject();
                JsonObject concept = new JsonObject();
                for (String k : new String[]{"counter_id", "name", "intro"}) concept.addProperty(k, str(c, k));
                board.add("concept", concept);
                JsonArray tops = new JsonArray();
                for (JsonElement id : c.getAsJsonArray("top_stocks")) {
                    JsonObject t = new JsonObject();
                    t.addProperty("counter_id", id.getAsString());
                    t.addProperty("name", str(stock(s, id.getAsString()), "name"));
                    tops.add(t);
                }
                board.add("top_stocks", tops);
                if (c.has("news")) board.add("news", c.get("news"));
                items.add(board);
            }
            return obj("items", page(items, req, "offset", "limit"));
        });
        s.get("/market/concept/board", req -> {
            JsonObject concept = concept(s, req);
            String id = str(concept, "counter_id");
            JsonObject board = s.data("market_concept_boards").getAsJsonObject().getAsJsonObject(id);
            JsonObject lines = s.data("market_concept_lines").getAsJsonObject();
            String compare = str(board, "compare");
            JsonObject out = new JsonObject();
            out.addProperty("concept_id", id);
            out.addProperty("name", str(concept, "name"));
            out.addProperty("board_type", 1);
            out.addProperty("board_symbol", id);
            out.addProperty("board_prev_close", lines.getAsJsonObject(id).get("prev_close").getAsFloat());
            out.addProperty("compare_symbol", compare);
            out.addProperty("compare_name", str(lines.getAsJsonObject(compare), "name"));
            out.addProperty("compare_prev_close", lines.getAsJsonObject(compare).get("prev_close").getAsFloat());
            int[] counts = new int[3];
            for (JsonElement member : concept.getAsJsonArray("top_stocks")) {
                counts[1 - change(stock(s, member.getAsString())).signum()]++;
            }
            out.addProperty("rise_count", counts[0]);
            out.addProperty("flat_count", counts[1]);
            out.addProperty("fall_count", counts[2]);
            out.addProperty("net_inflow", str(board, "net_inflow"));
            out.add("news", board.get("news"));
            return out;
        });
        s.get("/market/concept/timeline", req -> {
            int type = Integer.parseInt(or(req.param("type"), "-1"));
            int days = type == 0 ? 22 : type == 1 ? 66 : 250;
            JsonObject lines = s.data("market_concept_lines").getAsJsonObject();
            JsonArray out = new JsonArray();
            for (String symbol : or(req.param("counter_ids"), "").split(",")) {
                JsonObject data = lines.getAsJsonObject(symbol);
                if (data == null) continue;
                JsonArray prices = data.getAsJsonArray(type < 0 ? "minute" : "day");
                JsonArray shown = new JsonArray();
                for (int i = Math.max(0, prices.size() - days); i < prices.size(); i++) shown.add(prices.get(i));
                JsonObject line = new JsonObject();
                line.addProperty("counter_id", symbol);
                line.add("prices", shown);
                out.add(line);
            }
            return obj("lines", out);
        });
        s.get("/market/concept/constituents", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement member : concept(s, req).getAsJsonArray("top_stocks")) {
                JsonObject st = stock(s, member.getAsString());
                JsonObject row = new JsonObject();
                for (String k : new String[]{"counter_id", "name", "last_done", "prev_close"}) row.addProperty(k, str(st, k));
                row.addProperty("value", change(st).movePointRight(2).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
                rows.add(row);
            }
            return list(rows);
        });
        s.get("/market/etf/hot", req -> {
            JsonElement etfs = s.data("market_hot_etfs").getAsJsonObject().get(or(req.param("market"), "HK").toUpperCase());
            return list(etfs == null ? new JsonArray() : page(etfs.getAsJsonArray(), req, null, "limit"));
        });
        s.get("/market/stock/subject", req -> obj("stocks", stockRows(s, req.param("market"))));
        s.get("/market/topic/stocks", req -> {
            JsonArray rows = stockRows(s, req.param("market"));
            JsonObject out = obj("items", page(rows, req, "offset", "limit"));
            out.addProperty("total", rows.size());
            return out;
        });
        s.get("/ranklist/config", req -> s.data("market_rank_config"));
        s.get("/ranklist/list", req -> rankList(s, req));
        s.get("/ranklist/index/detail", req -> indexOptions(s, req));
        // Of the asked counters (a JSON array), those on the rank lists (the market's stocks) and
        // those with market moves.
        s.post("/ranklist/top/tags/exist", req -> {
            List<String> listed = new ArrayList<>();
            for (JsonObject st : stocks(s)) listed.add(str(st, "counter_id"));
            return existing(req, listed);
        });
        // The prices of the asked counters ({counter_id, ...} objects): stocks from market_stocks, indexes
        // from market_index_quotes; unknown counters are left out.
        s.post("/v1/quote/stocks", req -> {
            JsonObject indexes = s.data("market_index_quotes").getAsJsonObject();
            JsonArray out = new JsonArray();
            for (JsonElement e : JsonParser.parseString(or(req.param("counter_ids"), "[]")).getAsJsonArray()) {
                String id = str(e.getAsJsonObject(), "counter_id");
                JsonObject prices = indexes.has(id) ? indexes.getAsJsonObject(id).deepCopy() : null;
                for (JsonObject st : stocks(s)) if (prices == null && str(st, "counter_id").equals(id)) prices = st.deepCopy();
                if (prices == null) continue;
                prices.addProperty("counter_id", id);
                JsonObject quote = new JsonObject();
                quote.addProperty("counter_id", id);
                quote.addProperty("latency", false);
                quote.add("prices", prices);
                out.add(quote);
            }
            return list(out);
        });
        // The broker list: all of it unless the app already holds this version (last_updated).
        s.get("/v1/quote/brokers", req -> {
            JsonObject brokers = s.data("market_brokers").getAsJsonObject();
            boolean current = str(brokers, "last_update").equals(req.param("last_updated"));
            JsonObject out = new JsonObject();
            out.add("brokers", current ? new JsonArray() : brokers.getAsJsonArray("brokers"));
            out.addProperty("last_update", str(brokers, "last_update"));
            return out;
        });
        s.post("/v1/quote/change/list/exist", req -> {
            List<String> moved = new ArrayList<>();
            for (JsonElement e : s.data("market_quote_changes").getAsJsonArray()) moved.add(str(e.getAsJsonObject(), "counter_id"));
            return existing(req, moved);
        });
        s.get("/market/board/list", req -> list(s.data("market_boards").getAsJsonArray()));
        s.get("/market/industry/list", req -> list(s.data("market_industries").getAsJsonArray()));
        s.get("/v1/recommend/follow-stocks", req -> obj("product_list", s.data("market_recommend_groups")));

        s.get("/screener/markets", req -> JsonParser.parseString("[\"HK\",\"US\",\"CN\"]"));
        s.get("/screener/indicator/groups", req -> list(s.data("market_screener_groups").getAsJsonArray()));
        s.get("/screener/user/list", req -> {
            JsonArray all = s.data("market_screeners").getAsJsonArray().deepCopy();
            for (JsonObject screener : screeners(s)) all.add(screener);
            return list(all);
        });
        s.post("/screener/result", req -> screen(s, req));
        s.post("/screener/user/create", req -> {
            if (or(req.param("name"), "").isEmpty()) throw new StandInServer.Fail(ERR_AMOUNT, "name is empty");
            JsonObject screener = new JsonObject();
            screener.addProperty("id", s.state("market_screener_ids", AtomicInteger::new).incrementAndGet());
            fillScreener(s, screener, req);
            screeners(s).add(screener);
            return screener;
        });
        s.post("/screener/user/update", req -> {
            for (JsonObject screener : screeners(s)) {
                if (str(screener, "id").equals(req.param("id"))) {
                    fillScreener(s, screener, req);
                    return screener;
                }
            }
            throw new StandInServer.Fail(ERR_UNKNOWN_COUNTER, "no screener " + req.param("id"));
        });

        s.get("/v1/quote/change/categories", req -> {
            JsonArray categories = s.data("market_quote_change_categories").getAsJsonArray();
            Map<String, Boolean> saved = alertSettings(s);
            for (JsonElement c : categories) {
                for (JsonElement t : c.getAsJsonObject().getAsJsonArray("alert_types")) {
                    Boolean enabled = saved.get(str(t.getAsJsonObject(), "id"));
                    if (enabled != null) t.getAsJsonObject().addProperty("enabled", enabled);
                }
            }
            return list(categories);
        });
        // Market moves of one market, newest first; CN holds the SH and SZ counters.
        s.get("/v1/market/daily-report", req -> {
            // The report of the asked day (yyyy-MM-dd), the latest when none is asked; a day with no
            // report answers no sections. Events name their stocks, sectors and screeners are
            // worked out from the day's quotes.
            String date = or(req.param("date"), "");
            JsonObject out = new JsonObject();
            for (JsonElement e : s.data("market_daily_reports").getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                if (!date.isEmpty() && !date.equals(str(r, "date"))) continue;
                date = str(r, "date");
                JsonArray events = new JsonArray();
                for (JsonElement ev : r.getAsJsonArray("stock_events")) {
                    JsonObject event = ev.getAsJsonObject().deepCopy();
                    JsonObject st = stock(s, str(event, "counter_id"));
                    JsonObject named = new JsonObject();
                    named.addProperty("counter_id", str(st, "counter_id"));
                    named.addProperty("name", str(st, "name"));
                    event.remove("counter_id");
                    event.add("stock", named);
                    events.add(event);
                }
                out.add("stock_events", events);
                JsonArray sectors = new JsonArray();
                for (JsonElement id : r.getAsJsonArray("deep_sectors")) {
                    for (JsonElement c : s.data("market_concepts").getAsJsonArray()) {
                        JsonObject concept = c.getAsJsonObject();
                        if (!str(concept, "counter_id").equals(id.getAsString())) continue;
                        BigDecimal sum = BigDecimal.ZERO;
                        JsonArray tops = concept.getAsJsonArray("top_stocks");
                        for (JsonElement t : tops) sum = sum.add(change(stock(s, t.getAsString())));
                        BigDecimal pct = sum.divide(BigDecimal.valueOf(Math.max(1, tops.size())), 4, RoundingMode.HALF_UP).movePointRight(2);
                        JsonObject sector = new JsonObject();
                        sector.addProperty("counter_id", str(concept, "counter_id"));
                        sector.addProperty("name", str(concept, "name"));
                        sector.addProperty("change", (pct.signum() > 0 ? "+" : "") + pct.setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
                        sectors.add(sector);
                    }
                }
                out.add("deep_sectors", sectors);
                JsonArray screeners = new JsonArray();
                for (JsonElement sc : r.getAsJsonArray("screeners")) {
                    JsonObject screener = sc.getAsJsonObject();
                    List<JsonObject> picked = stocks(s);
                    Comparator<JsonObject> byChange = Comparator.comparing(MarketEndpoints::change);
                    picked.sort("asc".equals(str(screener, "order")) ? byChange : byChange.reversed());
                    JsonArray rows = new JsonArray();
                    for (JsonObject st : picked.subList(0, Math.min(3, picked.size()))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("counter_id", str(st, "counter_id"));
                        row.addProperty("name", str(st, "name"));
                        rows.add(row);
                    }
                    JsonObject one = new JsonObject();
                    one.addProperty("name", str(screener, "name"));
                    one.add("stocks", rows);
                    screeners.add(one);
                }
                out.add("screeners", screeners);
                out.add("sharelists", r.getAsJsonArray("sharelists"));
                out.addProperty("date_time", String.valueOf(java.time.LocalDate.parse(date).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond()));
                break;
            }
            return out;
        });
        s.get("/v1/quote/change/list", req -> {
            String market = or(req.param("market"), "");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data("market_quote_changes").getAsJsonArray()) {
                String counterMarket = str(e.getAsJsonObject(), "counter_id").split("/")[1];
                if (counterMarket.equals(market) || "CN".equals(market) && ("SH".equals(counterMarket) || "SZ".equals(counterMarket))) out.add(e);
            }
            return list(out);
        });
        s.post("/v1/quote/change/config", req -> {
            alertSettings(s).put(req.param("id"), "1".equals(req.param("enable")));
            return new JsonObject();
        });

        s.get("/v1/fund/home/section", req -> {
            JsonElement funds = s.data("market_fund_home").getAsJsonObject().get(or(req.param("key"), ""));
            return list(funds == null ? new JsonArray() : funds.getAsJsonArray());
        });
        s.post("/v1/fund/user_rules", req -> {
            String asked = req.param("rules");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.data("market_fund_user_rules").getAsJsonArray()) {
                if (asked == null || asked.contains(str(e.getAsJsonObject(), "name"))) out.add(e);
            }
            return obj("rules", out);
        });
        // The fund list: each attribute's values among the funds (asset classes by name), the funds of
        // an asset class, and the funds whose attributes are among the picked values (comma lists, empty
        // for any); rows carry the rate over time_interval, highest first.
        s.get("/v1/fund/filter/options", req -> {
            JsonObject out = new JsonObject();
            for (String key : FUND_FILTERS) {
                JsonArray options = new JsonArray();
                List<String> seen = new ArrayList<>();
                for (JsonElement e : s.data("market_fund_list").getAsJsonArray()) {
                    JsonObject fund = e.getAsJsonObject();
                    if (str(fund, key).isEmpty() || seen.contains(str(fund, key))) continue;
                    seen.add(str(fund, key));
                    JsonObject option = new JsonObject();
                    option.addProperty("value", str(fund, key));
                    option.addProperty("name", fund.has(key + "_name") ? str(fund, key + "_name") : str(fund, key));
                    options.add(option);
                }
                out.add(key, options);
            }
            return out;
        });
        s.get("/v1/fund/list", req -> funds(s, req.param("time_interval"), "asset_class", or(req.param("asset_class"), "")));
        s.get("/v1/fund/filter", req -> funds(s, req.param("time_interval"),
                "asset_class", or(req.param("asset_classes"), ""), "risk_level", or(req.param("risk_levels"), ""),
                "currency", or(req.param("currencies"), ""), "industry_category_name", or(req.param("industry_category_name"), ""),
                "company", or(req.param("companies"), "")));
        // The deal info; its statements are HTML whose links ({host}: this server, as the web host) stay absolute,
        // so DealFundActivity's LinkUrlBuilder.build leaves them as they are and fills only {counter_id}.
        s.get("/fund/deal/info", req -> {
            JsonObject fund = fund(s, req.param("symbol"));
            for (String statement : new String[]{"buy_statement", "sell_statement"}) {
                if (fund.has(statement)) fund.addProperty(statement, str(fund, statement).replace("{host}", s.url()));
            }
            return fund;
        });
        // The fee of a buy ("Buy" / "1") or a sell at the fund's rate, as {"total_fee": ".."}.
        s.get("/fund/deal/fee", req -> {
            JsonObject fund = fund(s, req.param("symbol"));
            boolean buy = "1".equals(req.param("type")) || "buy".equalsIgnoreCase(req.param("type"));
            String rate = buy ? str(fund, "purchase_rate") : str(fund, "redemption_rate");
            JsonObject out = new JsonObject();
            // total_fee is the amount with its fee (the order page's "Amount with fee")
            BigDecimal amount = amount(req.param("amount"));
            out.addProperty("total_fee", amount.add(amount.multiply(new BigDecimal(rate))).setScale(2, RoundingMode.HALF_UP).toPlainString());
            return out.toString();
        });
        // Pre-trade notices of a fund order: those of market_trade_notices whose invest_type is the fund (none by default).
        s.get("/v1/trade/notice/check", req -> {
            JsonArray out = new JsonArray();
            JsonElement notices = s.data("market_trade_notices");
            if (notices != null && notices.isJsonArray()) for (JsonElement e : notices.getAsJsonArray()) {
                if (str(e.getAsJsonObject(), "invest_type").equals(req.param("invest_type"))) out.add(e);
            }
            return obj("list", out).toString();
        });
        s.post("/fund/order/check", req -> checkFundOrder(s, req));
        s.post("/fund/order/create", req -> {
            JsonObject check = checkFundOrder(s, req);
            if (!str(check, "auth_token").equals(req.param("auth_token"))) {
                throw new StandInServer.Fail(ERR_TOKEN, "order not confirmed");
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", "F" + s.state("market_fund_order_ids", AtomicInteger::new).incrementAndGet());
            order.addProperty("status", "submitted");
            order.addProperty("symbol", req.param("symbol"));
            order.addProperty("side", isSell(req) ? "SELL" : "BUY");
            order.addProperty("amount", req.param("amount"));
            if (isSell(req)) order.addProperty("quantity", sellUnits(req, fund(s, req.param("symbol"))).toPlainString());
            fundOrders(s).add(order);
            return order;
        });
        // The fund orders placed, newest first, narrowed by counter_id, actions, states and currency where given.
        s.get("/v2/ut/order", req -> {
            JsonArray out = new JsonArray();
            List<JsonObject> orders = fundOrders(s);
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject row = orders.get(i).deepCopy();
                JsonObject fund = fund(s, str(row, "symbol"));
                row.addProperty("counter_id", str(row, "symbol"));
                row.addProperty("name", str(fund, "fund_name"));
                row.addProperty("currency", str(fund, "currency"));
                row.addProperty("action", str(row, "side"));
                boolean shown = true;
                for (String[] f : new String[][]{{"counter_id", "counter_id"}, {"actions", "action"}, {"states", "status"}, {"currency", "currency"}}) {
                    shown &= or(req.param(f[0]), "").isEmpty() || or(req.param(f[0]), "").equalsIgnoreCase(str(row, f[1]));
                }
                if (shown) out.add(row);
            }
            return list(out);
        });
        s.get("/fund/financing", req -> {
            JsonObject fund = fund(s, req.param("symbol"));
            String cash = str(s.data("market_fund_account").getAsJsonObject().getAsJsonObject("cash"), str(fund, "currency"));
            JsonObject out = new JsonObject();
            out.addProperty("buyingPowerMode", "single_currency_cash");
            out.addProperty("cashAmount", cash);
            out.addProperty("cashBuyingPower", cash);
            out.addProperty("unifiedCashBuyingPower", cash);
            out.addProperty("marginBuyingPower", "0");
            out.addProperty("otherCurrencyDebtHint", false);
            return out;
        });
        s.get("/fund/financing/interest", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("financingInterestRate", "0.068");
            out.addProperty("debitInterest", "0");
            return out;
        });
        s.get("/fund/announcement/email", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("email", str(s.data("market_fund_account").getAsJsonObject(), "email"));
            return out.toString();
        });
        s.post("/fund/announcement/email", req -> {
            s.state.put("market_fund_email_sent", or(req.param("email"), ""));
            return "ok";
        });

        // Trade unlock: the trade password (plain or SHA-256 hex, as the app sends it) gives a token
        // pair; an account without the trade check unlocks with any code.
        s.post("/v3/member/trade/auth", req -> {
            String password = or(req.param("trade_password"), or(req.param("password"), ""));
            if (password.isEmpty()) throw new StandInServer.Fail(ERR_PASSWORD, "password is empty");
            if (tradeChecked(s, req)) {
                JsonElement stored = AccountEndpoints.member(s, req).get("trade_password");
                String plain = stored == null || stored.isJsonNull() ? null : stored.getAsString();
                if (plain == null || !(password.equals(plain) || password.equals(sha256(plain)))) {
                    throw new StandInServer.Fail(ERR_PASSWORD, "Wrong trade password");
                }
            }
            // A member with two-factor sign-in on answers a captcha first (submitCaptcha sends it).
            if (req.param("captcha") == null && AccountEndpoints.twoFactorsOn(s, req)) {
                JsonObject out = new JsonObject();
                out.addProperty("need_two_factors", true);
                return out;
            }
            return newToken(s);
        });
        s.post("/v1/member/trade/refresh_token", req -> {
            String refresh = or(req.param("refresh_token"), req.param("token"));
            if (refresh == null || !refresh.equals(s.state.get("market_trade_refresh_token"))) {
                throw new StandInServer.Fail(ERR_REFRESH, "trade token expired");
            }
            return newToken(s);
        });
        StandInServer.Handler checkToken = req -> {
            String token = or(req.header("x-authorization"), req.param("token"));
            checkToken(s, token);
            JsonObject out = new JsonObject();
            out.addProperty("token", token);
            out.addProperty("expire_in", 1800);
            return out;
        };
        s.get("/v1/member/trade/check_token", checkToken);
        s.post("/v1/member/trade/check_token", checkToken);
    }

    /**
     * A buy is checked by its amount against the minimum purchase; a sell ("SELL") by its units ("quantity", or its
     * amount at the bid price) against the minimum redemption and the units held, less frozen ones and those of
     * redemptions already placed. The auth token names the fund and the amount or units checked.
     */
    private static JsonObject checkFundOrder(StandInServer s, StandInServer.Req req) {
        JsonObject fund = fund(s, req.param("symbol"));
        BigDecimal amount = amount(req.param("amount"));
        if (isSell(req)) {
            amount = sellUnits(req, fund);
            if (amount.signum() <= 0) throw new StandInServer.Fail(ERR_AMOUNT, "units are empty");
            if (amount.compareTo(new BigDecimal(str(fund, "min_sell_share"))) < 0) {
                throw new StandInServer.Fail(ERR_AMOUNT, "below the minimum redemption of " + str(fund, "min_sell_share") + " units");
            }
            BigDecimal sellable = sellableUnits(s, req.param("symbol"));
            if (amount.compareTo(sellable) > 0) {
                throw new StandInServer.Fail(ERR_AMOUNT, "more than the " + sellable.toPlainString() + " sellable units");
            }
        } else if (amount.signum() <= 0) {
            throw new StandInServer.Fail(ERR_AMOUNT, "amount is empty");
        } else if (amount.compareTo(new BigDecimal(str(fund, "purchase_amount"))) < 0) {
            throw new StandInServer.Fail(ERR_AMOUNT, "below the minimum purchase of " + str(fund, "purchase_amount"));
        }
        int userRisk = s.data("market_fund_account").getAsJsonObject().get("user_risk_level").getAsInt();
        int fundRisk = fund.get("fund_risk_level").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("user_pi", userRisk >= fundRisk ? 2 : 1);
        out.addProperty("user_risk_level", userRisk);
        out.addProperty("fund_risk_level", fundRisk);
        out.addProperty("eval_address", s.url() + "/risk/evaluation");
        out.addProperty("auth_token", "fund-" + req.param("symbol") + "-" + amount.toPlainString());
        return out;
    }

    private static JsonObject rankList(StandInServer s, StandInServer.Req req) {
        String market = or(req.param("market"), "HK").toUpperCase();
        String key = or(req.param("key"), "") + or(req.param("sec_key"), "");
        List<JsonObject> rows = new ArrayList<>();
        // the hot ETF categories ("etf_...") rank the market's hot ETFs, the other lists its stocks
        JsonElement etfs = s.data("market_hot_etfs").getAsJsonObject().get(market);
        if (key.startsWith("etf")) {
            if (etfs != null) for (JsonElement e : etfs.getAsJsonArray()) rows.add(e.getAsJsonObject());
        } else {
            for (JsonObject st : stocks(s)) if (market.equals(str(st, "market")) || req.param("market") == null) rows.add(st);
        }
        boolean ascending = key.contains("losers") || "asc".equals(req.param("order"));
        rows.sort(Comparator.comparing(MarketEndpoints::change));
        if (!ascending) java.util.Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject st : rows) {
            JsonObject row = new JsonObject();
            row.addProperty("counter_id", str(st, "counter_id"));
            row.addProperty("name", str(st, "name"));
            JsonObject ind = new JsonObject();
            ind.addProperty("last_done", str(st, "last_done"));
            ind.addProperty("chg", change(st).toPlainString());
            ind.addProperty("turnover_rate", str(st, "turnover_rate"));
            row.add("indicators", ind);
            out.add(row);
        }
        JsonArray paged = page(out, req, "offset", "limit");
        JsonObject result = obj("list", paged);
        result.add("items", paged);
        result.add("lists", paged);
        return result;
    }

    /**
     * The option contracts of the index "key" (market_index_options), sorted by the indicator
     * "sort_key" ("order" asc or desc, the default), paged by offset and limit. With data_type
     * "extend" a contract's "extend_" indicators (pre/post-market) stand in for the regular ones.
     */
    private static JsonObject indexOptions(StandInServer s, StandInServer.Req req) {
        JsonElement all = s.data("market_index_options").getAsJsonObject().get(or(req.param("key"), ""));
        boolean extend = "extend".equals(req.param("data_type"));
        String sortKey = or(req.param("sort_key"), "");
        List<JsonObject> rows = new ArrayList<>();
        if (all != null) for (JsonElement e : all.getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonObject ind = new JsonObject();
            for (Map.Entry<String, JsonElement> i : row.getAsJsonObject("indicators").entrySet()) {
                if (i.getKey().startsWith("extend_")) {
                    if (extend) ind.add(i.getKey().substring(7), i.getValue());
                } else if (!extend || !ind.has(i.getKey())) ind.add(i.getKey(), i.getValue());
            }
            row.add("indicators", ind);
            rows.add(row);
        }
        rows.sort(Comparator.comparing(r -> amount(str(r.getAsJsonObject("indicators"), sortKey))));
        if (!"asc".equals(req.param("order"))) java.util.Collections.reverse(rows);
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(r);
        return list(page(out, req, "offset", "limit"));
    }

    /**
     * Filters the stocks by market, industry or board and by each indicator's range (1 = PE,
     * 2 = market cap, 3 = turnover rate), then pages them.
     */
    /**
     * The screener: the market's stocks (of the industry or board when one is given) whose value of
     * each picked range indicator lies within its bounds; one column per range indicator of the
     * indicator groups, sorted by column sort_field (sort_order 1 descending, 0 ascending), paged.
     */
    private static JsonObject screen(StandInServer s, StandInServer.Req req) {
        String market = req.param("market");
        String industry = or(req.param("industry_id"), "0");
        String plate = or(req.param("plate_id"), "0");
        JsonArray indicators = new JsonArray();
        String raw = req.param("indicators");
        if (raw != null && raw.trim().startsWith("[")) indicators = JsonParser.parseString(raw).getAsJsonArray();
        List<JsonObject> columns = new ArrayList<>();
        for (JsonElement g : s.data("market_screener_groups").getAsJsonArray()) {
            if ("scope".equals(str(g.getAsJsonObject(), "group_type"))) continue;
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("indicators")) columns.add(i.getAsJsonObject());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : stocks(s)) {
            if (market != null && !market.isEmpty() && !market.equalsIgnoreCase(str(st, "market"))) continue;
            if (!"0".equals(industry) && !industry.equals(str(st, "industry_id")) && !industry.equals(str(st, "plate_id"))) continue;
            if (!"0".equals(plate) && !plate.equals(str(st, "plate_id"))) continue;
            boolean pass = true;
            for (JsonElement e : indicators) {
                JsonObject ind = e.getAsJsonObject();
                JsonObject column = null;
                for (JsonObject c : columns) if (str(c, "id").equals(str(ind, "id"))) column = c;
                if (column == null) throw new StandInServer.Fail(ERR_UNKNOWN_COUNTER, "no indicator " + str(ind, "id"));
                BigDecimal v = new BigDecimal(str(st, str(column, "key")));
                if (!str(ind, "min").isEmpty() && v.compareTo(new BigDecimal(str(ind, "min"))) < 0) pass = false;
                if (!str(ind, "max").isEmpty() && v.compareTo(new BigDecimal(str(ind, "max"))) > 0) pass = false;
            }
            if (pass) rows.add(st);
        }
        // "returns" (the keys of the columns wanted) narrows the columns, in the groups' order; none asks for all.
        String wanted = or(req.param("returns"), "");
        List<String> keys = new ArrayList<>();
        if (wanted.trim().startsWith("[")) {
            for (JsonElement k : JsonParser.parseString(wanted).getAsJsonArray()) keys.add(k.getAsString());
        } else if (!wanted.isEmpty()) {
            keys.addAll(Arrays.asList(wanted.split(",")));
        }
        if (!keys.isEmpty()) columns.removeIf(c -> !keys.contains(str(c, "key")));
        int field = Integer.parseInt(or(req.param("sort_field"), "0"));
        if (field >= 0 && field < columns.size()) {
            String key = str(columns.get(field), "key");
            Comparator<JsonObject> by = Comparator.comparing(st -> new BigDecimal(str(st, key)));
            rows.sort("0".equals(req.param("sort_order")) ? by : by.reversed());
        }
        int size = Integer.parseInt(or(req.param("size"), "20"));
        int from = Integer.parseInt(or(req.param("page"), "0")) * size;
        JsonArray paged = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            JsonObject st = rows.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("counter_id", str(st, "counter_id"));
            row.addProperty("name", str(st, "name"));
            JsonArray values = new JsonArray();
            for (JsonObject c : columns) {
                JsonObject value = new JsonObject();
                value.addProperty("key", str(c, "key"));
                value.addProperty("name", str(c, "name"));
                value.addProperty("value", str(st, str(c, "key")));
                values.add(value);
            }
            row.add("indicators", values);
            paged.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        out.add("items", paged);
        out.add("list", paged);
        return out;
    }

    /** A saved screener keeps each picked indicator in the group that defines it. */
    private static void fillScreener(StandInServer s, JsonObject screener, StandInServer.Req req) {
        if (req.param("name") != null) screener.addProperty("name", req.param("name"));
        screener.addProperty("market", or(req.param("market"), "HK"));
        screener.addProperty("industryId", Integer.parseInt(or(req.param("industry_id"), "0")));
        for (JsonElement i : s.data("market_industries").getAsJsonArray()) {
            if (str(i.getAsJsonObject(), "id").equals(str(screener, "industryId"))) screener.addProperty("industryName", str(i.getAsJsonObject(), "name"));
        }
        screener.addProperty("plateId", Integer.parseInt(or(req.param("plate_id"), "0")));
        for (JsonElement b : s.data("market_boards").getAsJsonArray()) {
            if (str(b.getAsJsonObject(), "id").equals(str(screener, "plateId"))) screener.addProperty("plateName", str(b.getAsJsonObject(), "name"));
        }
        screener.addProperty("user_strategy", true);
        String raw = req.param("indicators");
        JsonArray picked = raw != null && raw.trim().startsWith("[") ? JsonParser.parseString(raw).getAsJsonArray() : new JsonArray();
        JsonArray groups = new JsonArray();
        for (JsonElement g : s.data("market_screener_groups").getAsJsonArray()) {
            JsonArray inds = new JsonArray();
            for (JsonElement i : g.getAsJsonObject().getAsJsonArray("indicators")) {
                for (JsonElement p : picked) {
                    if (!str(i.getAsJsonObject(), "id").equals(str(p.getAsJsonObject(), "id"))) continue;
                    JsonObject ind = i.getAsJsonObject().deepCopy();
                    for (String k : new String[]{"min", "max", "tech_data"}) if (p.getAsJsonObject().has(k)) ind.add(k, p.getAsJsonObject().get(k));
                    inds.add(ind);
                }
            }
            if (inds.size() == 0) continue;
            JsonObject group = new JsonObject();
            group.addProperty("group_type", str(g.getAsJsonObject(), "group_type"));
            group.add("indicators", inds);
            groups.add(group);
        }
        screener.add("groups", groups);
        screener.add("indicators", picked);
    }

    private static JsonObject newToken(StandInServer s) {
        int id = s.state("market_trade_token_ids", AtomicInteger::new).incrementAndGet();
        String token = "trade-" + id;
        s.state.put("market_trade_token", token);
        s.state.put("market_trade_refresh_token", "trade-refresh-" + id);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("refresh_token", "trade-refresh-" + id);
        out.addProperty("account_channel", str(firstAccount(s), "account_channel"));
        out.addProperty("expire_in", 1800);
        return out;
    }

    private static void checkToken(StandInServer s, String token) {
        if (token == null || !token.equals(s.state.get("market_trade_token"))) throw new StandInServer.Fail(ERR_TRADE_TOKEN, "trade token expired");
    }

    private static JsonObject firstAccount(StandInServer s) {
        JsonArray accounts = s.data("account_list").getAsJsonObject().getAsJsonArray("status");
        return accounts.size() == 0 ? new JsonObject() : accounts.get(0).getAsJsonObject();
    }

    /** The signed-in member's capital accounts ask for the trade password (check_trade). */
    private static boolean tradeChecked(StandInServer s, StandInServer.Req req) {
        try {
            return AccountEndpoints.member(s, req).has("check_trade");
        } catch (StandInServer.Fail notSignedIn) {
            return false;
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JsonObject> stocks(StandInServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.data("market_stocks").getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject stock(StandInServer s, String counterId) {
        for (JsonObject st : stocks(s)) if (str(st, "counter_id").equals(counterId)) return st;
        throw new StandInServer.Fail(ERR_UNKNOWN_COUNTER, "unknown counter " + counterId);
    }

    private static JsonArray stockRows(StandInServer s, String market) {
        JsonArray out = new JsonArray();
        for (JsonObject st : stocks(s)) {
            if (market != null && !market.isEmpty() && !market.equalsIgnoreCase(str(st, "market"))) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"counter_id", "name", "last_done", "prev_close"}) row.addProperty(k, str(st, k));
            out.add(row);
        }
        return out;
    }

    /** The concept a request names by concept_id, else by concept_index (its board symbol). */
    private static JsonObject concept(StandInServer s, StandInServer.Req req) {
        String id = or(req.param("concept_id"), "");
        if (id.isEmpty()) id = or(req.param("concept_index"), "");
        for (JsonElement e : s.data("market_concepts").getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "counter_id").equals(id)) return e.getAsJsonObject();
        }
        throw new StandInServer.Fail(ERR_UNKNOWN_COUNTER, "unknown concept " + id);
    }

    private static final String[] FUND_FILTERS = {"asset_class", "risk_level", "currency", "industry_category_name", "company"};

    /** The funds whose attribute (each pair: attribute, comma list of values) is among the values, as fund rows. */
    private static JsonObject funds(StandInServer s, String interval, String... filters) {
        String period = or(interval, "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.data("market_fund_list").getAsJsonArray()) {
            JsonObject fund = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < filters.length; i += 2) {
                if (!filters[i + 1].isEmpty() && !List.of(filters[i + 1].split(",")).contains(str(fund, filters[i]))) match = false;
            }
            if (!match) continue;
            JsonObject row = new JsonObject();
            row.addProperty("counter_id", str(fund, "counter_id"));
            row.addProperty("name", str(fund, "name"));
            row.addProperty("earning_rate", str(fund.getAsJsonObject("rates"), period));
            row.addProperty("time_interval", period);
            row.addProperty("isHolding", fund.has("is_holding") && fund.get("is_holding").getAsBoolean());
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "earning_rate").isEmpty() ? Double.NEGATIVE_INFINITY
                : Double.parseDouble(str(r, "earning_rate"))).reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return list(out);
    }

    private static JsonObject fund(StandInServer s, String symbol) {
        JsonElement fund = s.data("market_funds").getAsJsonObject().get(symbol == null ? "" : symbol);
        if (fund == null) throw new StandInServer.Fail(ERR_UNKNOWN_COUNTER, "unknown fund " + symbol);
        return fund.getAsJsonObject();
    }

    private static boolean isSell(StandInServer.Req req) {
        return "SELL".equalsIgnoreCase(req.param("side"));
    }

    /** A sell's units: its quantity, else its amount at the fund's bid price (rounded down to the fund's unit places). */
    private static BigDecimal sellUnits(StandInServer.Req req, JsonObject fund) {
        BigDecimal units = amount(req.param("quantity"));
        if (units.signum() > 0) return units;
        BigDecimal bid = amount(str(fund, "bid_price"));
        return bid.signum() <= 0 ? BigDecimal.ZERO : amount(req.param("amount")).divide(bid, fund.get("unit_decimal_places").getAsInt(), RoundingMode.DOWN);
    }

    /** The units of the fund held (wealth.json's fund holdings) less the frozen ones and those of redemptions placed here. */
    private static BigDecimal sellableUnits(StandInServer s, String symbol) {
        BigDecimal units = BigDecimal.ZERO;
        for (JsonElement e : s.data("wealth_funds").getAsJsonObject().getAsJsonArray("holdings")) {
            JsonObject hold = e.getAsJsonObject();
            if (str(hold, "counter_id").equals(symbol)) units = amount(str(hold, "holding_units")).subtract(amount(str(hold, "freeze_units")));
        }
        for (JsonObject order : fundOrders(s)) {
            if (symbol.equals(str(order, "symbol")) && "SELL".equals(str(order, "side"))) units = units.subtract(amount(str(order, "quantity")));
        }
        return units;
    }

    static List<JsonObject> fundOrders(StandInServer s) {
        return s.state("market_fund_orders", CopyOnWriteArrayList::new);
    }

    private static List<JsonObject> screeners(StandInServer s) {
        return s.state("market_screeners", CopyOnWriteArrayList::new);
    }

    private static Map<String, Boolean> alertSettings(StandInServer s) {
        return s.state("market_alert_settings", ConcurrentHashMap::new);
    }

    private static BigDecimal change(JsonObject st) {
        BigDecimal prev = new BigDecimal(str(st, "prev_close"));
        return new BigDecimal(str(st, "last_done")).subtract(prev).divide(prev, 4, RoundingMode.HALF_UP);
    }

    private static BigDecimal amount(String value) {
        try {
            return value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static JsonArray page(JsonArray all, StandInServer.Req req, String offsetName, String limitName) {
        int offset = offsetName == null ? 0 : Integer.parseInt(or(req.param(offsetName), "0"));
        int limit = Integer.parseInt(or(req.param(limitName), String.valueOf(all.size())));
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) out.add(all.get(i));
        return out;
    }

    private static JsonObject existing(StandInServer.Req req, List<String> known) {
        JsonArray out = new JsonArray();
        for (JsonElement id : JsonParser.parseString(or(req.param("counter_ids"), "[]")).getAsJsonArray()) {
            if (known.contains(id.getAsString())) out.add(id.getAsString());
        }
        return obj("exist_counter_ids", out);
    }

    private static JsonObject list(JsonArray items) {
        return obj("list", items);
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String or(String v, String fallback) {
        return v == null ? fallback : v;
    }
}
