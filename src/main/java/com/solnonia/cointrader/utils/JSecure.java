package com.solnonia.cointrader.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with a random IV in front of the cipher text, as URL-safe Base64, so a token can travel
 * in a form field or a query string.
 */
public class JSecure {
    private static final SecureRandom random = new SecureRandom();

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec key = new SecretKeySpec(Constant.TOKEN_KEY.getBytes(StandardCharsets.UTF_8), "AES");
        cipher.init(mode, key, new IvParameterSpec(iv));
        return cipher;
    }

    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] token = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, token, 0, iv.length);
            System.arraycopy(body, 0, token, iv.length, body.length);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(token);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the plain text, or null when the token is not one that encrypt made with this key
     */
    public static String decrypt(String token) {
        try {
            byte[] data = Base64.getUrlDecoder().decode(token.trim());
            byte[] iv = new byte[16];
            System.arraycopy(data, 0, iv, 0, iv.length);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(data, iv.length, data.length - iv.length);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
