/*
 * Encodes bytes as Base64 with '=' padding, adding a space after every fifteenth four-character
 * group, which splits the output into 60-character runs.
 */
package com.talvemex.fqgamesdk.utils;

public class Base64Encoder {
    private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        StringBuffer output = new StringBuffer(data.length * 3 / 2);
        int count = 0;
        int startIndex = 0;
        int endIndex = startIndex + data.length;
        int j = startIndex;
        // Each pass packs three bytes into 24 bits and emits four 6-bit indexes; for "Man"
        // (0x4D616E) they are 19, 22, 5, 46, giving "TWFu". count lets 14 groups through, then the
        // 15th gets the space and resets count.
        for (; j <= endIndex - 3; ) {
            if (count++ < 14) {
                int bits = (data[j] & 0xff) << 16 | (data[j + 1] & 0xff) << 8 | (data[j + 2] & 0xff);
                output.append(ALPHABET[(bits >> 18) & 0x3f]);
                output.append(ALPHABET[(bits >> 12) & 0x3f]);
                output.append(ALPHABET[(bits >> 6) & 0x3f]);
                output.append(ALPHABET[bits & 0x3f]);
            } else {
                count = 0;
                int bits = (data[j] & 0xff) << 16 | (data[j + 1] & 0xff) << 8 | (data[j + 2] & 0xff);
                output.append(ALPHABET[(bits >> 18) & 0x3f]);
                output.append(ALPHABET[(bits >> 12) & 0x3f]);
                output.append(ALPHABET[(bits >> 6) & 0x3f]);
                output.append(ALPHABET[bits & 0x3f]);
                output.append(" ");
            }
            j = j + 3;
        }
        // j now ends 0, 1 or 2 bytes short; two leftover bytes give three characters plus "=", one
        // gives two plus "==". Empty input returns "".
        int i = startIndex + data.length;
        if (j == i - 2) {
            // dealWith = 2 bytes of extra data
            int a = (data[j] & 0xff) << 16;
            int b = (data[j + 1] & 0xff) << 8;
            int bits = a | b;
            output.append(ALPHABET[(bits >> 18) & 0x3f]);
            output.append(ALPHABET[(bits >> 12) & 0x3f]);
            output.append(ALPHABET[(bits >> 6) & 0x3f]);
            output.append("=");
        } else if (j == i - 1) {
            // dealWith = 1 byte of extra data
            int a = (data[j] & 0xff) << 16;
            int bits = a;
            output.append(ALPHABET[(bits >> 18) & 0x3f]);
            output.append(ALPHABET[(bits >> 12) & 0x3f]);
            output.append("==");
        }
        return output.toString();
    }
}
