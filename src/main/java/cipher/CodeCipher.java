package cipher;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The transport encoding of account values (phone numbers, e-mails, member ids) that requests and
 * route extras carry encoded: URL-safe Base64 of the UTF-8 text, which the stand-in server decodes.
 * Empty stays empty; a value that does not decode is returned as given.
 */
public final class CodeCipher {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private CodeCipher() {
    }

    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String decrypt(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, FLAGS), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }

    public static String encode(String plain) {
        return encrypt(plain);
    }

    public static String decode(String encoded) {
        return decrypt(encoded);
    }
}
