/*
 * String-to-string AES encryption and decryption. The cipher is built fresh on every call from
 * text key and IV strings, and results are carried as Base64 text.
 */
package com.sm.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密钥与向量取 UTF-8 字节，密文以 Base64（无换行）文本表示。
 * 出错（如密钥为 null 或长度不对）时返回 null。
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String plain, String key, String iv) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, iv);
            // The UTF-8 bytes of the plaintext are encrypted, and the ciphertext is encoded as a
            // single Base64 line with NO_WRAP. A null plain causes an exception that is caught and
            // returned as null.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String encrypted, String key, String iv) {
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, iv);
            // This reverses encrypt. The Base64 is decoded with the same NO_WRAP flag, then the
            // ciphertext is decrypted and read as UTF-8. Wrong key, IV or padding makes doFinal
            // throw, and the method returns null.
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher getCipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // AES accepts only keys of 16, 24 or 32 bytes, and CBC needs a 16-byte IV. The byte counts
        // are those of the UTF-8 encoding, so multibyte characters change the length.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
