package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;

/**
 * Stand-in server: the trade endpoints (com.melritec.android.mdtrade.export.api.MdTradeApi and the
 * order cancel of app/api/ApiService). It keeps the orders, conditional orders, grid strategies and
 * DCA plans placed through it, checks each order against the counter's lot size, tick table and the
 * account's cash or position, and lists them back. Data from stubs/server/data/trade.json.
 */
final class TradeEndpoints {
    static final int ERR_UNKNOWN_COUNTER = 60001;
    static final int ERR_LOT = 60002;
    static final int ERR_TICK = 60003;
    static final int ERR_FUNDS = 60004;
    static final int ERR_POSITION = 60005;
    static final int ERR_STATE = 60006;
    static final int ERR_PARAM = 60007;
    /** The order types placed at a limit price. */
    static final List<String> LIMIT_TYPES = List.of("LO", "ELO", "ALO", "ODD", "LIT");

    /** Questionnaire types and the agreement each signs. */
    static final Map<String, String> AGREEMENTS = Map.of(
            "pennystock", "penny_stock_risk_agreement",
            "vaetf", "va_etf_risk_disclosure",
            "stocknight", "us_overnight_risk_agreement",
            "optionsnight", "us_op_overnight_risk_agreement",
            "options_opportunity", "options_opportunity_risk_agreement",
            "derivatives.HK", "listed_etf_deriv_risk_assessment",
            "fractional", "fractional_shares_risk_agreement",
            "strategy", "strategy_risk_agreement");

    private TradeEndpoints() {
    }

    static void register(StandInServer s) {
        s.get("/v1/trade/stock_info", req -> stockInfo(s, counter(req)));
        // The account's trade channels, one per market it trades (the markets of the stocks in its data).
        s.get("/v1/trade/channel_infos", req -> {
            JsonObject account = s.data("trade_account").getAsJsonObject();
            JsonObject channels = new JsonObject();
            for (Map.Entry<String, JsonElement> e : s.data("trade_stocks").getAsJsonObject().entrySet()) {
                JsonObject channel = new JsonObject();
                channel.addProperty("member_id", str(account, "aaid"));
                channel.addProperty("va_restrict_region", false);
                channels.add(str(e.getValue().getAsJsonObject(), "market"), channel);
            }
            return wrap("channel_infos", channels);
        });
        // An agreement signed in a pre-trade check: its state turns to signed (1) for later orders.
        s.post("/v1/record/questionnaire", req -> {
            String field = AGREEMENTS.get(req.param("type"));
            if (field == null) throw new StandInServer.Fail(ERR_PARAM, "Unknown questionnaire");
            JsonObject signed = new JsonObject();
            signed.addProperty("status", 1);
            granted(s).add(field, signed);
            return new JsonObject();
        });
        s.get("/v1/trade/deal_info", req -> dealInfo(s, counter(req)));
        s.get("/v1/trade/orders/next_day", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("is_next_day", false);
            out.addProperty("is_next_day_after", false);
            return out;
        });
        s.post("/v1/trade/orders", req -> placeOrder(s, req));
        s.post("/v1/trade/orders/primary", req -> placeOrder(s, req));
        s.post("/v1/trade/orders/strategy", req -> placeOrder(s, req));
        s.get("/v1/trade/orders/today", req -> wrap("orders", orders(s)));
        s.get("/v1/trade/orders/history", req -> wrap("orders", orders(s)));
        s.get("/v1/trade/orders/detail", req -> wrap("order", order(s, req.param("order_id"))));
        s.post("/v1/trade/orders/replace", req -> {
            JsonObject order = working(order(s, req.param("order_id")));
            String qty = or(req.param("quantity"), str(order, "quantity"));
            String price = or(req.param("price"), str(order, "price"));
            // The cash the order holds already is free for its new price and quantity.
            check(s, str(order, "counter_id"), str(order, "order_type"), order.get("action").getAsInt(), qty, price, held(order));
            order.addProperty("quantity", qty);
            order.addProperty("price", price);
            if (req.param("trigger_price") != null) order.addProperty("trigger_price", req.param("trigger_price"));
            return order;
        });
        s.post("/v2/orders/withdraw", req -> {
            JsonObject order = working(order(s, req.param("order_id")));
            order.addProperty("status", "CanceledStatus");
            buttons(order, false);
            return order;
        });

        s.post("/v1/trade/conditions", req -> {
            String id = norm(req.param("counter_id"));
            int side = "2".equals(req.param("side")) ? 2 : 1;
            check(s, id, "LO", side, req.param("quantity"), req.param("price"));
            String trigger = req.param("trigger_price");
            boolean trailing = "TSLPAMT".equals(req.param("order_type"));
            if (trailing) {
                // A trailing stop triggers when the price falls back by the trailing amount from its high.
                String amount = req.param("tailing_amount");
                if (amount == null || new BigDecimal(amount).signum() <= 0) throw new StandInServer.Fail(ERR_PARAM, "Enter a trailing amount");
                trigger = new BigDecimal(str(stock(s, id), "last_done")).subtract(new BigDecimal(amount)).toPlainString();
            } else if (trigger == null || new BigDecimal(trigger).signum() <= 0) throw new StandInServer.Fail(ERR_PARAM, "Enter a trigger price");
            JsonObject stock = stock(s, id);
            JsonObject c = new JsonObject();
            c.addProperty("id", "C" + next(s));
            c.addProperty("counter_id", id);
            c.addProperty("code", id.substring(id.lastIndexOf('/') + 1));
            c.addProperty("name", str(stock, "company_name"));
            c.addProperty("action", side);
            c.addProperty("status", 1);
            c.addProperty("event", trailing ? "TrailingStop" : "LimitIfTouched");
            if (trailing) c.addProperty("tailing_amount", req.param("tailing_amount"));
            c.addProperty("trend", new BigDecimal(trigger).compareTo(new BigDecimal(str(stock, "last_done"))) > 0 ? 1 : 2);
            c.addProperty("trigger_price", trigger);
            c.addProperty("submit_price", req.param("price"));
            c.addProperty("submit_quantity", req.param("quantity"));
            c.addProperty("trade_currency", str(stock, "currency"));
            c.addProperty("gtd", req.param("expire_time"));
            c.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            conditions(s).add(c);
            return null;
        });
        s.post("/v1/trade/conditions/replace", req -> {
            JsonObject c = condition(s, req.param("order_id"));
            if (req.param("quantity") != null) c.addProperty("submit_quantity", req.param("quantity"));
            if (req.param("price") != null) c.addProperty("submit_price", req.param("price"));
            if (req.param("trigger_price") != null) c.addProperty("trigger_price", req.param("trigger_price"));
            return null;
        });
        s.get("/v1/trade/conditions", req -> wrap("list", conditions(s)));
        s.get("/v1/trade/conditions/detail", req -> wrap("engine", condition(s, req.param("id"))));
        s.post("/v1/trade/conditions/delete", req -> {
            conditions(s).remove(condition(s, req.param("id")));
            return new JsonObject();
        });

        s.post("/v1/trade/grid/order", req -> {
            String id = norm(req.param("counter_id"));
            JsonObject stock = stock(s, id);
            JsonObject grid = settings(req);
            if (grid.get("upper_limit_price") == null || grid.get("lower_limit_price") == null) {
                throw new StandInServer.Fail(ERR_PARAM, "Enter the price range");
            }
            grid.addProperty("order_id", "G" + next(s));
            grid.addProperty("counter_id", id);
            grid.addProperty("stock_name", str(stock, "company_name"));
            grid.addProperty("name", str(stock, "company_name"));
            grid.addProperty("settlement_currency", or(req.param("settlement_currency"), str(stock, "currency")));
            grid.addProperty("share_id", req.param("share_id"));
            grid.add("submitted_base_price", grid.get("current_base_price"));
            grid.addProperty("status", "Performing");
            grid.addProperty("trigger_times", 0);
            grids(s).add(grid);
            return grid;
        });
        s.post("/v1/trade/grid/order/modify", req -> {
            JsonObject grid = grid(s, req.param("order_id"));
            for (Map.Entry<String, JsonElement> e : settings(req).entrySet()) grid.add(e.getKey(), e.getValue());
            return grid;
        });
        s.post("/v1/trade/grid/order/status", req -> {
            JsonObject grid = grid(s, req.param("order_id"));
            String status = str(grid, "status");
            String action = req.param("action");
            if ("suspend".equals(action) && "Performing".equals(status)) grid.addProperty("status", "Suspended");
            else if ("restart".equals(action) && "Suspended".equals(status)) grid.addProperty("status", "Performing");
            else if ("cancel".equals(action) && !"Canceled".equals(status)) grid.addProperty("status", "Canceled");
            else throw new StandInServer.Fail(ERR_STATE, "The strategy can't be changed now");
            return grid;
        });
        s.get("/v1/trade/grid/order", req -> grid(s, req.param("order_id")));
        s.get("/v1/trade/grid/orders", req -> {
            List<String> statuses = values(req, "status");
            String counter = req.param("counter_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : grids(s)) {
                JsonObject g = e.getAsJsonObject();
                if ((statuses.isEmpty() || statuses.contains(str(g, "status"))) && (counter == null || counter.isEmpty() || norm(counter).equals(str(g, "counter_id")))) rows.add(g);
            }
            return page(rows, req.param("page"), req.param("size"));
        });
        s.get("/v1/trade/grid/orders/today", req -> {
            List<String> excluded = values(req, "exclude_status");
            JsonArray rows = new JsonArray();
            for (JsonElement e : grids(s)) if (!excluded.contains(str(e.getAsJsonObject(), "status"))) rows.add(e);
            return page(rows, "1", String.valueOf(Math.max(rows.size(), 1)));
        });
        s.get("/v1/trade/grid/share", req -> {
            for (JsonElement e : grids(s)) {
                JsonObject g = e.getAsJsonObject();
                if (req.param("share_id") != null && req.param("share_id").equals(str(g, "order_id"))) {
                    JsonObject out = new JsonObject();
                    out.addProperty("share_id", str(g, "order_id"));
                    out.addProperty("counter_id", str(g, "counter_id"));
                    out.addProperty("settlement_currency", str(g, "settlement_currency"));
                    out.add("grid_trading_rule", g);
                    return out;
                }
            }
            throw new StandInServer.Fail(ERR_PARAM, "No such strategy");
        });

        s.get("/v1/trade/dca/statistics", req -> {
            int active = 0, suspended = 0, finished = 0;
            BigDecimal total = BigDecimal.ZERO;
            JsonArray nearest = new JsonArray();
            for (JsonElement e : plans(s)) {
                JsonObject p = e.getAsJsonObject();
                String status = str(p, "status");
                if ("Active".equals(status)) {
                    active++;
                    nearest.add(p);
                } else if ("Suspended".equals(status)) suspended++;
                else finished++;
                total = total.add(usd(s, str(p, "cum_amount"), str(p, "currency")));
            }
            JsonObject out = new JsonObject();
            out.addProperty("active_count", String.valueOf(active));
            out.addProperty("suspended_count", String.valueOf(suspended));
            out.addProperty("finished_count", String.valueOf(finished));
            out.addProperty("total_amount", total.toPlainString());
            out.addProperty("total_profit", "0");
            if (nearest.size() > 0) {
                LocalDate date = LocalDate.parse(str(nearest.get(0).getAsJsonObject(), "next_trade_date"));
                out.addProperty("rest_days", String.valueOf(Math.max(0, date.toEpochDay() - LocalDate.now().toEpochDay())));
                out.add("nearest_plans", nearest);
            }
            return out;
        });
        s.get("/v1/trade/dca/trade_date", req -> {
            JsonObject out = new JsonObject();
            // Seconds: noon UTC of the day, which is that day in every market's zone.
            out.addProperty("trade_date", String.valueOf(tradeDate(req.param("frequency"), req.param("day_of_week"), req.param("day_of_month")).atTime(12, 0).toEpochSecond(ZoneOffset.UTC)));
            return out;
        });
        s.get("/v1/trade/dca/purchase_power", req -> {
            String currency = or(req.param("currency"), str(stock(s, counter(req)), "currency"));
            BigDecimal cash = cash(s, currency);
            JsonObject out = new JsonObject();
            out.addProperty("cash_buy_limit", cash.toPlainString());
            out.addProperty("buy_limit", cash.multiply(BigDecimal.valueOf(2)).toPlainString());
            return out;
        });
        s.post("/v1/trade/dca/plan", req -> {
            String id = norm(req.param("counter_id"));
            JsonObject stock = stock(s, id);
            JsonObject p = new JsonObject();
            p.addProperty("plan_id", "P" + next(s));
            p.addProperty("counter_id", id);
            p.addProperty("stock_name", str(stock, "company_name"));
            p.addProperty("market", str(stock, "market"));
            p.addProperty("currency", str(stock, "currency"));
            p.addProperty("status", "Active");
            p.addProperty("cum_amount", "0");
            p.addProperty("cum_profit", "0");
            plan(req, p);
            plans(s).add(p);
            return p;
        });
        s.post("/v1/trade/dca/plan/modify", req -> plan(req, findPlan(s, req.param("plan_id"))));
        s.post("/v1/trade/dca/plan/status", req -> {
            JsonObject p = findPlan(s, req.param("plan_id"));
            p.addProperty("status", req.param("status"));
            return p;
        });
        s.get("/v1/trade/dca/plans", req -> {
            List<String> statuses = values(req, "status");
            String counter = req.param("counter_id");
            JsonArray rows = new JsonArray();
            for (JsonElement e : plans(s)) {
                JsonObject p = e.getAsJsonObject();
                if ((statuses.isEmpty() || statuses.contains(str(p, "status"))) && (counter == null || counter.isEmpty() || norm(counter).equals(str(p, "counter_id")))) rows.add(p);
            }
            JsonObject out = new JsonObject();
            out.add("plans", page(rows, req.param("page"), req.param("size")).get("list"));
            out.addProperty("total", rows.size());
            return out;
        });
    }

    /** "700.HK" and "ST/HK/700" name the same counter; the data keys use the second form. */
    static String norm(String counterId) {
        if (counterId == null) throw new StandInServer.Fail(ERR_UNKNOWN_COUNTER, "Unknown stock");
        if (counterId.contains("/")) return counterId.toUpperCase(Locale.ROOT);
        int dot = counterId.lastIndexOf('.');
        if (dot <= 0) return counterId;
        return "ST/" + counterId.substring(dot + 1).toUpperCase(Locale.ROOT) + "/" + counterId.substring(0, dot).toUpperCase(Locale.ROOT);
    }

    private static String counter(StandInServer.Req req) {
        return norm(req.param("counter_id"));
    }

    private static JsonObject stock(StandInServer s, String id) {
        JsonElement e = s.data("trade_stocks").getAsJsonObject().get(id);
        if (e == null) throw new StandInServer.Fail(ERR_UNKNOWN_COUNTER, "Unknown stock");
        return e.getAsJsonObject();
    }

    private static JsonArray ticks(StandInServer s, JsonObject stock) {
        return s.data("trade_tick_tables").getAsJsonObject().get(str(stock, "market")).getAsJsonArray();
    }

    /** The tick size of the band holding the price. */
    static BigDecimal tick(JsonArray table, BigDecimal price) {
        for (JsonElement e : table) {
            JsonObject band = e.getAsJsonObject();
            String end = str(band, "end_proceed");
            if (price.compareTo(new BigDecimal(str(band, "str_proceed"))) >= 0 && (end.isEmpty() || price.compareTo(new BigDecimal(end)) < 0)) {
                return new BigDecimal(str(band, "bid_size"));
            }
        }
        return new BigDecimal(str(table.get(0).getAsJsonObject(), "bid_size"));
    }

    private static JsonObject stockInfo(StandInServer s, String id) {
        JsonObject stock = stock(s, id);
        JsonObject out = new JsonObject();
        out.addProperty("counter_id", id);
        out.addProperty("company_name", str(stock, "company_name"));
        out.addProperty("market", str(stock, "market"));
        out.addProperty("trade_status", "OPEN");
        out.addProperty("tag", 1);
        out.addProperty("lot_size", str(stock, "lot_size"));
        out.addProperty("buy_lot_size", str(stock, "lot_size"));
        out.addProperty("last_done", str(stock, "last_done"));
        out.addProperty("settlementCurrency", str(stock, "currency"));
        out.addProperty("channelCurrency", str(stock, "currency"));
        out.add("bid_sizes", ticks(s, stock));
        out.addProperty("support_trade", true);
        out.addProperty("restricted", str(stock, "restricted"));
        out.addProperty("supportRth", "US".equals(str(stock, "market")));
        // An option's contract side and strike.
        if (stock.has("contract_direction")) {
            out.addProperty("contract_direction", str(stock, "contract_direction"));
            out.addProperty("strike_price", str(stock, "strike_price"));
        }
        // The stand-in's account has signed the OTC and SPAC risk statements.
        out.addProperty("otcGranted", true);
        out.addProperty("spacGranted", true);
        JsonObject channel = new JsonObject();
        channel.add("supportOrderTypes", s.data("trade_order_types"));
        channel.add("granted_info", granted(s));
        for (String flag : new String[]{"pi_granted", "bcan_granted", "car_granted", "us_short_sell_granted", "strategy_granted", "confirm_purchase_statement", "confirm_important_notice"}) {
            channel.addProperty(flag, true);
        }
        JsonObject inTransit = new JsonObject();
        for (int side = 1; side <= 2; side++) {
            BigDecimal qty = BigDecimal.ZERO;
            for (JsonElement e : conditions(s)) {
                JsonObject c = e.getAsJsonObject();
                if (id.equals(str(c, "counter_id")) && c.get("action").getAsInt() == side && c.get("status").getAsInt() == 1) qty = qty.add(new BigDecimal(str(c, "submit_quantity")));
            }
            inTransit.addProperty(String.valueOf(side), qty.toPlainString());
        }
        channel.add("in_transit_conditional_qty", inTransit);
        out.add("channel_infos", channel);
        return out;
    }

    private static JsonObject dealInfo(StandInServer s, String id) {
        JsonObject stock = stock(s, id);
        BigDecimal lot = new BigDecimal(str(stock, "lot_size"));
        // An option's quantity steps by one contract, of lot_size shares each.
        BigDecimal step = id.startsWith("OP/") ? BigDecimal.ONE : lot;
        BigDecimal ask = new BigDecimal(str(stock, "ask"));
        BigDecimal lots = cash(s, str(stock, "currency")).divide(ask.multiply(lot), 0, RoundingMode.DOWN);
        JsonObject out = new JsonObject();
        out.addProperty("counterId", id);
        out.addProperty("stockName", str(stock, "company_name"));
        out.addProperty("price", str(stock, "last_done"));
        out.addProperty("last_done", str(stock, "last_done"));
        out.addProperty("prev_close", str(stock, "prev_close"));
        out.addProperty("buyOnePrice", str(stock, "bid"));
        out.addProperty("sellOnePrice", str(stock, "ask"));
        out.addProperty("upper_limit", str(stock, "upper_limit"));
        out.addProperty("lower_limit", str(stock, "lower_limit"));
        out.addProperty("lot_size", lot.toPlainString());
        out.addProperty("quantityStep", step);
        out.addProperty("priceStep", tick(ticks(s, stock), new BigDecimal(str(stock, "last_done"))));
        out.add("bid_sizes", ticks(s, stock));
        out.addProperty("currency", str(stock, "currency"));
        out.addProperty("tradeCurrency", str(stock, "currency"));
        out.addProperty("settlementCurrency", str(stock, "currency"));
        out.addProperty("cashCanBuyCount", lots.multiply(step).toPlainString());
        out.addProperty("buy_limit", cash(s, str(stock, "currency")).toPlainString());
        out.addProperty("holdCanSellNum", position(s, id));
        return out;
    }

    private static void check(StandInServer s, String id, String type, int side, String qtyText, String priceText) {
        check(s, id, type, side, qtyText, priceText, BigDecimal.ZERO);
    }

    /**
     * An order passes when its quantity is whole lots (odd lots below one lot), its limit price is on the tick grid, and
     * cash (with what a changed order holds already, held) or position covers it.
     */
    private static void check(StandInServer s, String id, String type, int side, String qtyText, String priceText, BigDecimal held) {
        JsonObject stock = stock(s, id);
        BigDecimal qty;
        try {
            qty = new BigDecimal(qtyText);
        } catch (RuntimeException e) {
            throw new StandInServer.Fail(ERR_PARAM, "Enter a quantity");
        }
        // An option's quantity is in contracts: its lot size is the shares that one contract stands for.
        BigDecimal unit = id.startsWith("OP/") ? new BigDecimal(str(stock, "lot_size")) : BigDecimal.ONE;
        BigDecimal lot = id.startsWith("OP/") ? BigDecimal.ONE : new BigDecimal(str(stock, "lot_size"));
        if (qty.signum() <= 0) throw new StandInServer.Fail(ERR_PARAM, "Enter a quantity");
        if ("ODD".equals(type) ? qty.compareTo(lot) >= 0 : qty.remainder(lot).signum() != 0) {
            throw new StandInServer.Fail(ERR_LOT, "The quantity must be a whole number of lots (" + lot.toPlainString() + " shares)");
        }
        boolean market = "MO".equals(type) || "AO".equals(type);
        BigDecimal price = market || priceText == null || priceText.isEmpty() ? new BigDecimal(str(stock, "ask")) : new BigDecimal(priceText.replace(",", ""));
        if (price.signum() <= 0) throw new StandInServer.Fail(ERR_PARAM, "Enter a price");
        if (!market && price.remainder(tick(ticks(s, stock), price)).signum() != 0) {
            throw new StandInServer.Fail(ERR_TICK, "The price must be a multiple of " + tick(ticks(s, stock), price).toPlainString());
        }
        if (side == 1 && price.multiply(qty).multiply(unit).compareTo(cash(s, str(stock, "currency")).add(held)) > 0) {
            throw new StandInServer.Fail(ERR_FUNDS, "Insufficient buying power");
        }
        if (side == 2 && qty.compareTo(new BigDecimal(position(s, id))) > 0) {
            throw new StandInServer.Fail(ERR_POSITION, "Insufficient position");
        }
    }

    private static JsonObject placeOrder(StandInServer s, StandInServer.Req req) {
        String id = norm(req.param("counter_id"));
        String type = or(req.param("order_type"), "LO");
        int side = "2".equals(req.param("side")) ? 2 : 1;
        // A limit order is placed at its own price; only a market order (MO, AO) takes the ask.
        if (LIMIT_TYPES.contains(type) && or(req.param("price"), "").isEmpty()) {
            throw new StandInServer.Fail(ERR_PARAM, "A limit order needs a price");
        }
        check(s, id, type, side, req.param("quantity"), req.param("price"));
        JsonObject stock = stock(s, id);
        JsonObject order = new JsonObject();
        String orderId = String.valueOf(700000 + next(s));
        order.addProperty("id", orderId);
        order.addProperty("order_id", orderId);
        order.addProperty("counter_id", id);
        order.addProperty("name", str(stock, "company_name"));
        order.addProperty("stock_name", str(stock, "company_name"));
        order.addProperty("status", "NewStatus");
        order.addProperty("order_type", type);
        order.addProperty("price", req.param("price"));
        order.addProperty("quantity", req.param("quantity"));
        order.addProperty("executed_qty", "0");
        order.addProperty("action", side);
        order.addProperty("currency", str(stock, "currency"));
        order.addProperty("trade_currency", str(stock, "currency"));
        order.addProperty("time_in_force", req.param("time_in_force"));
        order.addProperty("expire_time", req.param("expire_time"));
        order.addProperty("trigger_price", req.param("trigger_price"));
        order.addProperty("submitted_at", System.currentTimeMillis() / 1000);
        JsonObject account = s.data("trade_account").getAsJsonObject();
        for (String k : new String[]{"account_channel", "org_id", "aaid"}) order.addProperty(k, str(account, k));
        buttons(order, true);
        orders(s).add(order);
        return order;
    }

    private static void buttons(JsonObject order, boolean working) {
        JsonObject buttons = new JsonObject();
        buttons.addProperty("withdraw", working);
        buttons.addProperty("replace", working);
        order.add("button_control", buttons);
    }

    private static JsonObject working(JsonObject order) {
        if (!"NewStatus".equals(str(order, "status"))) throw new StandInServer.Fail(ERR_STATE, "The order is no longer working");
        return order;
    }

    private static JsonObject granted(StandInServer s) {
        return s.state("trade_granted", () -> s.data("trade_granted_info").getAsJsonObject().deepCopy());
    }

    private static JsonArray orders(StandInServer s) {
        return s.state("trade_orders", JsonArray::new);
    }

    private static JsonArray conditions(StandInServer s) {
        return s.state("trade_conditions", JsonArray::new);
    }

    private static JsonArray grids(StandInServer s) {
        return s.state("trade_grids", JsonArray::new);
    }

    private static JsonArray plans(StandInServer s) {
        return s.state("trade_plans", JsonArray::new);
    }

    private static int next(StandInServer s) {
        return s.state("trade_ids", () -> new AtomicInteger()).incrementAndGet();
    }

    private static JsonObject find(JsonArray rows, String key, String id, String what) {
        for (JsonElement e : rows) {
            if (id != null && id.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        throw new StandInServer.Fail(ERR_PARAM, "No such " + what);
    }

    private static JsonObject order(StandInServer s, String id) {
        return find(orders(s), "order_id", id, "order");
    }

    private static JsonObject condition(StandInServer s, String id) {
        return find(conditions(s), "id", id, "conditional order");
    }

    private static JsonObject grid(StandInServer s, String id) {
        return find(grids(s), "order_id", id, "strategy");
    }

    private static JsonObject findPlan(StandInServer s, String id) {
        return find(plans(s), "plan_id", id, "plan");
    }

    private static JsonObject settings(StandInServer.Req req) {
        if (req.json != null && req.json.get("grid") != null && req.json.get("grid").isJsonObject()) return req.json.getAsJsonObject("grid").deepCopy();
        String grid = req.param("grid");
        return grid == null ? new JsonObject() : JsonParser.parseString(grid).getAsJsonObject();
    }

    private static JsonObject plan(StandInServer.Req req, JsonObject p) {
        String amount = req.param("amount");
        if (amount == null || new BigDecimal(amount).signum() <= 0) throw new StandInServer.Fail(ERR_PARAM, "Enter an amount");
        p.addProperty("amount", amount);
        p.addProperty("frequency", req.param("frequency"));
        p.addProperty("day_of_week", req.param("day_of_week"));
        p.addProperty("day_of_month", req.param("day_of_month"));
        p.addProperty("allow_margin", "true".equals(req.param("allow_margin")));
        p.addProperty("next_trade_date", tradeDate(req.param("frequency"), req.param("day_of_week"), req.param("day_of_month")).toString());
        return p;
    }

    /** The first trading day (Monday to Friday) of the period after today. */
    static LocalDate tradeDate(String frequency, String dayOfWeek, String dayOfMonth) {
        LocalDate d = LocalDate.now().plusDays(1);
        if ("Monthly".equals(frequency)) {
            int day = dayOfMonth == null || dayOfMonth.isEmpty() ? 1 : Integer.parseInt(dayOfMonth);
            LocalDate candidate = d.withDayOfMonth(Math.min(day, d.lengthOfMonth()));
            if (candidate.isBefore(d)) {
                LocalDate m = d.plusMonths(1);
                candidate = m.withDayOfMonth(Math.min(day, m.lengthOfMonth()));
            }
            d = candidate;
        } else if ("Weekly".equals(frequency) || "Fortnightly".equals(frequency)) {
            while (dayOfWeek != null && !d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).equalsIgnoreCase(dayOfWeek)) d = d.plusDays(1);
        }
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.plusDays(1);
        return d;
    }

    private static BigDecimal cash(StandInServer s, String currency) {
        JsonElement e = s.data("trade_account").getAsJsonObject().getAsJsonObject("cash").get(currency);
        BigDecimal total = e == null ? BigDecimal.ZERO : new BigDecimal(e.getAsString());
        for (JsonElement o : orders(s)) {
            JsonObject order = o.getAsJsonObject();
            if ("NewStatus".equals(str(order, "status")) && currency.equals(str(order, "currency"))) total = total.subtract(held(order));
        }
        return total.max(BigDecimal.ZERO);
    }

    /** The cash that a limit buy holds while it works: its price times its quantity (none for a sell or a price-less order). */
    private static BigDecimal held(JsonObject order) {
        return order.get("action").getAsInt() == 1 && !str(order, "price").isEmpty()
                ? new BigDecimal(str(order, "price")).multiply(new BigDecimal(str(order, "quantity"))) : BigDecimal.ZERO;
    }

    private static String position(StandInServer s, String id) {
        JsonElement e = s.data("trade_account").getAsJsonObject().getAsJsonObject("positions").get(id);
        return e == null ? "0" : e.getAsString();
    }

    private static BigDecimal usd(StandInServer s, String amount, String currency) {
        BigDecimal value = amount == null || amount.isEmpty() ? BigDecimal.ZERO : new BigDecimal(amount);
        return "HKD".equals(currency) ? value.divide(new BigDecimal("7.8"), 2, RoundingMode.HALF_UP) : value;
    }

    private static List<String> values(StandInServer.Req req, String name) {
        List<String> out = new ArrayList<>();
        HttpUrl url = req.raw.getRequestUrl();
        List<String> raw = new ArrayList<>(url == null ? List.of() : url.queryParameterValues(name));
        if (raw.isEmpty() && req.param(name) != null) raw.add(req.param(name));
        for (String v : raw) {
            if (v == null || v.isEmpty()) continue;
            if (v.startsWith("[")) {
                for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) out.add(e.getAsString());
            } else {
                for (String part : v.split(",")) out.add(part.trim());
            }
        }
        return out;
    }

    private static JsonObject page(JsonArray rows, String page, String size) {
        int p = page == null ? 1 : Integer.parseInt(page), n = size == null ? 20 : Integer.parseInt(size);
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * n; i < Math.min(rows.size(), p * n); i++) list.add(rows.get(i));
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", rows.size());
        out.addProperty("page", p);
        return out;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String or(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }
}
