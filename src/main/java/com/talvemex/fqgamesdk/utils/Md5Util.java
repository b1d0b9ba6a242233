/*
 * Computes MD5 digests as uppercase hex, 32 characters for the 16-byte digest. Null or empty input
 * yields null at each step, so md5Hex("") returns null; md5Hex uses the platform default charset.
 */
package com.talvemex.fqgamesdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 *
 */
public class Md5Util {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};



    /**
     * High nibble first, so 0xAB becomes "AB"; masking before the shift keeps negative bytes
     * within 0 to 15.
     */
    private static String toHexString(byte[] b) {
        if (b == null) {
            return null;
        }

        int n = b.length;
        if (n <= 0) {
            return null;
        }

        char[] cbuf = new char[n << 1];
        for (int i = 0, j = 0; i < n; i++) {
            cbuf[j++] = HEX_DIGITS[(0xf0 & b[i]) >>> 4];
            cbuf[j++] = HEX_DIGITS[0x0f & b[i]];
        }
        return new String(cbuf);
    }

    private static byte[] digest(byte[] in, String algorithm) {
        if (in == null || in.length <= 0) {
            return null;
        }

        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance(algorithm);
            digester.update(in);
            return digester.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] md5(byte[] in) {
        return digest(in, "MD5");
    }


    public static String md5Hex(String src) {
        return md5ToHex(src.getBytes());
    }

    public static String md5ToHex(byte[] in) {
        return toHexString(md5(in));
    }

}
