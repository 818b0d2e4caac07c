/*
 * Runs under Robolectric with a plain android.app.Application, so the app's own Application code
 * does not run while its resources still load. The test reads string resources through that
 * context and checks the values the app parses, formats or compares.
 */
package com.app.abhibus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The string values that the code reads as numbers, formats or compares: the seat entry field
 * indices must be distinct numbers below 14 (the size of a seat layout's titles list), the age and
 * wallet limits must parse, and the seat limit message takes the count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringValuesTest {

    @Test
    public void numbersParseAndSeatFieldIndicesAreDistinctAndBelowFourteen() {
        Context c = RuntimeEnvironment.getApplication();
        int[] seatFields = {R.string.seat_seatname, R.string.seat_fare, R.string.seat_child_fare, R.string.seat_service_tax,
                R.string.seat_TollFee, R.string.seat_LevyFee, R.string.seat_ServiceFee, R.string.seat_child_discount,
                R.string.seat_TravelServiceCharge, R.string.seat_gender};
        Set<Integer> indices = new HashSet<>();
        for (int id : seatFields) {
            // parseInt throws NumberFormatException on a non-numeric value, failing the test
            // before the range check.
            int index = Integer.parseInt(c.getString(id));
            assertTrue(index >= 0 && index < 14);
            indices.add(index);
        }
        // The set drops duplicates, so its size equals the array length only if every field has
        // its own index. Ten values 0 to 9 pass, but two values both "3" leave nine entries.
        assertEquals(seatFields.length, indices.size());
        assertEquals(0, Integer.parseInt(c.getString(R.string.seat_seatname)));
        // The minimum must be strictly below the maximum, so equal limits fail.
        assertTrue(Integer.parseInt(c.getString(R.string.min_Addvalue)) < Integer.parseInt(c.getString(R.string.max_Addvalue)));
        assertTrue(Integer.parseInt(c.getString(R.string.RTChildAge)) > 0);
        // The "6" fills the resource's format placeholder, so this checks both the wording and
        // that the placeholder takes this argument.
        assertEquals("You can select up to 6 seats", c.getString(R.string.max_seats_reached, "6"));
        // The resource is treated as a prefix that the count and the word "passengers" are
        // appended to. It must therefore end exactly where the number begins.
        assertEquals("You can save a maximum of 10 passengers", c.getString(R.string.failed_all_added_passenger) + "10 passengers");
        assertNotEquals(c.getString(R.string.filter_applied), c.getString(R.string.filter_not_applied));
    }
}
