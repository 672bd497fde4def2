/*
 * Turns hex text into bytes and back. getHexByteArray(String) sizes its array at half the string's
 * length and fills it through the three-argument overload, and getHexString writes each byte back
 * as an upper-case pair.
 */
package com.pritavan.sgl;

/**
 * Hex conversions for the reader's byte arrays.
 */
public class BaseUtil {

    /**
     * Returns the bytes of a hex string, for example "E280" gives {0xE2, 0x80}.
     */
    public static byte[] getHexByteArray(String hex) {
        // Integer division drops an odd trailing digit, so "E28" gives one byte; a non-hex pair
        // makes parseInt throw NumberFormatException.
        byte[] out = new byte[hex.length() / 2];
        getHexByteArray(hex, out, out.length);
        return out;
    }

    /**
     * Writes the bytes of a hex string into out, at most len of them.
     */
    public static void getHexByteArray(String hex, byte[] out, int len) {
        for (int i = 0; i < len && 2 * i + 1 < hex.length(); i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
    }

    /**
     * Returns the first len bytes as two upper-case hex digits each, separator between.
     */
    public static String getHexString(byte[] data, int len, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            if (i > 0)
                sb.append(separator);
            // Masking with 0xFF prints a negative byte such as (byte) 0xE2 as "E2", not as a
            // sign-extended int.
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
