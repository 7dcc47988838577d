package com.melritec.core.aes;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES helpers for data the server sends encrypted. */
public final class AesUtils {
    private AesUtils() {
    }

    /** AES/CBC with PKCS#7 padding; null when the data does not decrypt with this key and IV. */
    public static byte[] decryptCbcPkcs7(byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
