package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.quote.gateway.FieldOuterClass.Field;
import lb.quote.gateway.GetStocksFieldsRequestOuterClass.GetStocksFieldsRequest;
import lb.quote.gateway.GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse;
import lb.quote.gateway.SubscribeRequestOuterClass.SubscribeRequest;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Stand-in server: the quote socket (/quote). Frames are version, type (0 request, 1 response, 2 push), verify,
 * gzip (1 byte each), command, request id, body length (4 bytes each, big-endian), then the protobuf body.
 * Commands: 1 auth (JSON {"otp", "connect_id"}; any non-empty OTP passes), 10/11 subscribe/unsubscribe counters
 * (each subscribed counter at once gets its quote pushed as command 102), 20 the fields of counters. Quotes come
 * from the market data file (market_stocks); state.get("quote_subscriptions") holds what is subscribed.
 */
final class ServicesEndpoints {
    static final int CMD_AUTH = 1;
    static final int CMD_SUBSCRIBE = 10;
    static final int CMD_UNSUBSCRIBE = 11;
    static final int CMD_STOCKS_FIELDS = 20;
    static final int PUSH_QUOTE_DETAIL = 102;

    private ServicesEndpoints() {
    }

    static void register(StandInServer s) {
        s.websocket("/quote", () -> new QuoteSocket(s));
    }

    static ByteString frame(int type, int command, int requestId, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(16 + body.length);
        b.put((byte) 1).put((byte) type).put((byte) 0).put((byte) 0);
        b.putInt(command).putInt(requestId).putInt(body.length).put(body);
        return ByteString.of(b.array());
    }

    static JsonObject stock(StandInServer s, String counterId) {
        JsonElement stocks = s.data("market_stocks");
        if (stocks == null || !stocks.isJsonArray()) return null;
        for (JsonElement e : stocks.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (counterId.equals(o.get("counter_id").getAsString())) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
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
                        byte[] push = OSLQuoteDetail.QuoteDetail.newBuilder().setCounterId(id)
                                .setLastDone(str(o, "last_done")).setPrevClose(str(o, "prev_close"))
                                .setTradeStatus(105).setTimestamp(System.currentTimeMillis() / 1000).build().toByteArray();
                        socket.send(frame(2, PUSH_QUOTE_DETAIL, 0, push));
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
                default:
                    socket.send(frame(1, command, requestId, "{\"code\":404}".getBytes(StandardCharsets.UTF_8)));
            }
        }
    }
}
