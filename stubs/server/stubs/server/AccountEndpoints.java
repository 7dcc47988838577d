package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server: the account endpoints (account/api/AccountApi) that the sign-in, code,
 * password, two-factor, device and settings screens call. Sign-in is a plain stand-in: a code
 * request makes a 6-digit code, kept in the state under "acc_codes" (and printed), and that code is
 * the one a sign-in or check accepts; a wrong one gets 401001. Members live in "acc_members"
 * (by member id), tokens in "acc_tokens"; a request without a known token is served for the member
 * who signed in last ("acc_current"). Settings saved with update_setting are read back by
 * /v2/member/info. Data: stubs/server/data/account.json ("account_member": a new member's fields
 * and default settings, "account_devices": the devices a new member starts with).
 */
final class AccountEndpoints {
    static final int WRONG_CODE = 401001;
    static final int WRONG_PASSWORD = 401003;
    static final int NOT_SIGNED_IN = 401004;
    static final int NEED_CODE = 401018;
    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static Map<String, String> codes(StandInServer s) {
        return s.state("acc_codes", ConcurrentHashMap::new);
    }

    static Map<String, JsonObject> members(StandInServer s) {
        return s.state("acc_members", ConcurrentHashMap::new);
    }

    static Map<String, String> tokens(StandInServer s) {
        return s.state("acc_tokens", ConcurrentHashMap::new);
    }

    private static String target(StandInServer.Req req) {
        String email = plain(req.param("email"), ".*@.*");
        if (email != null) return email;
        String cc = req.param("country_code");
        return (cc == null ? "" : cc.replace("+", "")) + " " + plain(req.param("mobile"), "[0-9]+");
    }

    /** The value as sent, or decoded when it came as CodeCipher sends it (URL-safe Base64) and decodes to the plain form. */
    private static String plain(String value, String form) {
        if (value == null || value.matches(form)) return value;
        try {
            String decoded = new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
            return decoded.matches(form) ? decoded : value;
        } catch (IllegalArgumentException notEncoded) {
            return value;
        }
    }

    /**
     * A passed captcha without a code: the stand-in has no carrier to prove the number with, so it
     * sends a code to the member's mobile and asks for it (NEED_CODE).
     */
    private static void codeNeeded(StandInServer s, StandInServer.Req req) {
        JsonObject m = member(s, req);
        sendCode(s, m.get("country_code").getAsString().replace("+", "") + " " + m.get("mobile").getAsString());
        throw new StandInServer.Fail(NEED_CODE, "Enter the verification code sent to your phone");
    }

    /** Makes and keeps a new code for the target of the request. */
    static String sendCode(StandInServer s, String target) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes(s).put(target, code);
        System.err.println("stand-in server: verification code for " + target + " is " + code);
        return code;
    }

    /**
     * The code is accepted when it is the last one sent, to this target or (no target) to any; it
     * stays good until the next code for that target, as a reset checks it twice.
     */
    private static void checkCode(StandInServer s, String target, String code) {
        if (code == null || code.isEmpty()) throw new StandInServer.Fail(WRONG_CODE, "Please enter the verification code");
        boolean ok = target != null && code.equals(codes(s).get(target));
        if (!ok && (target == null || target.endsWith(" null"))) ok = codes(s).containsValue(code);
        if (!ok) throw new StandInServer.Fail(WRONG_CODE, "The verification code is incorrect");
    }

    private static JsonObject newMember(StandInServer s, String mobile, String countryCode) {
        JsonObject m = s.data("account_member").getAsJsonObject();
        String id = String.valueOf(10000 + members(s).size() + 1);
        m.addProperty("member_id", id);
        m.addProperty("mobile", mobile);
        m.addProperty("country_code", countryCode);
        m.add("devices", s.data("account_devices"));
        // a funded member of the data has a trade password, and their capital accounts ask for it (check_trade);
        // a member without one has no password-free time (trade_expires_in 0)
        JsonElement tradePassword = s.data("account_trade_passwords").getAsJsonObject().get(mobile);
        if (tradePassword != null) {
            m.add("trade_password", tradePassword);
            m.addProperty("check_trade", true);
        } else {
            settings(m).addProperty("trade_expires_in", "0");
        }
        JsonElement email = s.data("account_emails").isJsonObject() ? s.data("account_emails").getAsJsonObject().get(mobile) : null;
        if (email != null) m.add("email", email);
        members(s).put(id, m);
        return m;
    }

    /** The member of the request's token, else the one who signed in last. */
    static JsonObject member(StandInServer s, StandInServer.Req req) {
        String token = req.header("authorization");
        String id = token == null ? null : tokens(s).get(token);
        if (id == null) id = (String) s.state.get("acc_current");
        JsonObject m = id == null ? null : members(s).get(id);
        if (m == null) throw new StandInServer.Fail(NOT_SIGNED_IN, "Please sign in");
        return m;
    }

    private static JsonObject findByMobile(StandInServer s, String mobile) {
        for (JsonObject m : members(s).values()) {
            if (mobile != null && mobile.equals(m.get("mobile").getAsString())) return m;
        }
        return null;
    }

    /** The member that a checked code's verify_credentials names, else the member of the request. */
    private static JsonObject verified(StandInServer s, StandInServer.Req req) {
        String id = req.param("verify_credentials") == null ? null : s.<Map<String, String>>state("acc_verified", ConcurrentHashMap::new).get(req.param("verify_credentials"));
        return id != null ? members(s).get(id) : member(s, req);
    }

    private static JsonObject credentials(StandInServer s, JsonObject m) {
        String token = "tk-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        tokens(s).put(token, m.get("member_id").getAsString());
        tokens(s).put(refresh, m.get("member_id").getAsString());
        s.<Map<String, Long>>state("acc_issued", ConcurrentHashMap::new).put(token, System.currentTimeMillis());
        s.<Map<String, Long>>state("acc_issued", ConcurrentHashMap::new).put(refresh, System.currentTimeMillis());
        s.state.put("acc_current", m.get("member_id").getAsString());
        JsonObject c = new JsonObject();
        c.addProperty("token", token);
        c.addProperty("refresh_token", refresh);
        return c;
    }

    /**
     * Whether the request's session has expired: the token it goes with (for a refresh, its refresh
     * token) is in the state's "acc_expired", or is older than stub.server.token_ttl seconds (a
     * refresh token: stub.server.refresh_ttl). StandInServer answers such a request with HTTP 401.
     */
    static boolean expired(StandInServer s, StandInServer.Req req) {
        boolean refresh = req.path.equals("/v1/auth/refresh_token");
        String token = refresh ? req.param("refresh_token") : req.header("authorization");
        Long issued = token == null ? null : s.<Map<String, Long>>state("acc_issued", ConcurrentHashMap::new).get(token);
        long ttl = Long.getLong(refresh ? "stub.server.refresh_ttl" : "stub.server.token_ttl", -1);
        return token != null && (s.<java.util.Set<String>>state("acc_expired", ConcurrentHashMap::newKeySet).contains(token)
                || ttl >= 0 && issued != null && System.currentTimeMillis() - issued > ttl * 1000);
    }

    private static JsonObject login(StandInServer s, JsonObject m, boolean registered) {
        JsonObject out = new JsonObject();
        out.add("credentials", credentials(s, m));
        out.addProperty("member_id", m.get("member_id").getAsString());
        out.addProperty("mobile_registered", registered);
        out.addProperty("need_tfa", false);
        return out;
    }

    /**
     * The number of a carrier one-key token (captcha.onelogin.token), as "COUNTRY_CODE MOBILE": the carrier stand-in
     * (GeetestHelper) gives "onelogin." and the Base64 of the number that stub.server.carrier_mobile names, and only
     * that number is taken. Null when the request carries no one-key token.
     */
    private static String oneLoginNumber(StandInServer.Req req) {
        JsonElement captcha = req.json == null ? null : req.json.get("captcha");
        JsonElement one = captcha != null && captcha.isJsonObject() ? captcha.getAsJsonObject().get("onelogin") : null;
        if (one == null || !one.isJsonObject() || !one.getAsJsonObject().has("token")) return null;
        String token = one.getAsJsonObject().get("token").getAsString();
        String number = token.startsWith("onelogin.") ? plain(token.substring("onelogin.".length()), "[0-9]+ [0-9]+") : "";
        if (!number.equals("86 " + System.getProperty("stub.server.carrier_mobile"))) {
            throw new StandInServer.Fail(WRONG_CODE, "One-key sign-in failed, please sign in with a code");
        }
        return number;
    }

    /** SHA-256 of a text as lower-case hex, as the app sends a password hashed (HashUtils). */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static JsonObject notifyConfig(StandInServer s, JsonObject m) {
        if (!m.has("notify_config")) m.add("notify_config", s.data("account_notify_config"));
        return m.getAsJsonObject("notify_config");
    }

    private static JsonObject bioMember(StandInServer s, String jwt) throws Exception {
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.");
        if (parts.length != 3) throw new StandInServer.Fail(NOT_SIGNED_IN, "Please sign in");
        Base64.Decoder b64 = Base64.getUrlDecoder();
        JsonObject claims = JsonParser.parseString(new String(b64.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject m = members(s).get(new String(b64.decode(claims.get("mid").getAsString()), StandardCharsets.UTF_8));
        String token = m == null || !m.has("bio_token") ? "" : m.get("bio_token").getAsString();
        int dot = token.lastIndexOf('.');
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(token.substring(dot + 1).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] signature = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
        boolean ok = dot > 0 && token.substring(0, dot).equals(new String(b64.decode(claims.get("bio_id").getAsString()), StandardCharsets.UTF_8))
                && MessageDigest.isEqual(signature, b64.decode(parts[2]))
                && claims.get("expires_at").getAsLong() * 1000 > System.currentTimeMillis();
        if (!ok) throw new StandInServer.Fail(NOT_SIGNED_IN, "Biometric sign-in is not set up on this device");
        return m;
    }

    private static JsonObject settings(JsonObject m) {
        return m.getAsJsonObject("setting");
    }

    /** A member signed in and has trade two-factor checks on (set by /v1/member/2fa/switch). */
    static boolean twoFactorsOn(StandInServer s, StandInServer.Req req) {
        String token = req.header("authorization");
        String id = token == null ? null : tokens(s).get(token);
        JsonObject m = members(s).get(id != null ? id : String.valueOf(s.state.get("acc_current")));
        JsonElement v = m == null ? null : settings(m).get("two_factors_check");
        return v != null && "open".equals(v.getAsString());
    }

    private static void setPassword(JsonObject m, String field, String value) {
        if (value == null || value.isEmpty()) throw new StandInServer.Fail(400, "Please enter a password");
        m.addProperty(field, value);
    }

    /** The member's capital accounts: its mobile's in "account_lists", else "account_list". */
    private static JsonObject accountList(StandInServer s, JsonObject m) {
        JsonElement mobile = m.get("mobile");
        JsonElement own = mobile.isJsonNull() ? null : s.data("account_lists").getAsJsonObject().get(mobile.getAsString());
        return (own != null ? own : s.data("account_list")).getAsJsonObject();
    }

    /**
     * The member's trade password was set or changed: pushes "account_change" for each channel of its capital
     * accounts on the push socket, whose member (it carries no token) is the one who signed in last.
     */
    private static void tradePasswordChanged(StandInServer s, JsonObject m) {
        if (!m.get("member_id").getAsString().equals(s.state.get("acc_current"))) return;
        java.util.Set<String> channels = new java.util.LinkedHashSet<>();
        for (JsonElement a : accountList(s, m).getAsJsonArray("status")) channels.add(a.getAsJsonObject().get("account_channel").getAsString());
        for (String channel : channels) {
            JsonObject change = new JsonObject();
            change.addProperty("code", 0);
            change.addProperty("account_channel", channel);
            change.add("data", new JsonObject());
            change.getAsJsonObject("data").addProperty("changed", true);
            CommunityEndpoints.push("account_change", change);
        }
    }

    private static void checkPassword(JsonObject m, String field, String value) {
        JsonElement stored = m.get(field);
        if (stored == null || stored.isJsonNull() || !stored.getAsString().equals(value)) {
            throw new StandInServer.Fail(WRONG_PASSWORD, "The password is incorrect");
        }
    }

    static void register(StandInServer s) {
        // Codes: each request makes the one code the next check accepts.
        StandInServer.Handler send = req -> {
            sendCode(s, target(req));
            return "";
        };
        s.post("/v1/auth/send_code", send);
        s.post("/v2/auth/send_code", send);
        s.post("/v1/auth/email/send_code", send);
        s.post("/v1/account/send_code", send);
        s.post("/v1/account/sms/send_code", send);
        s.post("/v1/account/email/send_code", send);

        s.post("/v2/auth/mobile_login", req -> {
            String oneLogin = oneLoginNumber(req);
            String mobile = oneLogin != null ? oneLogin.substring(3) : req.param("mobile");
            if (oneLogin == null) checkCode(s, target(req), req.param("code"));
            JsonObject m = findByMobile(s, mobile);
            boolean registered = m != null;
            if (m == null) m = newMember(s, mobile, oneLogin != null ? "86" : req.param("country_code"));
            return login(s, m, registered);
        });
        s.post("/v1/auth/refresh_token", req -> {
            String id = tokens(s).get(req.param("refresh_token"));
            if (id == null) throw new StandInServer.Fail(NOT_SIGNED_IN, "Please sign in");
            JsonObject out = new JsonObject();
            out.add("credentials", credentials(s, members(s).get(id)));
            return out;
        });
        s.get("/v1/auth/logout", req -> {
            String token = req.header("authorization");
            if (token != null) tokens(s).remove(token);
            s.state.remove("acc_current");
            return "";
        });

        // The avatar (a preset's value or an uploaded picture's address) shows in member info.
        s.put("/social/profile", req -> {
            if (req.param("avatar") != null) member(s, req).addProperty("avatar", req.param("avatar"));
            return "ok";
        });
        // Member info carries the settings saved below.
        s.get("/v2/member/info", req -> {
            JsonObject m = member(s, req).deepCopy();
            m.remove("devices");
            m.remove("password");
            m.remove("trade_password");
            return m.toString();
        });
        // Contacts: the member's own mobile (contact type 0, the sign-in number) and email.
        s.get("/v1/account/contact_info", req -> {
            JsonObject m = member(s, req);
            JsonObject phone = new JsonObject();
            phone.addProperty("contact_type", "0");
            phone.add("country_code", m.get("country_code"));
            phone.add("mobile", m.get("mobile"));
            JsonObject contact = new JsonObject();
            contact.add("phones", new JsonArray());
            contact.getAsJsonArray("phones").add(phone);
            contact.add("emails", new JsonArray());
            if (!m.get("email").getAsString().isEmpty()) {
                JsonObject email = new JsonObject();
                email.addProperty("email", m.get("email").getAsString());
                contact.getAsJsonArray("emails").add(email);
            }
            JsonObject out = new JsonObject();
            out.add("contact", contact);
            return out;
        });
        s.post("/v1/account/update_setting", req -> {
            String key = req.param("key");
            if (key == null || key.isEmpty()) throw new StandInServer.Fail(400, "Missing key");
            settings(member(s, req)).addProperty(key, req.param("value"));
            return "";
        });

        // Capital accounts: the member's list (its mobile's in "account_lists", else "account_list"), with t_pwd
        // telling whether a trade password is set, check_trade whether trading asks for it and trade_expires_in the
        // member's password-free time (its setting).
        s.get("/v3/account/list", req -> {
            JsonObject m = member(s, req);
            JsonObject out = accountList(s, m);
            for (JsonElement a : out.getAsJsonArray("status")) {
                a.getAsJsonObject().addProperty("t_pwd", m.has("trade_password"));
                a.getAsJsonObject().addProperty("check_trade", m.has("check_trade"));
                a.getAsJsonObject().add("trade_expires_in", settings(m).get("trade_expires_in"));
                if (m.has("options_agreed") && m.getAsJsonArray("options_agreed").contains(a.getAsJsonObject().get("account_channel"))) {
                    a.getAsJsonObject().addProperty("options_agree", true);
                }
            }
            return out.toString();
        });
        // The options agreement of the member's capital account of a channel: kept, the list above then tells it.
        s.post("/v1/member/account/options/agree", req -> {
            JsonObject m = member(s, req);
            if (!m.has("options_agreed")) m.add("options_agreed", new JsonArray());
            m.getAsJsonArray("options_agreed").add(req.param("account_channel"));
            return new JsonObject();
        });
        s.get("/v1/novice_guide/check_is_novice", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("is_novice", false);
            return out;
        });

        // Auto exchange repay: the member's is_auto; is_display once a capital account exists.
        s.get("/v1/app/risk/user_debt_info", req -> {
            JsonObject m = member(s, req);
            JsonObject out = new JsonObject();
            out.addProperty("is_display", true);
            out.addProperty("is_auto", m.has("debt_is_auto") && m.get("debt_is_auto").getAsBoolean());
            return out;
        });
        s.post("/v1/app/risk/user_debt_info/set", req -> {
            member(s, req).addProperty("debt_is_auto", Boolean.parseBoolean(req.param("is_auto")));
            return "";
        });

        // Devices: list, rename, delete.
        s.get("/v1/member/devices", req -> {
            JsonObject out = new JsonObject();
            out.add("list", member(s, req).getAsJsonArray("devices"));
            return out;
        });
        s.post("/v1/member/update_device", req -> {
            for (JsonElement d : member(s, req).getAsJsonArray("devices")) {
                if (d.getAsJsonObject().get("id").getAsString().equals(req.param("id"))) {
                    d.getAsJsonObject().addProperty("os", req.param("os"));
                    return new JsonObject();
                }
            }
            throw new StandInServer.Fail(404, "No such device");
        });
        s.delete("/v1/member/device/{id}", req -> {
            JsonArray devices = member(s, req).getAsJsonArray("devices");
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getAsJsonObject().get("id").getAsString().equals(req.path("id"))) {
                    devices.remove(i);
                    return new JsonObject();
                }
            }
            throw new StandInServer.Fail(404, "No such device");
        });

        // Login password: reset with a code, set or change when signed in, sign in with it.
        s.post("/v1/auth/code/reset_password", req -> {
            checkCode(s, target(req), req.param("code"));
            JsonObject m = findByMobile(s, req.param("mobile"));
            if (m == null) throw new StandInServer.Fail(404, "No account for this number");
            return login(s, m, true);
        });
        s.post("/v1/auth/reset_password", req -> {
            JsonObject m;
            if (req.param("mobile") != null) {
                checkCode(s, target(req), req.param("code"));
                m = findByMobile(s, req.param("mobile"));
                if (m == null) throw new StandInServer.Fail(404, "No account for this number");
            } else {
                m = member(s, req);
            }
            setPassword(m, "password", req.param("new_password"));
            return login(s, m, true);
        });
        s.post("/v1/auth/change_password", req -> {
            setPassword(member(s, req), "password", req.param("new_password"));
            return new JsonObject();
        });
        StandInServer.Handler setLogin = req -> {
            if (req.param("code") != null) checkCode(s, null, req.param("code"));
            String password = req.param("password") != null ? req.param("password") : req.param("new_password");
            setPassword(verified(s, req), "password", password);
            return new JsonObject();
        };
        s.post("/v1/auth/set_password", setLogin);
        s.post("/v2/auth/set_password", setLogin);
        s.post("/member/reset_password", setLogin);
        s.post("/v2/member/reset_password", setLogin);
        s.post("/v2/auth/password_login", req -> {
            JsonObject m = findByMobile(s, req.param("mobile"));
            if (m == null) throw new StandInServer.Fail(WRONG_PASSWORD, "The account or password is incorrect");
            checkPassword(m, "password", req.param("password"));
            return login(s, m, true);
        });

        // Sign-in by capital account number ("account_number_logins": its member and first login password) and login
        // password, sent hashed: a second factor follows (need_tfa), a code to a contact of the member's (below).
        s.post("/v1/auth/trade/account_no_Login", req -> {
            JsonElement entry = s.data("account_number_logins").getAsJsonObject().get(plain(req.param("account_no"), "[A-Z]+[0-9]+"));
            if (entry == null) throw new StandInServer.Fail(WRONG_PASSWORD, "The account or password is incorrect");
            JsonObject e = entry.getAsJsonObject();
            JsonObject m = findByMobile(s, e.get("mobile").getAsString());
            if (m == null) m = newMember(s, e.get("mobile").getAsString(), e.get("country_code").getAsString());
            if (!m.has("password")) m.add("password", e.get("password"));
            if (!sha256(m.get("password").getAsString()).equals(req.param("password"))) {
                throw new StandInServer.Fail(WRONG_PASSWORD, "The account or password is incorrect");
            }
            JsonObject out = login(s, m, true);
            out.addProperty("need_tfa", true);
            return out;
        });

        // The second factor of a sign-in: the code sent to the member's email or phone completes it.
        s.post("/v1/auth/trade/code_Login", req -> {
            JsonObject m = member(s, req);
            String email = m.get("email").getAsString();
            boolean byEmail = !email.isEmpty() && codes(s).containsKey(email) && codes(s).get(email).equals(req.param("code"));
            if (!byEmail) checkCode(s, m.get("country_code").getAsString() + " " + m.get("mobile").getAsString(), req.param("code"));
            return login(s, m, true);
        });
        // The second factor of a one-key sign-in: the held member's login (or trade) password signs them in.
        s.post("/v1/auth/login/tfa", req -> {
            JsonObject m = member(s, req);
            checkPassword(m, "trade".equals(req.param("type")) ? "trade_password" : "password", req.param("password"));
            return login(s, m, true);
        });

        // Passwords: login and trade.
        s.post("/v1/auth/check_password", req -> {
            checkPassword(member(s, req), "trade".equals(req.param("type")) ? "trade_password" : "password", req.param("password"));
            return new JsonObject();
        });
        StandInServer.Handler setTrade = req -> {
            JsonObject m = verified(s, req);
            setPassword(m, "trade_password", req.param("trade_password"));
            tradePasswordChanged(s, m);
            return new JsonObject();
        };
        s.post("/v1/member/trade/set_password", setTrade);
        s.post("/v2/member/trade/set_password", setTrade);
        s.post("/v1/member/trade/reset_password", setTrade);
        s.post("/v2/member/trade/reset_password", setTrade);
        s.post("/v1/member/trade/change_password", req -> {
            JsonObject m = member(s, req);
            setPassword(m, "trade_password", req.param("new_password"));
            tradePasswordChanged(s, m);
            return new JsonObject();
        });
        s.post("/v1/member/trade/forget_password", req -> {
            if (req.param("code") != null) checkCode(s, target(req), req.param("code"));
            JsonObject m = member(s, req);
            setPassword(m, "trade_password", req.param("trade_password"));
            tradePasswordChanged(s, m);
            return new JsonObject();
        });

        // Two-factor switch: a code (or the one-pass captcha) turns the member's check on or off.
        s.post("/v1/member/2fa/switch", req -> {
            if (req.param("code") != null) checkCode(s, null, req.param("code"));
            else if (req.param("captcha") != null) codeNeeded(s, req);
            boolean open = "open".equals(req.param("action"));
            JsonObject setting = settings(member(s, req));
            setting.addProperty("two_factors_check", open ? "open" : "close");
            setting.addProperty("p_trade_auth", open ? "YES" : "NO");
            return new JsonObject();
        });
        s.post("/v1/member/check_mobile", req -> {
            if (req.param("code") == null && req.param("captcha") != null) codeNeeded(s, req);
            checkCode(s, req.param("mobile") == null ? null : target(req), req.param("code"));
            return "";
        });
        // An e-mailed code: right for the address, it gives credentials for the member of that address
        // (or the signed-in member), which a password reset or set then names (verify_credentials).
        StandInServer.Handler checkEmail = req -> {
            checkCode(s, target(req), req.param("code"));
            JsonObject m = null;
            for (JsonObject each : members(s).values()) {
                if (each.get("email").getAsString().equalsIgnoreCase(target(req))) m = each;
            }
            if (m == null) m = member(s, req);
            String credentials = "vc-" + UUID.randomUUID();
            s.<Map<String, String>>state("acc_verified", ConcurrentHashMap::new).put(credentials, m.get("member_id").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("verify_credentials", credentials);
            return out;
        };
        s.post("/v1/member/check_email", checkEmail);
        s.post("/v1/member/email/check_code", checkEmail);
        s.post("/v1/account/check_email", checkEmail);
        // Binding or changing the mobile: the code sent to the new number moves the member to it.
        StandInServer.Handler bindMobile = req -> {
            checkCode(s, target(req), req.param("code"));
            JsonObject m = member(s, req);
            m.addProperty("mobile", req.param("mobile"));
            m.addProperty("country_code", req.param("country_code"));
            return new JsonObject();
        };
        s.post("/v1/member/bind_mobile", bindMobile);
        s.post("/v1/member/change_mobile", bindMobile);
        // A guest's number (by code, or the carrier's one-key token) and a third-party sign-in's number: a number that
        // has a member signs that member in (mobile_registered); else the guest keeps it, or a new member gets it.
        StandInServer.Handler bindAndLogin = req -> {
            String oneLogin = oneLoginNumber(req);
            String mobile = oneLogin != null ? oneLogin.substring(3) : plain(req.param("mobile"), "[0-9]+");
            if (oneLogin == null) checkCode(s, target(req), req.param("code"));
            String countryCode = oneLogin != null ? "86" : req.param("country_code");
            JsonObject m = findByMobile(s, mobile);
            if (m != null) return login(s, m, true);
            if (req.path.contains("guest")) {
                m = member(s, req);
                m.addProperty("mobile", mobile);
                m.addProperty("country_code", countryCode);
                m.addProperty("is_guest", false);
            } else {
                m = newMember(s, mobile, countryCode);
            }
            return login(s, m, false);
        };
        s.post("/v2/auth/guest/bind_mobile", bindAndLogin);
        s.post("/v1/auth/bind_phone/login", bindAndLogin);
        // Biometric sign-in: switching it on gives the device its own credentials (sent as JSON text).
        s.post("/v1/auth/bio_login_switch", req -> {
            JsonObject m = member(s, req);
            JsonObject out = new JsonObject();
            if ("1".equals(req.param("switch"))) {
                // The device's biometric credential: an id and a secret, joined by a dot, that sign its quick sign-ins.
                String token = "bio-" + UUID.randomUUID() + "." + UUID.randomUUID().toString().replace("-", "");
                tokens(s).put(token, m.get("member_id").getAsString());
                m.addProperty("bio_token", token);
                JsonObject c = new JsonObject();
                c.addProperty("token", token);
                out.addProperty("credentials", c.toString());
            } else {
                m.remove("bio_token");
            }
            return out;
        });
        // Push channels per message group: a member starts with the data file's, and an update sets one group's.
        s.get("/v6/message/user_config", req -> notifyConfig(s, member(s, req)));
        s.post("/v6/message/user_config/update", req -> {
            for (JsonElement g : notifyConfig(s, member(s, req)).getAsJsonArray("list")) {
                if (g.getAsJsonObject().get("group_id").getAsString().equals(req.param("group_id"))) {
                    g.getAsJsonObject().add("push_channel", req.json.has("push_channel") && req.json.get("push_channel").isJsonArray()
                            ? req.json.get("push_channel") : new JsonArray());
                }
            }
            return new JsonObject();
        });
        // Where a second-factor code can go: the member's mobile (type 1) and, when set, email (type 2), each with
        // its value Base64 as CodeCipher sends it.
        s.post("/v1/auth/trade/login/tfa_list", req -> {
            JsonObject m = member(s, req);
            JsonArray list = new JsonArray();
            JsonObject phone = new JsonObject();
            phone.add("country_code", m.get("country_code"));
            phone.add("mobile", m.get("mobile"));
            phone.addProperty("mobile_cipher", Base64.getUrlEncoder().withoutPadding().encodeToString(m.get("mobile").getAsString().getBytes(StandardCharsets.UTF_8)));
            JsonObject byPhone = new JsonObject();
            byPhone.addProperty("type", 1);
            byPhone.add("phone", phone);
            list.add(byPhone);
            if (!m.get("email").getAsString().isEmpty()) {
                JsonObject email = new JsonObject();
                email.add("email", m.get("email"));
                email.addProperty("email_cipher", Base64.getUrlEncoder().withoutPadding().encodeToString(m.get("email").getAsString().getBytes(StandardCharsets.UTF_8)));
                JsonObject byEmail = new JsonObject();
                byEmail.addProperty("type", 2);
                byEmail.add("email", email);
                list.add(byEmail);
            }
            JsonObject out = new JsonObject();
            out.add("tfa_list", list);
            return out;
        });
        // Quick sign-in: the authorization is a JWT (HS256) whose claims name the member (mid) and the biometric
        // credential (bio_id), both Base64 as CodeCipher sends them, signed with that credential's secret.
        StandInServer.Handler bioLogin = req -> login(s, bioMember(s, req.header("authorization")), true);
        s.post("/v1/auth/bio_login", bioLogin);
        s.post("/v1/auth/trade/bio_login", bioLogin);
        // Invite code: a member binds one once.
        s.post("/v1/referer/bind", req -> {
            JsonObject m = member(s, req);
            String code = req.param("fcode");
            if (code == null || code.isEmpty()) throw new StandInServer.Fail(400, "Please enter the invite code");
            if (m.has("referer")) throw new StandInServer.Fail(400, "An invite code is already bound");
            m.addProperty("referer", code);
            return new JsonObject();
        });
    }
}
