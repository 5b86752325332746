/*
 * Round-trips every day the loop walks, over eleven years, between DetailDate and epoch seconds at
 * a fixed +3 offset, so month ends and leap days are all covered.
 */
package com.gallarel.personal

import com.gallarel.personal.controls.DetailDate
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** DetailDate's Moscow dates, which the app shows and sends as start days. */
@RunWith(RobolectricTestRunner::class)
class DateRulesTest {
    @Test fun everyDayOfTheDecadeReadsBackAsItself() {
        var day = LocalDate.of(2020, 1, 1)
        while (day.year < 2031) {
            // The expected seconds come from java.time at a fixed +3 offset, independent of the
            // test machine's zone, so both conversions are checked against one instant.
            val seconds = day.atTime(12, 30, 15).toEpochSecond(ZoneOffset.ofHours(3))
            val date = DetailDate(day.year, day.monthValue, day.dayOfMonth, 12, 30, 15)
            assertEquals(date, DetailDate.fromDateTime(seconds))
            assertEquals(seconds, DetailDate.toDateTime(date).value)
            day = day.plusDays(1)
        }
    }
}
