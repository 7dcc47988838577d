package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Stand-in server: the wealth endpoints of wealth/api/WealthApi. The account's cash per currency,
 * its holdings and its bank cards start from stubs/server/data/wealth.json and live in the state:
 * a filled order changes the holdings and cash (fill), a conversion moves cash between currencies
 * at the rates that the app reads (services.json "universal_exchanges"), a deleted card leaves the list, an application for another
 * credit limit stays under way, and statements list with a small PDF to view.
 */
final class WealthEndpoints {
    private WealthEndpoints() {
    }

    private static JsonObject corpActions(StandInServer s, boolean open) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.data("wealth_corp_actions").getAsJsonArray()) {
            String state = e.getAsJsonObject().get("state").getAsString();
            if (open == (state.equals("UNSELECT") || state.equals("REVOKED"))) list.add(e);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    static void register(StandInServer s) {
        s.get("/v3/portfolio/detail", req -> summary(s, req.header("x-target-aaid"), showZeroHold(s, req)));
        s.get("/v3/portfolio/withdraw/cards", req -> {
            JsonObject out = new JsonObject();
            out.add("list", cards(s).deepCopy());
            out.addProperty("show_add_card_button", true);
            return out;
        });
        s.get("/v2/portfolio/withdraw/card_detail", req -> {
            JsonObject card = findCard(s, req.param("id"), req.param("bank_card_identity"));
            if (card == null) throw new StandInServer.Fail(404, "card not found");
            return card;
        });
        s.post("/v3/portfolio/withdraw/card/delete", req -> {
            JsonObject card = findCard(s, req.param("id"), req.param("bank_card_identity"));
            if (card == null) throw new StandInServer.Fail(404, "card not found");
            cards(s).remove(card);
            return "";
        });
        // What the add-card page sends when it is filled in.
        s.post("/v3/portfolio/withdraw/card/add", req -> {
            JsonArray cards = cards(s);
            JsonObject card = new JsonObject();
            card.addProperty("id", String.valueOf(System.nanoTime()));
            card.addProperty("bank_card_identity", "card-" + card.get("id").getAsString());
            for (String key : new String[]{"bank_name", "account", "account_type", "bank_code", "name_en", "country"}) {
                if (req.param(key) != null) card.addProperty(key, req.param(key));
            }
            card.addProperty("bind_status", 1);
            card.addProperty("witness_state", 0);
            cards.add(card);
            return card;
        });
        s.get("/v1/forex/support_currency", req -> {
            JsonArray pairs = new JsonArray();
            for (JsonElement from : currencies(s)) {
                for (JsonElement to : currencies(s)) {
                    if (from.equals(to)) continue;
                    JsonObject pair = new JsonObject();
                    pair.add("from_currency", from);
                    pair.add("to_currency", to);
                    pairs.add(pair);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", pairs);
            return out;
        });
        s.get("/v1/forex/convert/historyinfo", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("ok", true);
            out.add("source_currencys", currencies(s));
            out.add("target_currencys", currencies(s));
            return out;
        });
        // The member's commission-free allowance per currency (the wealth service's fee cache), from the data file.
        s.post("/commssion-free/total", req -> s.data("wealth_commission_free"));
        s.post("/v1/forex/convert", req -> convert(s, req.param("from"), req.param("to"), req.param("amount")));
        // the conversions made here, newest first, of these source and target currencies (comma separated; none: all)
        s.get("/v1/forex/converts/records", req -> {
            JsonArray list = new JsonArray();
            List<JsonObject> made = s.state("wealth_convert_records", java.util.concurrent.CopyOnWriteArrayList::new);
            for (int i = made.size() - 1; i >= 0; i--) {
                JsonObject r = made.get(i);
                if (matches(req.param("source_currencys"), r.get("from").getAsString())
                        && matches(req.param("target_currencys"), r.get("to").getAsString())) list.add(r);
            }
            int size = Math.max(1, intParam(req.param("size"), 20));
            int from = (Math.max(1, intParam(req.param("page"), 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(list.size(), from + size); i++) page.add(list.get(i));
            JsonObject out = new JsonObject();
            out.add("list", page);
            return out;
        });
        s.get("/portfolio/statement/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data("wealth_statements").getAsJsonArray()) {
                String kind = req.param("kind");
                if (kind == null || kind.equals(e.getAsJsonObject().get("kind").getAsString())) list.add(e);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        s.get("/v1/portfolio/statement/url", req -> statement(s, "key", req.param("key")));
        s.get("/v1/portfolio/statement/name", req -> statement(s, "name", req.param("name")));
        // A statement's PDF (/files/statement/KEY.pdf) and a fund's documents (/files/fund/ID.pdf, the fund statement's link).
        s.get("/files/{kind}/{file}", req -> new MockResponse().setHeader("Content-Type", "application/pdf")
                .setBody(new Buffer().writeUtf8(pdf(("statement".equals(req.path("kind")) ? "Statement " : "Fund documents ")
                        + req.path("file").replaceAll("\\.pdf$", "")))));
        s.post("/v5/portfolio/withdraw", req -> {
            JsonObject cash = cash(s);
            String currency = req.param("currency");
            BigDecimal amount = new BigDecimal(req.param("amount") == null || req.param("amount").isEmpty() ? "0" : req.param("amount"));
            if (findCard(s, req.param("card_id"), req.param("bank_card_identity")) == null) throw new StandInServer.Fail(404, "card not found");
            if (currency == null || !cash.has(currency) || amount.signum() <= 0) throw new StandInServer.Fail(400, "invalid amount");
            if (amount.compareTo(dec(cash, currency)) > 0) throw new StandInServer.Fail(2031001, "Insufficient available cash");
            cash.addProperty(currency, dec(cash, currency).subtract(amount).toPlainString());
            JsonObject out = new JsonObject();
            out.addProperty("id", String.valueOf(System.nanoTime()));
            out.addProperty("status", "submitted");
            return out;
        });
        // The wealth function menu: the data file's entries, those of the asked keys (all when none asked).
        s.post("/v1/menu_for_assets", req -> {
            JsonArray asked = req.json != null && req.json.has("list") ? req.json.getAsJsonArray("list") : new JsonArray();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data("wealth_menus").getAsJsonArray()) {
                boolean wanted = asked.size() == 0;
                for (JsonElement k : asked) {
                    wanted |= k.getAsJsonObject().get("key").equals(e.getAsJsonObject().get("key"));
                }
                if (wanted) list.add(e.deepCopy());
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        s.get("/portfolio/mmf/get_mmf_mainpage", req -> mmf(s).getAsJsonObject("mainpage").deepCopy());
        s.get("/v1/pay/bound/mchs", req -> {
            JsonObject out = new JsonObject();
            out.add("list", mmf(s).get("merchants").deepCopy());
            return out;
        });
        // Stopping (operate 0) sets the service closing; starting (1) opens it.
        s.post("/v1/portfolio/mmf/switch", req -> {
            mmf(s).addProperty("status", "1".equals(req.param("operate")) ? 1 : 3);
            return "";
        });
        // The financing of a margin account: the credit limit from the data file, and what is used of it, the
        // cash that stands below zero in each currency (in the account currency for the total).
        s.get("/v2/app/risk/account_finance/query", req -> {
            JsonObject account = s.data("wealth_account").getAsJsonObject();
            String base = account.get("currency").getAsString();
            JsonArray used = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (String currency : cash(s).keySet()) {
                BigDecimal balance = dec(cash(s), currency);
                if (balance.signum() >= 0) continue;
                JsonObject u = new JsonObject();
                u.addProperty("currency", currency);
                u.addProperty("amount", balance.negate().toPlainString());
                used.add(u);
                total = total.add(balance.negate().multiply(rate(s, currency, base)));
            }
            JsonObject out = new JsonObject();
            out.addProperty("currency", base);
            out.addProperty("credit_limit", account.get("credit_limit").getAsString());
            out.addProperty("used_amount", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
            out.addProperty("can_change", s.state.containsKey("wealth_credit_apply"));
            out.add("used_list", used);
            return out;
        });
        // An application for another credit limit: kept (under way) in the state, which the query above tells.
        s.post("/v2/app/risk/credit_adjust/apply", req -> {
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.param("apply_amount"));
            } catch (RuntimeException e) {
                throw new StandInServer.Fail(400, "invalid amount");
            }
            if (amount.signum() <= 0) throw new StandInServer.Fail(400, "invalid amount");
            JsonObject apply = new JsonObject();
            apply.addProperty("credit_currency", req.param("credit_currency"));
            apply.addProperty("apply_amount", amount.toPlainString());
            s.state.put("wealth_credit_apply", apply);
            return apply;
        });
        // Assets the tenant holds for the member outside the broker (data file, in the account currency), in the asked currency.
        s.get("/v1/portfolio/asset/tenant_external_info", req -> {
            JsonObject asset = s.data("wealth_external_asset").getAsJsonObject();
            String currency = req.param("currency") == null ? asset.get("currency").getAsString() : req.param("currency");
            JsonObject out = new JsonObject();
            out.addProperty("currency", currency);
            out.addProperty("amount", dec(asset, "amount").multiply(rate(s, asset.get("currency").getAsString(), currency))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString());
            return out;
        });
        // The cash overview: labelled parts of the cash from the data file; no ATM or fund holds.
        s.get("/v4/portfolio/asset/cashlabels", req -> {
            JsonObject out = new JsonObject();
            out.add("list", s.data("wealth_cash_labels").getAsJsonArray().deepCopy());
            return out;
        });
        s.get("/v2/portfolio/atm/assets", req -> {
            JsonObject out = new JsonObject();
            out.add("list", new JsonArray());
            return out;
        });
        s.get("/mmf/frozen", req -> {
            JsonObject out = new JsonObject();
            out.add("list", new JsonArray());
            return out;
        });
        s.get("/v1/portfolio/fund_bond/general", req -> funds(s));
        // Corporate actions of the data file: those still open to apply (not applied or withdrawn), and the applied ones.
        s.post("/v1/portfolio/corpaction/subscribe/list", req -> corpActions(s, true));
        s.post("/v1/portfolio/corpaction/subscribe/history", req -> corpActions(s, false));
        s.post("/v1/app/risk/simulate_margin_value", req -> simulateMargin(s, req.param("main_currency"),
                req.json != null && req.json.has("position_changes") ? req.json.getAsJsonArray("position_changes") : new JsonArray()));
        // The account's risk in each main currency asked for: the margin call now due (the simulation with no
        // change) and the risk level, 3 (dangerous) while a call is due, else 0.
        s.post("/v1/portfolio/rms_gateway/get_account_risk_info", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement currency : req.json != null && req.json.has("main_currency") ? req.json.getAsJsonArray("main_currency") : new JsonArray()) {
                String call = simulateMargin(s, currency.getAsString(), new JsonArray()).get("margin_call_required").getAsString();
                JsonObject risk = new JsonObject();
                risk.addProperty("currency", currency.getAsString());
                risk.addProperty("margin_call", call);
                risk.addProperty("risk_level", new BigDecimal(call).signum() > 0 ? 3 : 0);
                list.add(risk);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
    }

    /**
     * The fund holdings of the data file, each valued at units x close price, with the totals in
     * the account's currency: value, position P/L, latest P/L, and total P/L (position P/L plus
     * what sold funds realised).
     */
    private static JsonObject funds(StandInServer s) {
        JsonObject data = s.data("wealth_funds").getAsJsonObject();
        String base = s.data("wealth_account").getAsJsonObject().get("currency").getAsString();
        JsonArray holds = new JsonArray();
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal holding = BigDecimal.ZERO;
        BigDecimal latest = BigDecimal.ZERO;
        for (JsonElement e : data.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            BigDecimal value = dec(h, "holding_units").multiply(dec(h, "close_price")).setScale(2, RoundingMode.HALF_UP);
            h.addProperty("amount", value.toPlainString());
            holds.add(h);
            BigDecimal rate = rate(s, h.get("currency").getAsString(), base);
            amount = amount.add(value.multiply(rate));
            holding = holding.add(dec(h, "holding_profit").multiply(rate));
            latest = latest.add(dec(h, "latest_profit").multiply(rate));
        }
        JsonObject out = new JsonObject();
        out.addProperty("currency", base);
        out.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        out.addProperty("holding_profit", holding.setScale(2, RoundingMode.HALF_UP).toPlainString());
        out.addProperty("latest_profit", latest.setScale(2, RoundingMode.HALF_UP).toPlainString());
        out.addProperty("total_profit", holding.add(dec(data, "realized_profit")).setScale(2, RoundingMode.HALF_UP).toPlainString());
        out.add("holdings", holds);
        return out;
    }

    /** Cash per currency, as mutable state. */
    static JsonObject cash(StandInServer s) {
        return s.state("wealth_cash", () -> s.data("wealth_account").getAsJsonObject().getAsJsonObject("cash").deepCopy());
    }

    /** The money-market fund service: status (1 open, 3 closing), holdings, bound merchants, page data. */
    static JsonObject mmf(StandInServer s) {
        return s.state("wealth_mmf", () -> s.data("wealth_mmf").getAsJsonObject().deepCopy());
    }

    static JsonArray holdings(StandInServer s) {
        return s.state("wealth_holdings", () -> s.data("wealth_holdings").getAsJsonArray().deepCopy());
    }

    static JsonArray cards(StandInServer s) {
        return s.state("wealth_cards", () -> s.data("wealth_cards").getAsJsonArray().deepCopy());
    }

    private static JsonArray currencies(StandInServer s) {
        JsonArray out = new JsonArray();
        for (String currency : cash(s).keySet()) out.add(currency);
        return out;
    }

    private static JsonObject findCard(StandInServer s, String id, String identity) {
        for (JsonElement e : cards(s)) {
            JsonObject card = e.getAsJsonObject();
            if ((id != null && !id.isEmpty() && id.equals(card.get("id").getAsString()))
                    || (identity != null && !identity.isEmpty() && card.has("bank_card_identity") && identity.equals(card.get("bank_card_identity").getAsString()))) {
                return card;
            }
        }
        return null;
    }

    private static BigDecimal dec(JsonObject o, String key) {
        return o.has(key) ? new BigDecimal(o.get(key).getAsString()) : BigDecimal.ZERO;
    }

    /** Units of to per one unit of from: the ratio of their average rates against the common base (services.json "universal_exchanges"). */
    static BigDecimal rate(StandInServer s, String from, String to) {
        if (from.equals(to)) return BigDecimal.ONE;
        return baseRate(s, from).divide(baseRate(s, to), 16, RoundingMode.DOWN).stripTrailingZeros();
    }

    private static BigDecimal baseRate(StandInServer s, String currency) {
        for (Map.Entry<String, JsonElement> channel : s.data("universal_exchanges").getAsJsonObject().entrySet()) {
            for (JsonElement e : channel.getValue().getAsJsonObject().getAsJsonObject("spec_exchanges").getAsJsonArray("am_rate")) {
                if (currency.equals(e.getAsJsonObject().get("other_currency").getAsString())) return new BigDecimal(e.getAsJsonObject().get("average_rate").getAsString());
            }
        }
        throw new StandInServer.Fail(400, "no rate for " + currency);
    }

    /**
     * A filled order: quantity (negative to sell) of the counter at the price, paid from or into
     * the currency's cash. A holding sold to zero stays, at quantity 0.
     */
    static void fill(StandInServer s, String counterId, String name, String market, String currency, BigDecimal quantity, BigDecimal price) {
        JsonObject hold = null;
        for (JsonElement e : holdings(s)) {
            if (counterId.equals(e.getAsJsonObject().get("counter_id").getAsString())) hold = e.getAsJsonObject();
        }
        if (hold == null) {
            hold = new JsonObject();
            hold.addProperty("counter_id", counterId);
            hold.addProperty("name", name);
            hold.addProperty("market", market);
            hold.addProperty("currency", currency);
            hold.addProperty("quantity", "0");
            hold.addProperty("cost_price", price.toPlainString());
            holdings(s).add(hold);
        }
        BigDecimal qty = dec(hold, "quantity").add(quantity);
        hold.addProperty("quantity", qty.toPlainString());
        hold.addProperty("last_done", price.toPlainString());
        JsonObject cash = cash(s);
        cash.addProperty(currency, dec(cash, currency).subtract(quantity.multiply(price)).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    private static JsonObject convert(StandInServer s, String from, String to, String amountText) {
        JsonObject cash = cash(s);
        if (from == null || to == null || !cash.has(from)) throw new StandInServer.Fail(400, "unsupported currency");
        BigDecimal amount = new BigDecimal(amountText == null || amountText.isEmpty() ? "0" : amountText);
        if (amount.signum() <= 0) throw new StandInServer.Fail(400, "invalid amount");
        if (amount.compareTo(dec(cash, from)) > 0) throw new StandInServer.Fail(2031001, "Insufficient available cash");
        BigDecimal target = amount.multiply(rate(s, from, to)).setScale(2, RoundingMode.DOWN);
        cash.addProperty(from, dec(cash, from).subtract(amount).toPlainString());
        cash.addProperty(to, dec(cash, to).add(target).toPlainString());
        JsonObject out = new JsonObject();
        out.addProperty("id", String.valueOf(System.nanoTime()));
        out.addProperty("from", from);
        out.addProperty("to", to);
        out.addProperty("amount", amount.toPlainString());
        out.addProperty("target_amount", target.toPlainString());
        out.addProperty("status", "success");
        s.<List<JsonObject>>state("wealth_convert_records", java.util.concurrent.CopyOnWriteArrayList::new).add(out);
        return out;
    }

    private static boolean matches(String currencies, String currency) {
        return currencies == null || currencies.isEmpty() || java.util.Arrays.asList(currencies.split(",")).contains(currency);
    }

    private static int intParam(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /**
     * The portfolio: cash per currency (a negative balance is financed), the holdings valued at the quote,
     * totals in HKD. A capital account named in "wealth_accounts" (by its aaid) has that sample cash and holdings.
     * Holdings sold to zero are listed only when showZero.
     */
    private static JsonObject summary(StandInServer s, String aaid, boolean showZero) {
        JsonObject account = s.data("wealth_account").getAsJsonObject();
        JsonElement own = aaid == null || !s.data("wealth_accounts").isJsonObject() ? null : s.data("wealth_accounts").getAsJsonObject().get(aaid);
        JsonObject cash = own != null ? own.getAsJsonObject().getAsJsonObject("cash") : cash(s);
        JsonArray holdings = own != null ? own.getAsJsonObject().getAsJsonArray("holdings") : holdings(s);
        String base = account.get("currency").getAsString();
        JsonArray balances = new JsonArray();
        BigDecimal totalCash = BigDecimal.ZERO;
        for (String currency : cash.keySet()) {
            BigDecimal balance = dec(cash, currency);
            JsonObject b = new JsonObject();
            b.addProperty("currency", currency);
            b.addProperty("balance", balance.toPlainString());
            b.addProperty("withdraw_cash", balance.toPlainString());
            b.addProperty("withdraw_cash_ex_mmf", balance.toPlainString());
            b.addProperty("frozen_buy_cash", "0");
            b.addProperty("financing_amount", balance.signum() < 0 ? balance.negate().toPlainString() : "0");
            balances.add(b);
            totalCash = totalCash.add(balance.multiply(rate(s, currency, base)));
        }
        JsonArray holds = new JsonArray();
        BigDecimal marketValue = BigDecimal.ZERO;
        for (JsonElement e : holdings) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            BigDecimal qty = dec(h, "quantity");
            if (qty.signum() == 0 && !showZero) continue;
            h.addProperty("last_done", price(s, h).toPlainString());
            BigDecimal value = qty.multiply(dec(h, "last_done"));
            h.addProperty("available_quantity", qty.toPlainString());
            h.addProperty("market_value", value.toPlainString());
            h.addProperty("income", value.subtract(qty.multiply(dec(h, "cost_price"))).toPlainString());
            holds.add(h);
            marketValue = marketValue.add(value.multiply(rate(s, h.get("currency").getAsString(), base)));
        }
        JsonObject acc = new JsonObject();
        acc.addProperty("currency", base);
        acc.addProperty("aaid", own != null ? aaid : account.get("aaid").getAsString());
        acc.addProperty("account_channel", account.get("account_channel").getAsString());
        acc.addProperty("total_cash", totalCash.setScale(2, RoundingMode.HALF_UP).toPlainString());
        acc.addProperty("market_value", marketValue.setScale(2, RoundingMode.HALF_UP).toPlainString());
        acc.addProperty("total_assets", totalCash.add(marketValue).setScale(2, RoundingMode.HALF_UP).toPlainString());
        acc.addProperty("net_assets", totalCash.add(marketValue).setScale(2, RoundingMode.HALF_UP).toPlainString());
        acc.addProperty("buy_power", totalCash.setScale(2, RoundingMode.HALF_UP).toPlainString());
        acc.add("cash_balance", balances);
        JsonObject stockhold = new JsonObject();
        stockhold.add("holdings", holds);
        JsonObject out = new JsonObject();
        out.add("account", acc);
        out.add("stockholdSummary", stockhold);
        JsonObject mmf = mmf(s);
        JsonObject mmfSummary = new JsonObject();
        mmfSummary.add("status", mmf.get("status"));
        mmfSummary.add("holdings", mmf.get("holdings").deepCopy());
        mmfSummary.add("total_pl", mmf.get("total_pl"));
        out.add("mmf_summary", mmfSummary);
        return out;
    }

    /** The signed-in member's "Show zero holdings" setting (show_zero_hold, saved with update_setting); off for a guest. */
    private static boolean showZeroHold(StandInServer s, StandInServer.Req req) {
        try {
            JsonElement v = AccountEndpoints.member(s, req).getAsJsonObject("setting").get("show_zero_hold");
            return v != null && "YES".equals(v.getAsString());
        } catch (StandInServer.Fail notSignedIn) {
            return false;
        }
    }

    /** A holding's price: the stand-in's own quote of the counter, else the price it was last filled at. */
    private static BigDecimal price(StandInServer s, JsonObject hold) {
        JsonObject quote = ServicesEndpoints.stock(s, hold.get("counter_id").getAsString());
        return quote != null ? dec(quote, "last_done") : dec(hold, "last_done");
    }

    /** The maintenance margin the stand-in asks for: a quarter of each holding's value. */
    private static final BigDecimal MARGIN_RATE = new BigDecimal("0.25");

    /**
     * The margin simulation: the margin call required now (maintenance margin over the equity),
     * what the position changes (negative quantity: sold) release, and what call remains, in the
     * main currency.
     */
    private static JsonObject simulateMargin(StandInServer s, String mainCurrency, JsonArray changes) {
        String main = mainCurrency == null || mainCurrency.isEmpty() ? s.data("wealth_account").getAsJsonObject().get("currency").getAsString() : mainCurrency;
        BigDecimal equity = BigDecimal.ZERO;
        for (String currency : cash(s).keySet()) equity = equity.add(dec(cash(s), currency).multiply(rate(s, currency, main)));
        BigDecimal maintenance = BigDecimal.ZERO;
        BigDecimal released = BigDecimal.ZERO;
        for (JsonElement e : holdings(s)) {
            JsonObject h = e.getAsJsonObject();
            BigDecimal price = price(s, h).multiply(rate(s, h.get("currency").getAsString(), main));
            BigDecimal value = dec(h, "quantity").multiply(price);
            equity = equity.add(value);
            maintenance = maintenance.add(value.abs().multiply(MARGIN_RATE));
            for (JsonElement c : changes) {
                JsonObject change = c.getAsJsonObject();
                if (h.get("counter_id").getAsString().equals(change.get("code").getAsString())) {
                    BigDecimal after = dec(h, "quantity").add(dec(change, "quantity")).abs().multiply(price);
                    released = released.add(value.abs().subtract(after).multiply(MARGIN_RATE));
                }
            }
        }
        BigDecimal required = maintenance.subtract(equity).max(BigDecimal.ZERO);
        JsonObject out = new JsonObject();
        out.addProperty("margin_call_required", required.setScale(2, RoundingMode.HALF_UP).toPlainString());
        out.addProperty("margin_call_released", released.setScale(2, RoundingMode.HALF_UP).toPlainString());
        out.addProperty("margin_call_remaining", required.subtract(released).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return out;
    }

    private static JsonObject statement(StandInServer s, String field, String value) {
        for (JsonElement e : s.data("wealth_statements").getAsJsonArray()) {
            JsonObject st = e.getAsJsonObject();
            if (value != null && value.equals(st.get(field).getAsString())) {
                JsonObject out = new JsonObject();
                out.addProperty("name", st.get("name").getAsString());
                out.addProperty("url", s.url() + "/files/statement/" + st.get("key").getAsString() + ".pdf");
                return out;
            }
        }
        throw new StandInServer.Fail(404, "statement not found");
    }

    /** A one-page PDF that says what it is. */
    private static String pdf(String title) {
        String text = "BT /F1 18 Tf 50 750 Td (" + title + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }
}
