/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters: encode hands the text to
 * hexDigest, which hashes its bytes and writes each byte as two hex digits.
 */
package com.nordezo.utils;

import java.security.MessageDigest;

/**
 *
 * md5加密
 *
 *
 */
public class Md5 {

    public static String encode(String s) {
        String[] strings = {s};
        String result = "";
        for (int i = 0; i < strings.length; i++) {
            result += hexDigest(strings[i]);
        }
        result = result.toLowerCase();
        return result;
    }

    static String hexDigest(String s) {
        StringBuffer result = null;
        try {
            // Bytes come from the platform default charset, so non-ASCII text hashes as that
            // charset encodes it.
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            result = new StringBuffer();

            for (int i = 0; i < md.length; ++i) {
                // Masking gives 0 to 255, so byte -1 prints as ff, and 10 gets a leading 0 to give
                // 0a.
                int v = md[i] & 0xFF;
                if (v < 16) {
                    result.append("0");
                }
                result.append(Integer.toHexString(v));
            }
            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
