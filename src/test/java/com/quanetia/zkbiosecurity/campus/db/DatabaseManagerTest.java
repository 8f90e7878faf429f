/*
 * Checks DatabaseManager's local tables for participant groups, group members and used cities,
 * using Robolectric's application context. Group and city rows are scoped by the customer id saved
 * under login_customer_id through SharedPreferenceUtils. Tests switch that value to see another
 * customer's rows vanish and then return. Each test starts from a freshly built DatabaseManager
 * singleton.
 */
package com.quanetia.zkbiosecurity.campus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanetia.zkbiosecurity.campus.model.PersonData;
import com.quanetia.zkbiosecurity.campus.model.PersonGroupData;
import com.quanetia.zkbiosecurity.campus.model.UsedCityData;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The phone's meeting-participant groups and used cities: rows per signed-in customer. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        // Clearing the private static mInstance by reflection makes getInstance build a new
        // manager for this test's application instead of reusing one held from an earlier test.
        Field f = DatabaseManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // Customer 10001 is the signed-in one unless a test saves another id.
        SharedPreferenceUtils.save("login_customer_id", "10001");
    }

    private static PersonGroupData group(String id, String name) {
        PersonGroupData g = new PersonGroupData();
        g.setGroupId(id);
        g.setName(name);
        return g;
    }

    private static PersonData person(String group, String customerId, String name) {
        PersonData p = new PersonData();
        p.setGroupId(group);
        p.setCustomerId(customerId);
        p.setName(name);
        // The pin is derived from the customer id (10001 gives 110001), so the final check on the
        // surviving member covers both name and pin.
        p.setPin("1" + customerId);
        return p;
    }

    @Test
    public void groupsAreTheSignedInCustomersAndKeyedByGroupId() {
        assertTrue(db.addPersonGroupData(group("1", "项目组")) > 0);
        // A second group with the same id for the same customer is refused with 0 instead of a new
        // row id.
        assertEquals(0, db.addPersonGroupData(group("1", "另一个")));
        PersonGroupData ticked = group("1", "项目组");
        ticked.setSelect(true);
        db.upPersonGroupData(ticked);
        PersonGroupData renamed = group("1", "新名字");
        // renamed never calls setSelect, yet the row ends up unselected, so an update writes every
        // field from the object passed, not only the changed ones.
        db.upPersonGroupData(renamed);
        List<PersonGroupData> mine = db.getPersonGroupData();
        assertEquals(1, mine.size());
        assertEquals("新名字", mine.get(0).getName());
        assertFalse(mine.get(0).isSelect());

        // Under another customer the group is hidden from reads and existence checks, and a delete
        // by its id removes 0 rows.
        SharedPreferenceUtils.save("login_customer_id", "10002");
        assertTrue(db.getPersonGroupData().isEmpty());
        assertFalse(db.hasPersonGroupData(group("1", "项目组")));
        assertEquals(0, db.delPersonGroupDataByGroupId("1"));
        SharedPreferenceUtils.save("login_customer_id", "10001");
        // Back under 10001, the same delete removes exactly one row.
        assertEquals(1, db.delPersonGroupDataByGroupId("1"));
        assertTrue(db.getPersonGroupData().isEmpty());
    }

    @Test
    public void membersAreKeyedByGroupAndPerson() {
        assertTrue(db.addPersonData(person("1", "10001", "张伟")) > 0);
        db.addPersonData(person("1", "10003", "王强"));
        // Adding a member again updates that member's row alone.
        assertEquals(0, db.addPersonData(person("1", "10003", "王强")));
        // The same person in another group is a separate row, since members are keyed by group and
        // person together.
        db.addPersonData(person("2", "10003", "王强"));
        assertTrue(db.hasPersonData(person("2", "10003", "")));
        // A person who is only in group 1 is not found in group 2.
        assertFalse(db.hasPersonData(person("2", "10001", "")));
        assertEquals(2, db.getPersonByGroupId("1").size());
        // Removes only that person's row in group 1; the person's row in group 2 remains, as
        // checked below.
        assertEquals(1, db.delPersonDataByGroupId(person("1", "10003", "")));
        List<PersonData> left = db.getPersonByGroupId("1");
        assertEquals(1, left.size());
        assertEquals("张伟 110001", left.get(0).getName() + " " + left.get(0).getPin());
        assertEquals(1, db.getPersonByGroupId("2").size());
    }

    @Test
    public void usedCitiesAreUniqueByNameAndKeepTheirTime() {
        UsedCityData city = new UsedCityData();
        city.setName("深圳市");
        city.setTime(1000L);
        assertTrue(db.addUsedCity(city) > 0);
        // Adding the same city name again returns 0, with no second row.
        assertEquals(0, db.addUsedCity(city));
        city.setTime(2000L);
        // upUsedCity rewrites the time of the row matched by name, so the list keeps one row, now
        // carrying 2000.
        db.upUsedCity(city);
        List<UsedCityData> used = db.getAllUsedCity();
        assertEquals(1, used.size());
        assertEquals(2000L, used.get(0).getTime());
        // Used cities are scoped by customer, like groups.
        SharedPreferenceUtils.save("login_customer_id", "10002");
        assertTrue(db.getAllUsedCity().isEmpty());
        SharedPreferenceUtils.save("login_customer_id", "10001");
        assertEquals(1, db.delUsedCity(city));
        assertTrue(db.getAllUsedCity().isEmpty());
    }
}
