/*
 * Helpers for form input and display: emptiness tests, dp-to-pixel conversion, MD5 hex digests,
 * and regex checks for phone, email and ID card numbers. It also has numeric result codes for
 * employee numbers and names, and percent-encoding of non-ASCII characters in image URLs.
 */
package com.quanetia.zkbiosecurity.campus.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null、"" 以及 JSON 空值产生的 "null" 都算空。不去空格：全空格的密码也是值。
     */
    public static boolean checkNull(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    public static boolean isEmpty(String s) {
        return checkNull(s);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. Example at density 2.75: 10 dp gives 27.5 + 0.5
        // = 28, and 11 dp gives 30.25 + 0.5 = 30.75, which truncates to 30.
        return (int) (dp * density + 0.5f);
    }

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制；null 返回 ""。
     */
    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each byte in 0–255, so every byte prints as exactly two hex digits
                // and the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * 中国大陆手机号
     */
    public static boolean checkIsPhone(String s) {
        // Example: "13812345678" matches (1, then a digit 3–9, then nine digits, eleven in all).
        // "12812345678" fails on its second digit.
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }

    public static boolean checkIsEmail(String s) {
        return s != null && s.matches("^[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}$");
    }

    /**
     * 居民身份证号：18 位（末位可为 X）或 15 位数字
     */
    public static boolean checkIsCardNumber(String s) {
        // Only the shape is checked. The check digit of the 18-character form is not verified.
        return s != null && (s.matches("^\\d{17}[\\dXx]$") || s.matches("^\\d{15}$"));
    }

    /**
     * 工号：0 长度不是 9 位，3 不全是数字，1 以 0 开头，2 以 8 或 9 开头，4 合法。
     */
    public static int checkEmployeeNumber(String s) {
        if (s == null || s.length() != 9) {
            return 0;
        }
        // The order of these checks matters. A nine-character string containing a letter returns 3
        // before the leading-digit rules run: "0abc12345" gives 3, not 1.
        if (!s.matches("^\\d{9}$")) {
            return 3;
        }
        if (s.startsWith("0")) {
            return 1;
        }
        if (s.startsWith("8") || s.startsWith("9")) {
            return 2;
        }
        return 4;
    }

    /**
     * 姓名：0 超过 20 个字符，1 含有文字、数字、空格、·、.、- 以外的字符，2 合法。
     */
    public static int checkPeopleName(String s) {
        if (s != null && s.length() > 20) {
            return 0;
        }
        // The pattern also matches the empty string, so "" returns 2 while null returns 1. \p{L}
        // and \p{M} accept letters and combining marks of any script.
        if (s == null || !s.matches("^[\\p{L}\\p{M}\\d ·.\\-]*$")) {
            return 1;
        }
        return 2;
    }

    /**
     * 对图片地址中的非 ASCII 字符和空格做 UTF-8 百分号编码，ASCII 字符原样保留。
     */
    public static String toBrowserCode(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                sb.append("%20");
            } else if (c < 128) {
                sb.append(c);
            } else {
                int end = i + 1;
                // A character outside the Basic Multilingual Plane takes two chars. Encoding the
                // pair together gives its four-byte UTF-8 form, and i = end - 1 then skips the low
                // half.
                if (Character.isHighSurrogate(c) && end < url.length()) {
                    end++;
                }
                try {
                    // Only non-ASCII text reaches URLEncoder, so its "+" for spaces never appears.
                    // Example: "张" becomes "%E5%BC%A0".
                    sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(url, i, end);
                }
                i = end - 1;
            }
        }
        return sb.toString();
    }
}
