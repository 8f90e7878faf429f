/*
 * Tests whether a string consists only of ASCII digits, and an empty string also passes.
 */
package com.quanetia.zkbiosecurity.campus.widget.indexbar;

import java.util.regex.Pattern;

public class DigitalUtil {
    static Pattern pattern = Pattern.compile("[0-9]*");

    public static boolean isDigital(String str) {
        return pattern.matcher(str).matches();
    }

}
