// Stand-in for the account platform library (com.platform.usercenter.tools): encrypts a text under a pass key with the given IV
// (AES/GCM/NoPadding, key = SHA-256 of the pass key), Base64 without line breaks.
package com.platform.usercenter.tools.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtilTest {
    private AESUtilTest() {
    }

    /** Null when an argument is missing or the cipher fails. */
    public static String aesEncryptWithPassKey(String text, String passKey, byte[] iv) {
        if (text == null || passKey == null || iv == null || iv.length == 0) {
            return null;
        }
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(passKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
