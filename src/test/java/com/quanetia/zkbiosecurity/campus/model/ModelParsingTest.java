/*
 * Feeds hand-written JSON into model constructors and checks how they read the shared
 * ret/msg/success/data envelope. The cases cover a JSON null and the text "null" both read as "",
 * a missing data array read as an empty list, a data array parsed element by element, and one null
 * section that leaves its sibling parsed.
 */
package com.quanetia.zkbiosecurity.campus.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The response envelope and a list wrapper reading its data array. */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

    @Test
    public void envelopeFieldsAndNullText() throws Exception {
        AllDoorData ok = new AllDoorData(new JSONObject("{\"ret\":\"ok\",\"msg\":\"成功\",\"success\":true,\"data\":[]}"));
        assertEquals("ok", ok.getRet());
        assertEquals("成功", ok.getMsg());
        assertTrue(ok.isSuccess());

        // ret is a JSON null and msg is the text "null", and both read back as "". data is absent,
        // yet getDatas still returns a non-null empty list.
        AllDoorData nulls = new AllDoorData(new JSONObject("{\"ret\":null,\"msg\":\"null\",\"success\":false}"));
        assertEquals("", nulls.getRet());
        assertEquals("", nulls.getMsg());
        assertFalse(nulls.isSuccess());
        assertNotNull(nulls.getDatas());
        assertTrue(nulls.getDatas().isEmpty());
    }

    @Test
    public void wrapperParsesEachArrayElement() throws Exception {
        AllToDoMessageData data = new AllToDoMessageData(new JSONObject("{\"ret\":\"ok\",\"success\":true,\"data\":["
                + "{\"id\":\"7\",\"title\":\"请假申请\",\"businessCode\":\"AttLeave\",\"personInfo\":\"张三\","
                + "\"todoContent1\":\"事假\",\"todoContent2\":null},"
                + "{\"id\":\"8\",\"title\":\"加班申请\"}]}"));
        assertEquals(2, data.getDatas().size());
        ToDoMessageData first = data.getDatas().get(0);
        assertEquals("7", first.getId());
        assertEquals("AttLeave", first.getBusinessCode());
        assertEquals("张三", first.getPersonInfo());
        assertEquals("事假", first.getTodoContent1());
        assertEquals("", first.getTodoContent2());
        assertEquals("加班申请", data.getDatas().get(1).getTitle());
        assertEquals("", data.getDatas().get(1).getPhotoPath());
    }

    @Test
    public void aNullMessageSectionLeavesTheOthersParsed() throws Exception {
        MessageStatisticData data = new MessageStatisticData(new JSONObject("{\"ret\":\"ok\",\"success\":true,"
                + "\"data\":{\"todoMsg\":null,\"notifyMsg\":{\"count\":\"2\"}}}"));
        // A null section stays null, unlike string fields, which become "".
        assertEquals(null, data.getTodoMsg());
        assertEquals("2", data.getNotifyMsg().getCount());
    }
}
