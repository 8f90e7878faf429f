package com.quanetia.zkbiosecurity.campus.test.common;

/**
 * Base address of the console harnesses, taken from a setting so they reach the chosen server.
 */
public class Url4Test {

    /**
     * The base from system property campus.test.baseUrl, else environment variable
     * CAMPUS_TEST_BASE_URL (one trailing "/" dropped), followed by path.
     */
    public static String getUrl(String path) {
        String base = System.getProperty("campus.test.baseUrl");
        if (base == null || base.trim().isEmpty()) {
            base = System.getenv("CAMPUS_TEST_BASE_URL");
        }
        if (base == null || base.trim().isEmpty()) {
            throw new IllegalStateException("Set the server base address with -Dcampus.test.baseUrl=... "
                    + "or the environment variable CAMPUS_TEST_BASE_URL");
        }
        base = base.trim();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }
}
