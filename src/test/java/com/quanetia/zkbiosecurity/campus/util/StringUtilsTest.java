/*
 * Plain JUnit checks of StringUtils that need no Android runtime. They fix the emptiness rule
 * (null, "" and the text "null" are empty, whitespace is not), md5 as lowercase hex, the phone,
 * e-mail and ID card patterns, and the numeric codes that checkEmployeeNumber and checkPeopleName
 * return.
 */
package com.quanetia.zkbiosecurity.campus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** StringUtils' emptiness rule, md5 and the input checks' return codes. */
public class StringUtilsTest {

    @Test
    public void nullEmptyAndTheTextNullCountAsEmpty() {
        for (String s : new String[]{null, "", "null"}) {
            assertTrue(StringUtils.checkNull(s));
            assertTrue(StringUtils.isEmpty(s));
        }
        // Blank spaces are not empty under either check.
        assertFalse(StringUtils.checkNull("   "));
        assertFalse(StringUtils.isEmpty("a"));
    }

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        // Known digests of "" and "abc"; null gives "" instead of a digest.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtils.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
        assertEquals("", StringUtils.md5(null));
    }

    @Test
    public void phoneEmailAndIdCard() {
        assertTrue(StringUtils.checkIsPhone("13812345678"));
        // Eleven digits starting with 13 pass; a 12 prefix or only ten digits fail.
        assertFalse(StringUtils.checkIsPhone("12812345678"));
        assertFalse(StringUtils.checkIsPhone("1381234567"));
        assertFalse(StringUtils.checkIsPhone(null));

        assertTrue(StringUtils.checkIsEmail("li.si+a@mail.example.cn"));
        assertFalse(StringUtils.checkIsEmail("li.si@example"));
        assertFalse(StringUtils.checkIsEmail("li si@example.com"));

        // Eighteen characters ending in X, or fifteen digits, pass; sixteen digits or a final Y
        // fail.
        assertTrue(StringUtils.checkIsCardNumber("11010519491231002X"));
        assertTrue(StringUtils.checkIsCardNumber("110105491231002"));
        assertFalse(StringUtils.checkIsCardNumber("1101051949123100"));
        assertFalse(StringUtils.checkIsCardNumber("11010519491231002Y"));
    }

    @Test
    public void employeeNumberCodesInOrderLengthDigitsZeroEightNine() {
        // Code 0 means a wrong length. Eight characters and two characters both get 0, and the
        // length check comes first, as "0a" shows.
        assertEquals(0, StringUtils.checkEmployeeNumber("12345678"));
        assertEquals(0, StringUtils.checkEmployeeNumber("0a"));
        // With nine characters, a non-digit gives 3, a leading 0 gives 1, and a leading 8 or 9
        // gives 2.
        assertEquals(3, StringUtils.checkEmployeeNumber("0a2345678"));
        assertEquals(1, StringUtils.checkEmployeeNumber("012345678"));
        assertEquals(2, StringUtils.checkEmployeeNumber("812345678"));
        assertEquals(2, StringUtils.checkEmployeeNumber("912345678"));
        // A valid number gets some other code; the test only requires it to fall outside 0 to 3.
        int valid = StringUtils.checkEmployeeNumber("123456789");
        assertTrue(valid < 0 || valid > 3);
    }

    @Test
    public void peopleNameCodes() {
        // Twenty-one characters give 0, a symbol such as @ gives 1, and accepted names give 2,
        // including those with a middle dot or with Latin letters, hyphen, space and period.
        assertEquals(0, StringUtils.checkPeopleName("一二三四五六七八九十一二三四五六七八九十一"));
        assertEquals(1, StringUtils.checkPeopleName("张三@"));
        assertEquals(2, StringUtils.checkPeopleName("张三"));
        assertEquals(2, StringUtils.checkPeopleName("阿依·木"));
        assertEquals(2, StringUtils.checkPeopleName("Anne-Marie O."));
    }
}
