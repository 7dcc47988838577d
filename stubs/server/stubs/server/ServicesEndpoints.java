package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.quote.gateway.FieldOuterClass.Field;
import lb.quote.gateway.GetStocksFieldsRequestOuterClass.GetStocksFieldsRequest;
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse;
import lb.quote.gateway.SubscribeRequestOuterClass.SubscribeRequest;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.ByteString;

/**
 * Stand-in server: the quote socket (/quote). Frames are version, type (0 request, 1 response, 2 push), verify,
 * gzip (1 byte each), command, request id, body length (4 bytes each, big-endian), then the protobuf body.
 * Commands: 1 auth (JSON {"otp", "connect_id"}; any non-empty OTP passes), 10/11 subscribe/unsubscribe counters
 * (each subscribed counter at once gets its quote pushed as command 102), 20 the fields of counters. Quotes come
 * from the market data file (market_stocks); state.get("quote_subscriptions") holds what is subscribed.
 * <p>
 * H5 offline packages (data/services.json "offline_packages": app_id -> {version, files: {path: text}}): the list
 * at /api/front/offline_package/{app}, one package at /api/front/offline_package/{app}/{appId}, and each package as
 * a zip of its files at /offline/{appId}.zip; a package serves the pages under /spa/{appId}.
 * <p>
 * Certificate pinning (/v1/domain/cert/public): the trust store of data "public_cert_store" (Base64 PKCS12), sent
 * AES-CBC encrypted with the key in state "cert_aes_key" (the key the app was given; no key, no update) under a
 * fresh IV, with its SHA-256 as checksum; a request already holding that checksum gets action "none".
 * <p>
 * Watch counts (/v2/watchlist/stock/stars): counter_ids as the app sends them (a JSON array, or comma separated),
 * answered as {"stars": [{counter_id, count}]} from the common data "stock_stars" (0 for an unknown stock).
 * <p>
 * Exchange rates as CurrencyManager reads them: /v2/portfolio/getexchangerates gives {"universal_exchanges":
 * {channel: {"spec_exchanges": {"am_rate": [...]}}}} and /v1/gemini/multi-rate the account's {"spec_exchanges",
 * "currencies"} (data "universal_exchanges" / "account_multi_rate"; each rate is one currency against a common base).
 */
final class ServicesEndpoints {
    static final int CMD_AUTH = 1;
    static final int CMD_SUBSCRIBE = 10;
    static final int CMD_UNSUBSCRIBE = 11;
    static final int CMD_STOCKS_FIELDS = 20;
    static final int CMD_OPTION_DETAIL = 3;
    static final int PUSH_QUOTE_DETAIL = 102;

    private ServicesEndpoints() {
    }

    static void register(StandInServer s) {
        s.websocket("/quote", () -> new QuoteSocket(s));
        s.get("/api/front/offline_package/{app}", req -> {
            JsonArray list = new JsonArray();
            for (String appId : offlinePackages(s).keySet()) list.add(offlinePackage(s, appId));
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        s.get("/api/front/offline_package/{app}/{appId}", req -> {
            if (!offlinePackages(s).has(req.path("appId"))) throw new StandInServer.Fail(-1, "no such package");
            return offlinePackage(s, req.path("appId"));
        });
        s.get("/v1/domain/cert/public", req -> {
            JsonObject out = new JsonObject();
            Object key = s.state.get("cert_aes_key");
            byte[] store = Base64.getDecoder().decode(s.data("public_cert_store").getAsString());
            String checksum = sha256(store);
            if (key == null || checksum.equals(req.param("checksum"))) {
                out.addProperty("action", "none");
                return out;
            }
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(String.valueOf(key).getBytes(StandardCharsets.UTF_8), 32), "AES"),
                    new IvParameterSpec(iv));
            out.addProperty("action", "update");
            out.addProperty("checksum", checksum);
            out.addProperty("iv", Base64.getEncoder().encodeToString(iv));
            out.addProperty("content", Base64.getEncoder().encodeToString(cipher.doFinal(store)));
            return out;
        });
        s.post("/v2/watchlist/stock/stars", req -> {
            JsonObject stars = s.data("stock_stars").getAsJsonObject();
            String ids = String.valueOf(req.param("counter_ids")).trim();
            JsonArray list = new JsonArray();
            for (String raw : ids.replaceAll("^\\[|\\]$", "").split(",")) {
                String id = raw.trim().replaceAll("^\"|\"$", "");
                if (id.isEmpty()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("counter_id", id);
                o.addProperty("count", stars.has(id) ? stars.get(id).getAsString() : "0");
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("stars", list);
            return out;
        });
        s.get("/v2/portfolio/getexchangerates", req -> {
            JsonObject out = new JsonObject();
            out.add("universal_exchanges", s.data("universal_exchanges"));
            return out;
        });
        s.post("/v1/gemini/multi-rate", req -> s.data("account_multi_rate"));
        s.get("/offline/{file}", req -> {
            String appId = req.path("file").replaceAll("\\.zip$", "");
            if (!offlinePackages(s).has(appId)) return new MockResponse().setResponseCode(404);
            return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(zip(
                    offlinePackages(s).getAsJsonObject(appId).getAsJsonObject("files"))));
        });
    }

    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static JsonObject offlinePackages(StandInServer s) {
        JsonElement e = s.data("offline_packages");
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject offlinePackage(StandInServer s, String appId) {
        JsonObject o = new JsonObject();
        o.addProperty("app_id", appId);
        o.addProperty("version", offlinePackages(s).getAsJsonObject(appId).get("version").getAsString());
        o.addProperty("public_path", s.url() + "/spa/" + appId);
        o.addProperty("value", s.url() + "/offline/" + appId + ".zip");
        return o;
    }

    private static byte[] zip(JsonObject files) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> f : files.entrySet()) {
                out.putNextEntry(new ZipEntry(f.getKey()));
                out.write(f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static ByteString frame(int type, int command, int requestId, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(16 + body.length);
        b.put((byte) 1).put((byte) type).put((byte) 0).put((byte) 0);
        b.putInt(command).putInt(requestId).putInt(body.length).put(body);
        return ByteString.of(b.array());
    }

    /**
     * The counter's data (market_stocks, else trade_stocks); once a price is pushed (pushQuote), it is the counter's last price. A concept board
     * ("BK/...") is quoted from its line in market_concept_lines: the last minute's value against prev_close.
     */
    static JsonObject stock(StandInServer s, String counterId) {
        JsonElement line = counterId.startsWith("BK/") ? s.data("market_concept_lines").getAsJsonObject().get(counterId) : null;
        if (line != null) {
            JsonArray minutes = line.getAsJsonObject().getAsJsonArray("minute");
            JsonObject board = new JsonObject();
            board.addProperty("counter_id", counterId);
            board.add("name", line.getAsJsonObject().get("name"));
            board.addProperty("last_done", minutes.get(minutes.size() - 1).getAsBigDecimal().toPlainString());
            board.addProperty("prev_close", line.getAsJsonObject().get("prev_close").getAsBigDecimal().toPlainString());
            return board;
        }
        JsonElement stocks = s.data("market_stocks");
        if (stocks == null || !stocks.isJsonArray()) return null;
        for (JsonElement e : stocks.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (counterId.equals(o.get("counter_id").getAsString())) {
                String pushed = s.<Map<String, String>>state("quote_last_done", ConcurrentHashMap::new).get(counterId);
                if (pushed != null) o.addProperty("last_done", pushed);
                return o;
            }
        }
        // a stock that only the trade data holds (the penny stock) is quoted from it
        JsonElement traded = counterId.startsWith("ST/") ? s.data("trade_stocks").getAsJsonObject().get(counterId) : null;
        if (traded == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("counter_id", counterId);
        o.add("name", traded.getAsJsonObject().get("company_name"));
        for (String k : new String[]{"market", "last_done", "prev_close"}) o.add(k, traded.getAsJsonObject().get(k));
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A quote push (command 102) of the counter at these prices. */
    private static ByteString quote(String counterId, String lastDone, String prevClose) {
        return frame(2, PUSH_QUOTE_DETAIL, 0, OSLQuoteDetail.QuoteDetail.newBuilder().setCounterId(counterId)
                .setLastDone(lastDone).setPrevClose(prevClose).setTradeStatus(105)
                .setTimestamp(System.currentTimeMillis() / 1000).build().toByteArray());
    }

    static void pushQuote(StandInServer s, String counterId, String lastDone) {
        JsonObject o = stock(s, counterId);
        Set<String> subscribed = s.state("quote_subscriptions", ConcurrentHashMap::newKeySet);
        if (o == null || !subscribed.contains(counterId)) return;
        s.<Map<String, String>>state("quote_last_done", ConcurrentHashMap::new).put(counterId, lastDone);
        for (WebSocket socket : s.quoteSockets) socket.send(quote(counterId, lastDone, str(o, "prev_close")));
    }

    static final class QuoteSocket extends WebSocketListener {
        private final StandInServer s;
        private boolean authorised;

        QuoteSocket(StandInServer s) {
            this.s = s;
        }

        private Set<String> subscriptions() {
            return s.state("quote_subscriptions", ConcurrentHashMap::newKeySet);
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            Map<String, Integer> counts = s.state("quote_connections", ConcurrentHashMap::new);
            counts.merge("open", 1, Integer::sum);
            s.quoteSockets.add(socket);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            s.quoteSockets.remove(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            s.quoteSockets.remove(socket);
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            ByteBuffer b = bytes.asByteBuffer();
            if (b.remaining() < 16) return;
            b.get();
            b.get();
            b.get();
            b.get();
            int command = b.getInt();
            int requestId = b.getInt();
            int length = b.getInt();
            if (length < 0 || b.remaining() < length) return;
            byte[] body = new byte[length];
            b.get(body);
            try {
                handle(socket, command, requestId, body);
            } catch (Exception e) {
                socket.send(frame(1, command, requestId, ("{\"code\":500,\"message\":\"" + e.getMessage() + "\"}")
                        .getBytes(StandardCharsets.UTF_8)));
            }
        }

        private void handle(WebSocket socket, int command, int requestId, byte[] body) throws Exception {
            if (command == CMD_AUTH) {
                JsonObject req = com.google.gson.JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                authorised = !str(req, "otp").isEmpty();
                socket.send(frame(1, command, requestId, ("{\"code\":" + (authorised ? 0 : 401) + "}").getBytes(StandardCharsets.UTF_8)));
                return;
            }
            if (!authorised) {
                socket.send(frame(1, command, requestId, "{\"code\":401}".getBytes(StandardCharsets.UTF_8)));
                return;
            }
            switch (command) {
                case CMD_SUBSCRIBE:
                    for (String id : SubscribeRequest.parseFrom(body).getCounterIdsList()) {
                        subscriptions().add(id);
                        JsonObject o = stock(s, id);
                        if (o == null) continue;
                        socket.send(quote(id, str(o, "last_done"), str(o, "prev_close")));
                    }
                    break;
                case CMD_UNSUBSCRIBE:
                    subscriptions().removeAll(SubscribeRequest.parseFrom(body).getCounterIdsList());
                    break;
                case CMD_STOCKS_FIELDS:
                    GetStocksFieldsResponse.Builder out = GetStocksFieldsResponse.newBuilder();
                    for (String id : GetStocksFieldsRequest.parseFrom(body).getCounterIdsList()) {
                        JsonObject o = stock(s, id);
                        if (o == null) continue;
                        out.addSecurities(GetStocksFieldsResponse.Security.newBuilder().setCounterId(id)
                                .setField(Field.newBuilder().setStockName(str(o, "name")).setLastDone(str(o, "last_done"))
                                        .setPrevClose(str(o, "prev_close")).setTradeStatus(105)
                                        .setTimestamp(System.currentTimeMillis() / 1000)));
                    }
                    socket.send(frame(1, command, requestId, out.build().toByteArray()));
                    break;
                case CMD_OPTION_DETAIL:
                    socket.send(frame(1, command, requestId, MarketDetailEndpoints.optionDetail(s, new String(body, StandardCharsets.UTF_8))));
                    break;
                default:
                    socket.send(frame(1, command, requestId, "{\"code\":404}".getBytes(StandardCharsets.UTF_8)));
            }
        }
    }
}
