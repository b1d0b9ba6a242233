/*
 * Encrypts UTF-8 text with DES in ECB mode and PKCS5 padding, then encodes the cipher bytes with
 * Base64Encoder. Each call builds a new key and cipher, so the method holds no state between
 * calls.
 */
package com.talvemex.fqgamesdk.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密，密钥为8个字符，结果用 {@link Base64Encoder} 编码
 */
public class EncryptUtil {

    public static String encrypt(String data, String key) throws Exception {
        // DESKeySpec uses only the first 8 bytes of the UTF-8 key and throws if there are fewer,
        // so length counts bytes, not characters.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        // PKCS5 padding always adds 1 to 8 bytes; for example, 10 input bytes become 16 and 16
        // become 24.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return Base64Encoder.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
