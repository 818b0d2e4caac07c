/*
 * Checks that DateTimeUtils.getHour keeps 15 in 24-hour mode and gives 3 in 12-hour mode.
 */
package com.zensavel.mobile.utils.DateTimePicker;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import org.junit.Test;

public class DateTimeUtilsTest {
    @Test
    public void hourFollowsTheClockKind() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 15);
        assertEquals(15, DateTimeUtils.getHour(c.getTime(), true));
        assertEquals(3, DateTimeUtils.getHour(c.getTime(), false));
    }
}
