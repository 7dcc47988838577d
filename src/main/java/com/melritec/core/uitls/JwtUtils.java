package com.melritec.core.uitls;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Reading claims of a JWT, and signing one with HS256. */
public final class JwtUtils {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private JwtUtils() {
    }

    /** The claim as text, or null when the token or the claim is missing or malformed. */
    public static String getClaim(String token, String key) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], FLAGS), StandardCharsets.UTF_8));
            return payload.has(key) && !payload.isNull(key) ? payload.get(key).toString() : null;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * An HS256 JWT of the payload signed with secret. expiresAtMillis is the caller's expiry; the
     * payload carries its own "expires_at" claim.
     */
    public static String jwtEncode(Map<String, ?> payload, String secret, long expiresAtMillis) {
        try {
            String header = encode(new JSONObject().put("alg", "HS256").put("typ", "JWT").toString());
            String body = encode(new JSONObject(payload).toString());
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String signature = Base64.encodeToString(mac.doFinal((header + "." + body).getBytes(StandardCharsets.UTF_8)), FLAGS);
            return header + "." + body + "." + signature;
        } catch (Exception e) {
            throw new IllegalStateException("JWT signing failed", e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), FLAGS);
    }
}
