/*
 * Turns a passphrase into a 16-byte AES key using PBKDF2 with HMAC-SHA1, 5 iterations and a
 * 128-bit output length. Any failure, including a null passphrase, is printed and yields null.
 */
package com.telledex.punchback.contacts;

import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class KeyDeriver {
    public static byte[] deriveAesKey(String passphrase) {
        // Placeholder salt value
        byte[] saltBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        SecretKey tmp = null;
        byte[] key = null;

        try {
            SecretKeyFactory ex = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec keySpec = new PBEKeySpec(passphrase.toCharArray(), saltBytes, 5, 128);
            tmp = ex.generateSecret(keySpec);
            SecretKeySpec secret = new SecretKeySpec(tmp.getEncoded(), "AES");
            key = secret.getEncoded();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return key;
    }
}
