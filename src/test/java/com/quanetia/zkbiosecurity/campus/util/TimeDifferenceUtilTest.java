/*
 * Checks TimeDifferenceUtil with the application context. refusal wraps getTimeDiff: it notes the
 * toast count, makes the call, asserts that a toast appeared exactly when the call returned false,
 * and returns that toast's text, or null when the times were accepted. The second test covers
 * duration text, the time elapsed between two stamps and day counts.
 */
package com.quanetia.zkbiosecurity.campus.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The differences the application forms check and show. */
@RunWith(RobolectricTestRunner.class)
public class TimeDifferenceUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** getTimeDiff(end, start, timeLong) as the forms call it; the toast it showed when refused. */
    private String refusal(String end, String start, String timeLong) {
        int before = ShadowToast.shownToastCount();
        boolean ok = TimeDifferenceUtil.getTimeDiff(context, end, start, timeLong);
        // A true result must add no toast, and a false result must add at least one.
        assertEquals(ok, ShadowToast.shownToastCount() == before);
        return ok ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void timeDiffPassesOnlyALaterEndWithAPositiveLength() {
        assertEquals(null, refusal("2026-03-02 18:00", "2026-03-02 09:00", "8"));
        // Equal start and end get the empty-times message, not the later-end message.
        assertEquals("开始时间和结束时间不能为空", refusal("2026-03-02 09:00", "2026-03-02 09:00", "0"));
        assertEquals("结束时间必须晚于开始时间，请重新选择", refusal("2026-03-02 08:00", "2026-03-02 09:00", "8"));
        // An end that is later but comes with length "0" is refused on the length.
        assertEquals("时长必须大于0，请重新选择时间", refusal("2026-03-02 21:00", "2026-03-02 19:00", "0"));
        // Seconds are ignored: only "yyyy-MM-dd HH:mm" is read.
        assertEquals("时长必须大于0，请重新选择时间", refusal("2026-03-02 09:00:30", "2026-03-02 09:00:10", "1"));
    }

    @Test
    public void lengthsAndDays() {
        // 9000 s is 2 h 30 min, and zero units are left out; 90061 s is 1 d 1 h 1 min 1 s, so all
        // four units appear.
        assertEquals("2小时30分钟", TimeDifferenceUtil.convertSeconds2Str(9000));
        assertEquals("1天1小时1分钟1秒", TimeDifferenceUtil.convertSeconds2Str(90061));
        // From 09:00 on the 1st to 11:30 on the 2nd is 26 h 30 min, since hours are not folded
        // into days; an end before the start gives "0".
        assertEquals("26小时30分钟", TimeDifferenceUtil.getTimeExpend("2026-03-01 09:00", "2026-03-02 11:30"));
        assertEquals("0", TimeDifferenceUtil.getTimeExpend("2026-03-02 11:30", "2026-03-01 09:00"));
        // A part day rounds up: 39 hours give 2, 2 hours give 1 and equal stamps give 0.
        assertEquals(2, TimeDifferenceUtil.getDay("2026-03-03 09:00:00", "2026-03-01 18:00:00"));
        assertEquals(1, TimeDifferenceUtil.getDay("2026-03-01 20:00:00", "2026-03-01 18:00:00"));
        assertEquals(0, TimeDifferenceUtil.getDay("2026-03-01 18:00:00", "2026-03-01 18:00:00"));
    }
}
