/*
 * Pins TimeFormatter.format on milliseconds: partial seconds are dropped (999 gives 0:00), minutes
 * aren't padded, and hours appear only from 3,600,000, so 7,384,000 gives 2:03:04.
 */
package common.base.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {
    @Test
    public void minutesAndSecondsThenHoursFromAnHour() {
        TimeFormatter formatter = new TimeFormatter();
        assertEquals("0:00", formatter.format(999));
        assertEquals("59:59", formatter.format(3_599_999));
        assertEquals("1:00:00", formatter.format(3_600_000));
        assertEquals("2:03:04", formatter.format(7_384_000));
    }
}
