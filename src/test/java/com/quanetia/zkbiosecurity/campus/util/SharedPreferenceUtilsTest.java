/*
 * Checks SharedPreferenceUtils' typed get and save. get takes its type from the default value, so
 * a missing key, or a key holding a value of another type, returns that default. Saving null
 * removes the key. The string-list reader never returns null, whether the list is absent, stored
 * or cleared with null.
 */
package com.quanetia.zkbiosecurity.campus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** SharedPreferenceUtils reads by the default's type and never hands out a null list. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilsTest {

    @Test
    public void absentKeysGiveTheDefaultOfEachType() {
        assertEquals("", SharedPreferenceUtils.get("missing", ""));
        assertEquals(Boolean.FALSE, SharedPreferenceUtils.get("missing", false));
        // Integer, Long and Float defaults come back boxed as the same type, so 5 is compared with
        // an Integer and 7L with a Long.
        assertEquals(5, SharedPreferenceUtils.get("missing", 5));
        assertEquals(7L, SharedPreferenceUtils.get("missing", 7L));
        assertEquals(1.5f, SharedPreferenceUtils.get("missing", 1.5f));
    }

    @Test
    public void savedValuesComeBackByType() {
        SharedPreferenceUtils.save("login_username", "13812345678");
        SharedPreferenceUtils.save("isPrivate", true);
        SharedPreferenceUtils.save("count", 3);
        assertEquals("13812345678", SharedPreferenceUtils.get("login_username", ""));
        assertEquals(Boolean.TRUE, SharedPreferenceUtils.get("isPrivate", false));
        assertEquals(3, SharedPreferenceUtils.get("count", 0));
    }

    @Test
    public void aStoredValueOfAnotherTypeGivesTheDefault() {
        SharedPreferenceUtils.save("isPrivate", true);
        // A stored boolean read with a String default gives the default instead of a cast error,
        // and the reverse holds too.
        assertEquals("x", SharedPreferenceUtils.get("isPrivate", "x"));
        SharedPreferenceUtils.save("login_name", "张三");
        assertEquals(Boolean.FALSE, SharedPreferenceUtils.get("login_name", false));
    }

    @Test
    public void savingNullRemovesTheKey() {
        SharedPreferenceUtils.save("access_token", "abc");
        SharedPreferenceUtils.save("access_token", null);
        // After null the key is gone, so the default "" is returned.
        assertEquals("", SharedPreferenceUtils.get("access_token", ""));
    }

    @Test
    public void stringListsAreNeverNull() {
        List<String> absent = SharedPreferenceUtils.getStrList("login_app_menu");
        assertNotNull(absent);
        assertTrue(absent.isEmpty());

        SharedPreferenceUtils.setStrList("login_app_menu", Arrays.asList("app:att", "app:acc"));
        List<String> menus = SharedPreferenceUtils.getStrList("login_app_menu");
        // The saved list comes back in the same order.
        assertEquals(Arrays.asList("app:att", "app:acc"), menus);
        // The returned list accepts add without throwing, so it can be changed.
        menus.add("app:vis");

        SharedPreferenceUtils.setStrList("login_app_menu", null);
        // Saving a null list clears it, and reading it back gives an empty list.
        assertTrue(SharedPreferenceUtils.getStrList("login_app_menu").isEmpty());
    }
}
