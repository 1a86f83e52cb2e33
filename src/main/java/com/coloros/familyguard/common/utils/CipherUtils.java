package com.coloros.familyguard.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the phone numbers the older API carries (observerPhoneNumberV2) with the guardian's secret
 * key (observerSecretKeyV2 of the client list), which ClientModel.getKey fetches and hands here. AES-GCM: the text is
 * Base64 of a 12-byte IV followed by the sealed bytes; the key is Base64 of 16, 24 or 32 bytes.
 */
public final class CipherUtils {

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static volatile String key;

    /** Answer of ClientModel.getKey: the key now held here (null when it could not be fetched). */
    public interface KeyCallback {
        void onGetKey(String key);
    }

    private CipherUtils() {
    }

    public static void setKey(String secretKey) {
        key = secretKey;
    }

    public static String getKey() {
        return key;
    }

    /** The plain text, or "" for an empty text, no key, or a text this key did not seal. */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            byte[] all = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(TAG_BITS, all, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The sealed text, or "" for an empty text or no key. */
    public static String encrypt(String plainText) {
        if (TextUtils.isEmpty(plainText) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, all, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, all, IV_LENGTH, sealed.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec secretKey() {
        return new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
    }
}
